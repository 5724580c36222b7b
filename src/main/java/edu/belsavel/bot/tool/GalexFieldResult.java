/*
 * Outcome of checking a whole field's total rate against a global limit. It holds the level
 * reached, the limit's parameters and the rate, and BotComputationExecutor turns them into text on
 * demand.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.bot.brightobjects.SeverityLevel;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;

/**
 * The check of a whole field's rate against a global limit.
 */
public class GalexFieldResult {

    private final SeverityLevel fLevel;
    private final SeverityLevelParameters fParameters;
    private final double fRate;

    /**
     * Creates the result.
     */
    public GalexFieldResult(SeverityLevel iLevel, SeverityLevelParameters iParameters, double iRate) {
        fLevel = iLevel;
        fParameters = iParameters;
        fRate = iRate;
    }

    /**
     * @return the level the field reached
     */
    public SeverityLevel getLevel() {
        return fLevel;
    }

    /**
     * @return what the check found, in words
     */
    public String getFieldCheckReason() {
        // The rate is formatted to two decimals before it is worded, e.g. 804.6 becomes "804.60",
        // which the batch test expects to find in the field line.
        return BotComputationExecutor.getFieldCheckReason(fLevel, fParameters, String.format("%.2f", fRate));
    }
}
