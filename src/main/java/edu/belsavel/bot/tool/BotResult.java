/*
 * GSC2-specific result type that adds nothing to BotCatalogResult. Both constructors pass their
 * arguments straight to the superclass: one for a level reached against a limit, with the signal
 * compared, and one for a message with a concern.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.bot.brightobjects.BrightObjectTarget;
import edu.belsavel.bot.brightobjects.HstExposureDescription;
import edu.belsavel.bot.brightobjects.SeverityLevel;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;

/**
 * A result of the GSC2 check.
 */
public class BotResult extends BotCatalogResult {

    /**
     * Creates the result of a check.
     */
    public BotResult(BrightObjectTarget iTarget, HstExposureDescription iDescription, SeverityLevel iLevel,
                     SeverityLevelParameters iParameters, double iSignal) {
        super(iTarget, iDescription, iLevel, iParameters, iSignal);
    }

    /**
     * Creates a result that only carries a message.
     */
    public BotResult(BrightObjectTarget iTarget, HstExposureDescription iDescription, String iMessage, Concern iConcern) {
        // Gsc2Computer uses this form for a source whose response types the lookup table doesn't
        // know.
        super(iTarget, iDescription, iMessage, iConcern);
    }
}
