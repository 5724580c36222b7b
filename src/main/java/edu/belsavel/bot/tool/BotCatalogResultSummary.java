/*
 * Bundles the results for one exposure copy and catalog with flags for support and completion and
 * a status text. Counts is an inner class that reads the summary's result list on each call, so
 * its numbers reflect the list as it is at that moment.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;

import java.util.List;

/**
 * The outcome of checking one exposure copy against one catalog.
 *
 * @param <R> the results it holds
 */
public class BotCatalogResultSummary<R extends BotCatalogResult> {

    private final BotExposureCopy fExposureParams;
    private final boolean fSupported;
    private final boolean fCompleted;
    private final String fStatus;
    /**
     * The list passed in is kept, not copied, so later changes to it show through getResults and
     * the counts.
     */
    private final List<R> fResults;

    /**
     * Counts the results by concern.
     */
    public class Counts {

        /**
         * @return the number of results of that concern, or of all results for null
         */
        public int getConcernCount(BotCatalogResult.Concern iConcern) {
            int lCount = 0;
            for (R l : fResults) {
                // A null concern matches every result. Example: two SAFE results and one VIOLATION
                // give 1 for VIOLATION and 3 for null.
                if (iConcern == null || l.getConcern() == iConcern) {
                    lCount++;
                }
            }
            return lCount;
        }
    }

    /**
     * Creates the summary.
     */
    public BotCatalogResultSummary(BotExposureCopy iCopy, boolean iSupported, boolean iCompleted, String iStatus, List<R> iResults) {
        fExposureParams = iCopy;
        fSupported = iSupported;
        fCompleted = iCompleted;
        fStatus = iStatus;
        fResults = iResults;
    }

    /**
     * @return the exposure copy checked
     */
    public BotExposureCopy getExposureParams() {
        return fExposureParams;
    }

    /**
     * @return true when the lookup table supports the exposure
     */
    public boolean isSupported() {
        return fSupported;
    }

    /**
     * @return true when the check ran to its end
     */
    public boolean isCompleted() {
        return fCompleted;
    }

    /**
     * @return how the check ended
     */
    public String getStatus() {
        return fStatus;
    }

    /**
     * @return the results
     */
    public List<R> getResults() {
        return fResults;
    }

    /**
     * @return the counts of the results by concern
     */
    public Counts getCounts() {
        // Returns a new Counts each time, but it holds no state of its own.
        return new Counts();
    }
}
