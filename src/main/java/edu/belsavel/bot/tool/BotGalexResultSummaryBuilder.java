/*
 * A mutable collector for one exposure copy's GALEX outcome. Results, field checks and extents are
 * appended as they come, flags and status are set, and build hands everything to a new
 * BotGalexResultSummary. Partial builders can be merged with includeSummaryData.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.bot.brightobjects.HstBrightObjectExposure;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the GALEX results of an exposure copy into its summary.
 */
class BotGalexResultSummaryBuilder {

    private final BotExposureCopy fCopy;
    /**
     * Both flags start false and the status null until they are set.
     */
    private boolean fSupported = false;
    private boolean fCompleted = false;
    private String fStatus = null;
    private final List<BotGalexResult> fResults = new ArrayList<BotGalexResult>();
    private final List<GalexFieldResult> fFieldResults = new ArrayList<GalexFieldResult>();
    private final List<ExposureExtent> fExposureExtents = new ArrayList<ExposureExtent>();

    BotGalexResultSummaryBuilder(BotExposureCopy iCopy) {
        fCopy = iCopy;
    }

    BotGalexResultSummaryBuilder(BotExposureCopy iCopy, HstBrightObjectExposure iExposure) {
        this(iCopy);
    }

    void setSupported(boolean iSupported) {
        fSupported = iSupported;
    }

    /**
     * Returns this so a status can be set and built in one expression.
     */
    BotGalexResultSummaryBuilder setStatus(String iStatus, boolean iCompleted) {
        fStatus = iStatus;
        fCompleted = iCompleted;
        return this;
    }

    void addExposureExtent(ExposureExtent iExtent) {
        fExposureExtents.add(iExtent);
    }

    void addResult(BotGalexResult iResult) {
        fResults.add(iResult);
    }

    /**
     * Returns the live list, so callers can inspect the results added so far.
     */
    List<BotGalexResult> getResults() {
        return fResults;
    }

    void addFieldResult(GalexFieldResult iResult) {
        fFieldResults.add(iResult);
    }

    /**
     * Takes the other's results, field results, extents, flags and status.
     */
    void includeSummaryData(BotGalexResultSummaryBuilder iOther) {
        fResults.addAll(iOther.fResults);
        fFieldResults.addAll(iOther.fFieldResults);
        fExposureExtents.addAll(iOther.fExposureExtents);
        // Flags and status are overwritten, not combined, so the last builder included decides
        // them.
        fSupported = iOther.fSupported;
        setStatus(iOther.fStatus, iOther.fCompleted);
    }

    BotGalexResultSummary build() {
        // The lists are passed without copying, so adding to this builder after build also changes
        // the built summary.
        return new BotGalexResultSummary(fCopy, fSupported, fCompleted, fStatus, fResults, fFieldResults, fExposureExtents);
    }
}
