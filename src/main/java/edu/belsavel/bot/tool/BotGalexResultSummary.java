/*
 * A catalog summary for GALEX that also holds the field checks, which BotFileWriter writes as INFO
 * elements, and the exposure extents searched.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;

import java.util.List;

/**
 * The outcome of the GALEX check of one exposure copy, with the field checks and the extents
 * searched.
 */
public class BotGalexResultSummary extends BotCatalogResultSummary<BotGalexResult> {

    private final List<GalexFieldResult> fFieldResults;
    private final List<ExposureExtent> fExposureExtents;

    /**
     * Creates the summary.
     */
    public BotGalexResultSummary(BotExposureCopy iCopy, boolean iSupported, boolean iCompleted, String iStatus,
                                 List<BotGalexResult> iResults, List<GalexFieldResult> iFieldResults,
                                 List<ExposureExtent> iExposureExtents) {
        super(iCopy, iSupported, iCompleted, iStatus, iResults);
        // Both lists are kept as passed, not copied, so a builder's lists are shared with the
        // summary it builds.
        fFieldResults = iFieldResults;
        fExposureExtents = iExposureExtents;
    }

    /**
     * @return the field checks
     */
    public List<GalexFieldResult> getFieldResults() {
        return fFieldResults;
    }
}
