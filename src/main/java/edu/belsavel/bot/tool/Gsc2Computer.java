/*
 * Implements the GSC2-specific steps of BotComputationExecutor. analyzeExposure produces the
 * results of one exposure: for each source in the search extent it asks the lookup table for the
 * response types of that exposure and source catalog, computes the source's response, and checks
 * its rate and total signal against every limit of each type. constructSummary merges the
 * per-exposure lists of a copy into one summary. The failure path yields an unsupported, empty
 * summary, and only the "All" table can be written as a VOTable.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.bot.brightobjects.Analyzer;
import edu.belsavel.bot.brightobjects.BrightObjectTarget;
import edu.belsavel.bot.brightobjects.HstBrightObjectExposure;
import edu.belsavel.bot.brightobjects.HstExposureDescription;
import edu.belsavel.bot.brightobjects.HstTargetResponse;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;
import edu.belsavel.util.coords.Coords;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * GSC2 check: every source in the extent is checked against each limit of the exposure.
 */
class Gsc2Computer extends BotComputationExecutor<BotResultSummary, List<BotResult>> {

    public Gsc2Computer(Analyzer analyzer, BotTargetRetriever targetRetriever) {
        super(analyzer, targetRetriever);
    }

    @Override
    protected List<BotResult> analyzeExposure(Coords thisTargetCoords, BotExposureCopy exposureCopy, HstBrightObjectExposure exposure, ComputationComponentProvider componentProvider) throws ComputationFailure {
        ExposureExtent exposureExtent = componentProvider.getExposureExtent(fAnalyzer, exposureCopy, exposure);
        // For a moving target the extent is re-centred on the coordinates passed in, so the search
        // follows that position instead of the extent's own centre.
        if (exposureCopy.isMovingTarget()) exposureExtent.setExtentCenter(thisTargetCoords);

        HstExposureDescription description = exposure.getDescription();
        List<BotResult> results = new ArrayList<BotResult>();
        for (BrightObjectTarget target : getBrightObjectTargets(exposureCopy, exposure, exposureExtent)) {
            // A null here means the table has no response types for this exposure and source
            // catalog. The source then gets a single UNKNOWN message result instead of level
            // results.
            String[] responseTypeStrings = fAnalyzer.fHstBOLT.getResponseTypes(description, target.getCatalogType());
            if (responseTypeStrings == null) {
                results.add(new BotResult(target, description, "Unknown Target Response", BotResult.Concern.UNKNOWN));
                continue;
            }
            // Computed once per source and reused for all of its response types.
            HstTargetResponse targetResponse = fAnalyzer.fHstBOLT.getTargetResponse(target, description);
            for (String responseTypeString : responseTypeStrings) {
                SeverityLevelParameters[] parameters = fAnalyzer.fHstBOLT
                        .getSeverityLevels(description, responseTypeString, getCatalog().toCannonicalString());
                // The results are paired by index with the parameters they were checked against.
                // In the rules test a 75 counts/s limit gives OKAY at 75 and EXCEEDED at 75.5.
                Analyzer.LevelCheckResult[] levels = Analyzer.checkLevels(description, Double.NaN, Double.NaN,
                        targetResponse.getResponse().getSignalRate(responseTypeString),
                        targetResponse.getResponse().getTotalSignal(responseTypeString),
                        parameters);
                for (int i = 0; i < levels.length; i++) {
                    // Each result keeps the value actually compared, e.g. 75.5 for that exceeded
                    // limit.
                    results.add(new BotResult(target, description, levels[i].getLevel(), parameters[i], levels[i].getValueComparedAgainst()));
                }
            }
        }
        return results;
    }

    @Override
    protected BotResultSummary constructSummary(BotExposureCopy exposureCopy, List<List<BotResult>> exposureSummaries) {
        List<BotResult> results = new ArrayList<BotResult>();
        // Flattens the per-exposure lists in order into one list. The summary is then marked
        // supported and completed with the status "complete".
        for (List<BotResult> exposureResults : exposureSummaries) {
            results.addAll(exposureResults);
        }
        return new BotResultSummary(exposureCopy, true, true, "complete", results);
    }

    @Override
    protected BotResultSummary makeFailureSummary(BotExposureCopy botExposureCopy, boolean computationCompleted, String statusString) {
        // Keeps the caller's completed flag and status text, e.g. "Exposure not supported.", with
        // no results. That text is what the view and the VOTable show.
        return new BotResultSummary(botExposureCopy, false, computationCompleted, statusString, new ArrayList<BotResult>());
    }

    @Override
    protected String getCatalogToQuery(HstBrightObjectExposure exposure) {
        // The same catalog name is handed to the target retriever whatever the exposure.
        return "GSC2";
    }

    @Override
    public BotCatalog getCatalog() {
        return BotCatalog.GSC2;
    }

    @Override
    protected void writeVotFile(File outputFile, BotResultSummary summary, String title) {
        // Only the "All" title is written, with null as BotFileWriter's third argument. Any other
        // title throws.
        if ("All".equals(title)) {
            BotFileWriter.writeVotFile(outputFile, summary, null);
        } else {
            throw new UnsupportedOperationException("Don't know how to handle " + title);
        }
    }
}
