/*
 * An immutable description of one limit as read from the lookup table. Analyzer compares rates
 * against getLimit, and the lookup table filters limits by the string from getResponseType.
 */
package edu.belsavel.bot.brightobjects;

/**
 * One limit of the lookup table: its name, the response it limits, its units and its value.
 */
public class SeverityLevelParameters {

    /**
     * Local limits apply to one source, global ones to the whole field.
     */
    public enum ResponseType {
        /**
         * The lowercase names are what callers pass as response type strings, and what
         * HstTargetResponse compares with to decide whether to add the background.
         */
        LOCAL("local"),
        GLOBAL("global");

        private final String fName;

        ResponseType(String iName) {
            fName = iName;
        }

        /**
         * @return the name the lookup table uses
         */
        public String getCannoncalName() {
            return fName;
        }
    }

    private final String fName;
    private final ResponseType fResponseType;
    private final String fUnits;
    /**
     * A rate equal to this value still counts as okay in Analyzer.checkLevel; only a greater rate
     * exceeds it.
     */
    private final double fLimit;

    /**
     * Creates a limit.
     */
    public SeverityLevelParameters(String iName, ResponseType iResponseType, String iUnits, double iLimit) {
        fName = iName;
        fResponseType = iResponseType;
        fUnits = iUnits;
        fLimit = iLimit;
    }

    /**
     * @return the name of the limit
     */
    public String getName() {
        return fName;
    }

    /**
     * @return the name of the response type, "local" or "global"
     */
    public String getResponseType() {
        // Returns the string, not the enum, so comparisons must use equals against local or
        // global.
        return fResponseType.getCannoncalName();
    }

    /**
     * @return the response type
     */
    public ResponseType getResponseTypeEnum() {
        return fResponseType;
    }

    /**
     * @return the units of the limit
     */
    public String getUnits() {
        return fUnits;
    }

    /**
     * @return the highest safe rate
     */
    public double getLimit() {
        return fLimit;
    }
}
