/*
 * Computes GALEX bright-object results for an exposure. analyzeExposure fills one summary builder
 * per exposure: it records the exposure extent, fetches catalog sources in that extent through the
 * base class, and drops sources that are not from the AIS survey. Each remaining source is checked
 * against the analyzer's severity-level tables, after which field-wide totals are added for global
 * response types and any secondary exposure is analyzed recursively and merged in.
 * constructSummary merges the builders for all expanded exposures into one summary, while a
 * failure produces a builder that carries only a status.
 */
package edu.belsavel.bot.tool;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.bot.brightobjects.Analyzer;
import edu.belsavel.bot.brightobjects.BrightObjectTarget;
import edu.belsavel.bot.brightobjects.HstBrightObjectExposure;
import edu.belsavel.bot.brightobjects.HstExposureDescription;
import edu.belsavel.bot.brightobjects.HstTargetResponse;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;
import edu.belsavel.bot.brightobjects.TargetResponse;
import edu.belsavel.util.coords.Coords;

import java.io.File;
import java.util.List;
import java.util.Map;

class GalexComputer extends BotComputationExecutor<BotGalexResultSummary, BotGalexResultSummaryBuilder> {
    
    public GalexComputer(Analyzer analyzer, BotTargetRetriever targetRetriever) {
        super(analyzer, targetRetriever);
    }
    
    @Override
    protected BotGalexResultSummaryBuilder analyzeExposure(Coords thisTargetCoords, BotExposureCopy exposureCopy, HstBrightObjectExposure exposure, ComputationComponentProvider componentProvider) throws ComputationFailure {
        
        // Our summary builder for this exposure.
        BotGalexResultSummaryBuilder resultSummaryBuilder = new BotGalexResultSummaryBuilder(exposureCopy, exposure);
        // The status starts as "Supported" and not complete; it becomes "complete" at the end only
        // if no step throws.
        resultSummaryBuilder.setSupported(true);
        resultSummaryBuilder.setStatus("Supported", false);
        
        // Where is our camera pointing?
        ExposureExtent exposureExtent = componentProvider.getExposureExtent(fAnalyzer, exposureCopy, exposure);
        // For a moving target the extent is recentred on the coordinates passed in rather than
        // kept at the provider's center.
        if (exposureCopy.isMovingTarget()) exposureExtent.setExtentCenter(thisTargetCoords);
        resultSummaryBuilder.addExposureExtent(exposureExtent);
        
        // Get the targets within range of the exposure.
        List<BrightObjectTarget> brightObjectTargets = getBrightObjectTargets(exposureCopy, exposure, exposureExtent);
        if (brightObjectTargets == null) {
            return resultSummaryBuilder.setStatus("Galex Query Failed", false);
        }
        
        // Analyze the results from the targets that are not ignored.
        for (BrightObjectTarget target : brightObjectTargets) {
            // A non-null message means the target is ignored, and the message explains why.
            String thisTargetMsg = getReasonToIgnoreTarget(target);
            if (thisTargetMsg != null) {
                if (Boolean.getBoolean(SHOW_IGNORED_COMPUTATIONS_PROPERTY)) {
                    // Ignored targets are recorded with a SAFE concern and the ignore message, and
                    // they get no rate analysis.
                    BotGalexResult result = createResult(target, exposure.getDescription(), thisTargetMsg, BotGalexResult.Concern.SAFE);
                    resultSummaryBuilder.addResult(result);
                }
            } else {
                analyzeTarget(target, exposure.getDescription(), resultSummaryBuilder);
            }
        }
        
        // Create a field check result for each field of this exposure.
        createFieldResult(exposure, resultSummaryBuilder);
        
        // See if we have a secondary exposure...
        HstBrightObjectExposure secondaryExposure = exposure.getSecondaryExposure();
        if (secondaryExposure != null) {
            BotGalexResultSummaryBuilder secondarySummary = analyzeExposure(thisTargetCoords, exposureCopy, secondaryExposure, componentProvider);
            resultSummaryBuilder.includeSummaryData(secondarySummary);
        }
        
        return resultSummaryBuilder.setStatus("complete", true);
    }

    /**
     * Only sources whose survey equals "AIS" are analyzed. Any other survey name, including null,
     * gets the ignore message; for example, a source from survey "MIS" is reported as also being
     * in AIS.
     */
    private String getReasonToIgnoreTarget(BrightObjectTarget target) {
        String analyzedSurvey = "AIS";
        String catalogSurveyName = target.getSurvey();
        if (analyzedSurvey.equals(catalogSurveyName)) {
            // Don't ignore sources from this survey
            return null;
        }
        return "Targets from the " + catalogSurveyName + " survey are also in the " + analyzedSurvey + " survey. So this target is ignored.";
    }

    private void createFieldResult(HstBrightObjectExposure exposure, BotGalexResultSummaryBuilder resultSummaryBuilder) throws ComputationFailure {

        // Get the severity levels associated with this exposure.
        SeverityLevelParameters[] allParameters = fAnalyzer.fHstBOLT.getSeverityLevels(exposure.getDescription(), "global", getCatalog().toCannonicalString());
        // The table is queried with "global", yet entries are still filtered by their enum, so
        // only GLOBAL parameters are summed below.
        List<SeverityLevelParameters> globalParametersOnly = Lists.newArrayList();
        for (SeverityLevelParameters thisParameter : allParameters) {
            if (thisParameter.getResponseTypeEnum() == SeverityLevelParameters.ResponseType.GLOBAL) {
                globalParametersOnly.add(thisParameter);
            }
        }
        
        // If we don't have any global parameters, this exposure doesn't need a global response.
        if (globalParametersOnly.isEmpty()) return;
        
        // Get the field background rate for this exposure.
        double fieldBackgroundRate;
        try {
            fieldBackgroundRate = fAnalyzer.fHstBOLT.getFieldBackgroundRate(
                    exposure.getDescription(),
                    getCatalogToQuery(exposure),
                    SeverityLevelParameters.ResponseType.GLOBAL.getCannoncalName());
        } catch (Exception e) {
            throw new ComputationFailure("Couldn't get Background Rate.", e);
        }
        
        // Worked example: two matching results with signals 5 and 7 and a background of 2 give a
        // total of (5-2)+(7-2)=8, and the level is then checked against 8+2=10, so the background
        // is counted once for the whole field.
        for (SeverityLevelParameters globalParameters : globalParametersOnly) {
            // The background rate is subtracted from each individual rate, so first sum those
            // rates and then add the background rate back in.
            double globalResultsFieldTotal = 0.0;
            for (BotGalexResult thisTargetsResult : resultSummaryBuilder.getResults()) {
                // A result is matched to the parameter object by identity, and results with a NaN
                // signal, such as message-only results, are skipped.
                if (thisTargetsResult.getSeverityLevelParams() == globalParameters && !Double.isNaN(thisTargetsResult.getSignal())) {
                    globalResultsFieldTotal = globalResultsFieldTotal + thisTargetsResult.getSignal() - fieldBackgroundRate;
                }
            }
            // Only create a result if we have a non-zero value.
            if (globalResultsFieldTotal != 0.0) {
                Analyzer.LevelCheckResult levelResult = Analyzer.checkLevel(globalParameters, Double.NaN, Double.NaN, globalResultsFieldTotal + fieldBackgroundRate);
                GalexFieldResult result = new GalexFieldResult(levelResult.getLevel(), globalParameters, levelResult.getValueComparedAgainst());
                resultSummaryBuilder.addFieldResult(result);
            }
        }
        
    }

    /**
     * Checks run in order: exposure support, GALEX non-linearity, then known response types. Each
     * early exit adds exactly one UNKNOWN result; otherwise one result is added for each severity
     * parameter of each response type.
     */
    private void analyzeTarget(BrightObjectTarget target, HstExposureDescription exposureDescription, BotGalexResultSummaryBuilder resultSummaryBuilder) {
        String unsupportedMsg = fAnalyzer.fHstBOLT.getSupportedMessage(exposureDescription, getCatalog().toCannonicalString());
        if (unsupportedMsg != null) {
            BotGalexResult unsupportedResult = createUnsupportedResult(target, exposureDescription, unsupportedMsg);
            resultSummaryBuilder.addResult(unsupportedResult);
            return;
        }
        
        // Correct the target magnitudes for GALEX non-linearity.
        String magnitudeCorrectionMsg = correctMagnitudesForGalexNonLinearity(target, exposureDescription);
        if (magnitudeCorrectionMsg != null) {
            BotGalexResult galexResult = createResult(target, exposureDescription, magnitudeCorrectionMsg, BotGalexResult.Concern.UNKNOWN);
            resultSummaryBuilder.addResult(galexResult);
            return;
        }

        // Response types are looked up by the target's catalog type, and a null answer means the
        // object type is not in the table.
        String[] responseTypeStrings = fAnalyzer.fHstBOLT.getResponseTypes(exposureDescription, target.getCatalogType());
        if (responseTypeStrings == null) {
            resultSummaryBuilder.addResult(createUnknownObjectAnalysis(target, exposureDescription));
            return;
        }
        
        HstTargetResponse targetResponse = fAnalyzer.fHstBOLT.getTargetResponse(target, exposureDescription);
        for (String responseTypeString : responseTypeStrings) {
            Map<SeverityLevelParameters, Analyzer.LevelCheckResult> resultsMap = analyzeForRate(exposureDescription, targetResponse, responseTypeString);
            for (SeverityLevelParameters thisSeverityParameters : resultsMap.keySet()) {
                BotGalexResult result = new BotGalexResult(
                        target,
                        exposureDescription, 
                        resultsMap.get(thisSeverityParameters).getLevel(), 
                        thisSeverityParameters, 
                        resultsMap.get(thisSeverityParameters).getValueComparedAgainst()
                );
                resultSummaryBuilder.addResult(result);
            }
        }
    }

    private String correctMagnitudesForGalexNonLinearity(BrightObjectTarget target, HstExposureDescription exposureDescription) {
        BotGalexResult.UvMag preferredMag = BotGalexResult.getUvMagForComputations(exposureDescription.getDetector(), target);
        if (preferredMag != null) {
            // Both the preferred band and its other band are corrected on the target, but only the
            // preferred band's return value decides whether it is too bright. Without a preferred
            // band no correction is made and null is returned.
            boolean tooBright = preferredMag.correctTargetMagsForGalexNonLinearity(target);
            preferredMag.other().correctTargetMagsForGalexNonLinearity(target);

            if (tooBright) {
                // The target is too bright for GALEX, so no regular level and rate-based
                // analysis is done.
                return "Target is too bright to be measured by GALEX";
            }
        }
        return null;
    }

    private Map<SeverityLevelParameters, Analyzer.LevelCheckResult> analyzeForRate(
            HstExposureDescription description,
            TargetResponse targetResponse,
            String responseTypeName) {
        
        // Parameters and results are paired by index, so the length check below guards that
        // pairing; a mismatch throws instead of silently misaligning them.
        SeverityLevelParameters[] parameters = fAnalyzer.fHstBOLT
                .getSeverityLevels(description, responseTypeName, getCatalog().toCannonicalString());
        
        Analyzer.LevelCheckResult[] results = Analyzer.checkLevels(
                                description, Double.NaN, Double.NaN,
                                targetResponse.getResponse().getSignalRate(responseTypeName),
                                    targetResponse.getResponse().getTotalSignal(responseTypeName),
                                    parameters);
        
        if (results.length != parameters.length) {
            throw new IllegalStateException("Got " + results.length + " severity checks, but had " + parameters.length + " severity parameters");
        }
    
        Map<SeverityLevelParameters, Analyzer.LevelCheckResult> resultsMap = Maps.newHashMap();
        for (int i = 0; i < results.length; i++) {
            resultsMap.put(parameters[i], results[i]);
        }
    
        return resultsMap;
    }

    private static BotGalexResult createUnsupportedResult(BrightObjectTarget target, HstExposureDescription exposureDescription, String unsupportedMsg) {
        return createResult(target, exposureDescription, "Unsupported Exposure: " + unsupportedMsg, BotGalexResult.Concern.UNKNOWN);
    }
    
    private static BotGalexResult createResult(BrightObjectTarget target, HstExposureDescription exposureDescription, String msg, BotGalexResult.Concern concern) {
        return new BotGalexResult(target, exposureDescription, msg, concern);
    }
    
    private static BotGalexResult createUnknownObjectAnalysis(BrightObjectTarget target, HstExposureDescription exposureDescription) {
        return createResult(target, exposureDescription, "Unknown Target Response", BotGalexResult.Concern.UNKNOWN);
    }
    
    @Override
    protected BotGalexResultSummary constructSummary(BotExposureCopy exposureCopy, List<BotGalexResultSummaryBuilder> exposureSummaries) {
        
        // The builder is created without an exposure and only gathers the data merged into it from
        // the per-exposure builders.
        BotGalexResultSummaryBuilder galexResultSummaryBuilder = new BotGalexResultSummaryBuilder(exposureCopy);
        
        // Combine all builders, including, potentially, primary and secondary builders.
        for (BotGalexResultSummaryBuilder builder : exposureSummaries) {
            galexResultSummaryBuilder.includeSummaryData(builder);
        }
        
        return galexResultSummaryBuilder.build();
    }

    @Override
    protected BotGalexResultSummary makeFailureSummary(BotExposureCopy botExposureCopy, boolean computationCompleted, String statusString) {
        // The failure summary holds only the status text and the completion flag, with no results.
        return new BotGalexResultSummaryBuilder(botExposureCopy).setStatus(statusString, computationCompleted).build();
    }

    @Override
    protected String getCatalogToQuery(HstBrightObjectExposure exposure) {
        // The query name is fixed, although the base class lets BotTool's catalog property replace
        // it when it is set.
        return "GALEX";
    }

    @Override
    public BotCatalog getCatalog() {
        return BotCatalog.GALEX;
    }

    @Override
    protected void writeVotFile(File outputFile, BotGalexResultSummary summary, String title) {
        // Only the title "All" is handled, and null is passed as the writer's third argument; any
        // other title throws.
        if ("All".equals(title)) {
            BotFileWriter.writeGalexVotFile(outputFile, summary, null);
        } else {
            throw new UnsupportedOperationException("Don't know how to handle " + title);
        }
    }

}
