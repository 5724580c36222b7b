/*
 * Records one check of one source. It holds either a severity level against a specific limit with
 * the compared rate, or only a message with a chosen concern. The first constructor derives the
 * concern from the level. The second takes the concern directly and leaves level, limit and signal
 * empty, so readers such as the VOTable writer must allow for nulls and NaN.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.bot.brightobjects.BrightObjectTarget;
import edu.belsavel.bot.brightobjects.HstExposureDescription;
import edu.belsavel.bot.brightobjects.SeverityLevel;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;

/**
 * The outcome of checking one source against one limit, or a message when it was not checked.
 */
public class BotCatalogResult {

    /**
     * What a result means for the detector.
     */
    public enum Concern {
        SAFE,
        VIOLATION,
        UNKNOWN
    }

    private final BrightObjectTarget fTarget;
    private final HstExposureDescription fDescription;
    private final SeverityLevel fLevel;
    private final SeverityLevelParameters fParameters;
    private final double fSignal;
    private final String fMessage;
    /**
     * Set by both constructors; counting and filtering by concern rely on it.
     */
    private final Concern fConcern;

    /**
     * Creates the result of a check; the concern follows the level.
     */
    public BotCatalogResult(BrightObjectTarget iTarget, HstExposureDescription iDescription, SeverityLevel iLevel,
                            SeverityLevelParameters iParameters, double iSignal) {
        fTarget = iTarget;
        fDescription = iDescription;
        fLevel = iLevel;
        fParameters = iParameters;
        fSignal = iSignal;
        // A checked result never carries a message.
        fMessage = null;
        // Mapping: EXCEEDED is a violation and OKAY is safe, while UNKNOWN or a null level is
        // unknown.
        if (iLevel == SeverityLevel.SEVERITY_LEVEL_EXCEEDED) {
            fConcern = Concern.VIOLATION;
        } else if (iLevel == SeverityLevel.SEVERITY_LEVEL_OKAY) {
            fConcern = Concern.SAFE;
        } else {
            fConcern = Concern.UNKNOWN;
        }
    }

    /**
     * Creates a result that only carries a message.
     */
    public BotCatalogResult(BrightObjectTarget iTarget, HstExposureDescription iDescription, String iMessage, Concern iConcern) {
        fTarget = iTarget;
        fDescription = iDescription;
        fLevel = null;
        fParameters = null;
        // NaN marks that there is no rate; the writer leaves the signal cell empty for it.
        fSignal = Double.NaN;
        fMessage = iMessage;
        fConcern = iConcern;
    }

    /**
     * @return the source
     */
    public BrightObjectTarget getTarget() {
        return fTarget;
    }

    /**
     * @return the level reached, or null for a message
     */
    public SeverityLevel getLevel() {
        return fLevel;
    }

    /**
     * @return the limit checked, or null for a message
     */
    public SeverityLevelParameters getSeverityLevelParams() {
        return fParameters;
    }

    /**
     * @return the rate compared with the limit, NaN when none
     */
    public double getSignal() {
        return fSignal;
    }

    /**
     * @return the message, or null
     */
    public String getMessage() {
        return fMessage;
    }

    /**
     * @return what the result means
     */
    public Concern getConcern() {
        return fConcern;
    }
}
