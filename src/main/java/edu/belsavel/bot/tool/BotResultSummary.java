/*
 * GSC2 summary of one exposure copy: a BotCatalogResultSummary typed to hold BotResult entries,
 * with the supported, completed and status values passed straight to the superclass.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;

import java.util.List;

/**
 * The outcome of the GSC2 check of one exposure copy.
 */
public class BotResultSummary extends BotCatalogResultSummary<BotResult> {

    /**
     * Creates the summary.
     */
    public BotResultSummary(BotExposureCopy iCopy, boolean iSupported, boolean iCompleted, String iStatus, List<BotResult> iResults) {
        super(iCopy, iSupported, iCompleted, iStatus, iResults);
    }
}
