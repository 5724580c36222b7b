/*
 * Turns a rate into a severity level by comparing it with limits from the lookup table.
 * checkLevels applies checkLevel to each limit in turn, so its results line up index for index
 * with the parameters passed in. Both methods are static and read nothing from an instance. An
 * instance only carries a lookup table, which is read from its resource when the Analyzer is
 * built.
 */
package edu.belsavel.bot.brightobjects;

/**
 * Compares rates with the limits of the lookup table.
 */
public class Analyzer {

    /** The lookup table of limits and responses. */
    public final HstBrightObjectLookupTable fHstBOLT = new HstBrightObjectLookupTable();

    /**
     * The level a rate reaches, and the rate it was found from.
     */
    public static class LevelCheckResult {

        private final SeverityLevel fLevel;
        private final double fValueComparedAgainst;

        /**
         * Creates a result.
         */
        public LevelCheckResult(SeverityLevel iLevel, double iValueComparedAgainst) {
            fLevel = iLevel;
            fValueComparedAgainst = iValueComparedAgainst;
        }

        /**
         * @return the level reached
         */
        public SeverityLevel getLevel() {
            return fLevel;
        }

        /**
         * @return the rate compared with the limit
         */
        public double getValueComparedAgainst() {
            return fValueComparedAgainst;
        }
    }

    /**
     * @return the lookup table
     */
    public HstBrightObjectLookupTable getLookupTable() {
        return fHstBOLT;
    }

    /**
     * Compares the rate with the limit: unknown for NaN, exceeded above the limit, else okay.
     * The two other values are not used by these limits.
     */
    public static LevelCheckResult checkLevel(SeverityLevelParameters iParameters, double iFirst, double iSecond, double iRate) {
        SeverityLevel lLevel;
        // NaN must be tested first: NaN > limit is false, so without this test a missing rate
        // would fall through to OKAY.
        if (Double.isNaN(iRate)) {
            lLevel = SeverityLevel.SEVERITY_LEVEL_UNKNOWN;
        } else if (iRate > iParameters.getLimit()) {
            lLevel = SeverityLevel.SEVERITY_LEVEL_EXCEEDED;
        } else {
            lLevel = SeverityLevel.SEVERITY_LEVEL_OKAY;
        }
        // The rate is kept in the result even when it is NaN, so callers can show what was
        // compared.
        return new LevelCheckResult(lLevel, iRate);
    }

    /**
     * @return the signal rate checked against each limit, in the order of the limits
     */
    public static LevelCheckResult[] checkLevels(HstExposureDescription iDescription, double iFirst, double iSecond,
                                                 double iSignalRate, double iTotalSignal, SeverityLevelParameters[] iParameters) {
        // An empty parameter array gives an empty result array, not null.
        LevelCheckResult[] lResults = new LevelCheckResult[iParameters.length];
        for (int i = 0; i < iParameters.length; i++) {
            lResults[i] = checkLevel(iParameters[i], iFirst, iSecond, iSignalRate);
        }
        return lResults;
    }
}
