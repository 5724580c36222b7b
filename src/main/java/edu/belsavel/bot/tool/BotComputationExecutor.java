/*
 * Drives the bright-object computation for one exposure copy. computeResults picks an
 * instrument-specific component provider from the copy's config string, expands the copy into
 * exposures and passes each one to the subclass's analyzeExposure. It then folds the per-exposure
 * results into one summary through constructSummary. An uninitialized or unsupported exposure, or
 * any exception during analysis, ends the run at once with a failure summary from
 * makeFailureSummary, and results already gathered for that copy are dropped. Subclasses supply
 * the catalog and its query name, which getBrightObjectTargets uses to fetch sources through the
 * shared target retriever unless the exposure's target is a test target in the lead proposal
 * document.
 */
package edu.belsavel.bot.tool;

import com.google.common.collect.ImmutableList;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotHstProposalSpecification;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTarget;
import edu.belsavel.apt.multimagcatalogclients.MultiMagTarget;
import edu.belsavel.bot.brightobjects.Analyzer;
import edu.belsavel.bot.brightobjects.BrightObjectTarget;
import edu.belsavel.bot.brightobjects.HstBrightObjectExposure;
import edu.belsavel.bot.brightobjects.HstExposureDescription;
import edu.belsavel.bot.brightobjects.SeverityLevel;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;
import edu.belsavel.tina.controller.TinaContext;
import edu.belsavel.tina.model.TinaDocument;
import edu.belsavel.util.coords.Coords;

import gov.nasa.gsfc.util.MessageLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * T is the final summary type returned to callers, and R is the per-exposure partial result that
 * constructSummary combines into one T.
 */
public abstract class BotComputationExecutor<T extends BotCatalogResultSummary, R> {
    
    /**
     * Name of a system property, not its value; GalexComputer reads it with Boolean.getBoolean, so
     * ignored targets are reported only when the property is set to "true".
     */
    public static final String SHOW_IGNORED_COMPUTATIONS_PROPERTY = "bot.show.ignored.results";
    
    protected final Analyzer fAnalyzer;
    
    private final BotTargetRetriever fTargetRetriever;
    
    public BotComputationExecutor(Analyzer analyzer, BotTargetRetriever targetRetriever) {
        fAnalyzer = analyzer;
        fTargetRetriever = targetRetriever;
    }
    
    /**
     * The checks are substring matches made in order, so a config containing both "COS" and "WFC3"
     * gets the COS provider; any config with neither falls back to the default provider.
     */
    private static ComputationComponentProvider selectComponentProvider(BotExposureCopy exposureCopy) {
        if (exposureCopy.getConfig().indexOf("COS") >= 0) {
            return CosComputationComponentProvider.COS_PROVIDER;
        }
        if (exposureCopy.getConfig().indexOf("WFC3") >= 0) {
            return Wfc3ComputationComponentProvider.WFC3_PROVIDER;
        }
        return ComputationComponentProvider.DEFAULT_PROVIDER;
    }
    
    /**
     * Returns null for a null copy. The computationCompleted flag passed to makeFailureSummary is
     * true for initialization and processing failures, but false for an unsupported exposure.
     */
    public final T computeResults(BotExposureCopy botExposureCopy) {
        if (botExposureCopy == null) return null;
        
        // We need a component provider to get various components that vary between instruments
        ComputationComponentProvider componentProvider = selectComponentProvider(botExposureCopy);
        
        List<R> exposureSummaries = new ArrayList<R>();
        
        // An exposure copy may expand into more than one exposure.
        List<HstBrightObjectExposure> exposures = componentProvider.expandExposureCopy(botExposureCopy);
        for (HstBrightObjectExposure exposure : exposures) {
            if (!exposure.isInitialized()) {
                return makeFailureSummary(botExposureCopy, true, "Unable to initialize exposure.");
            }
            
            debug("computeResults():Exposure Description = " + exposure.getDescription());
            // Support is checked for each expanded exposure before any analysis, using the
            // catalog's canonical string, so one unsupported exposure rejects the whole copy.
            if (!isExposureDescriptionSupported(exposure.getDescription(), getCatalog().toCannonicalString())) {
                return makeFailureSummary(botExposureCopy, false, "Exposure not supported.");
            }
    
            try {
                // The target coordinates argument is null on this call path.
                exposureSummaries.add(analyzeExposure(null, botExposureCopy, exposure, componentProvider));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a ComputationFailure from the subclass, aborts the
                // whole copy, and its message is appended to the "Processing Error: " status.
                return makeFailureSummary(botExposureCopy, true, "Processing Error: " + e.getMessage());
            }
        }
        
        // Reached only when every expanded exposure was analyzed; an empty expansion reaches here
        // too and builds a summary from an empty list.
        return constructSummary(botExposureCopy, exposureSummaries);

    }
    
    protected abstract R analyzeExposure(
            Coords thisTargetCoords, 
            BotExposureCopy exposureCopy, 
            HstBrightObjectExposure exposure, 
            ComputationComponentProvider componentProvider
    ) throws Exception;

    protected abstract T makeFailureSummary(BotExposureCopy botExposureCopy, boolean computationCompleted, String statusString);
    
    protected abstract T constructSummary(BotExposureCopy exposureCopy, List<R> exposureSummaries);
    
    protected abstract String getCatalogToQuery(HstBrightObjectExposure exposure);
    
    /**
     * On the test-target path the result holds exactly one target, built from the exposure's own
     * target. Otherwise the subclass's query name is used, unless BotTool's catalog property is
     * set, in which case that property overrides it.
     */
    protected List<BrightObjectTarget> getBrightObjectTargets(
            BotExposureCopy exposureCopy,
            HstBrightObjectExposure exposure,
            ExposureExtent exposureExtent
    ) throws ComputationFailure {
        List<BrightObjectTarget> brightObjectTargets = new ArrayList<BrightObjectTarget>();
        
        // Check for test targets and return them if found. Otherwise search the APT region.
        List<BotFixedTarget> testTargets = getTestTargets();
        BotTarget exposureTarget = exposureCopy.getBotExposureSpec().getBotTarget();
        // The match uses the list's contains, and therefore the targets' equals, against the fixed
        // targets collected by getTestTargets.
        if (testTargets != null && testTargets.contains(exposureTarget)) {
            MessageLogger.getInstance().writeDebug(this, "Found a test target. Not searching for real targets.");
            BotFixedTarget testTarget = (BotFixedTarget) exposureTarget;
            brightObjectTargets.add(BrightObjectTarget.createBrightObjectTarget(testTarget));
        } else {
            MessageLogger.getInstance().writeDebug(this, "Searching for real targets in " + exposureExtent);
            String catalogToQuery = getCatalogToQuery(exposure);
            if (BotTool.getBotCatalogProperty() != null) {
                catalogToQuery = BotTool.getBotCatalogProperty();
            }
            brightObjectTargets.addAll(BrightObjectTarget.createBrightObjectTargets(getRealTargets(catalogToQuery, exposure, exposureExtent)));
        }
        
        return brightObjectTargets;
    }
    
    /**
     * Any exception from the retriever is wrapped in a ComputationFailure that names the catalog.
     * ImmutableList.copyOf throws NullPointerException if the returned array, or any element in
     * it, is null.
     */
    private List<MultiMagTarget> getRealTargets(String catalogName, HstBrightObjectExposure exposure, ExposureExtent exposureExtent) throws ComputationFailure {
        MultiMagTarget[] realTargets = null;
        try {
            realTargets = fTargetRetriever.getRealTargets(catalogName, exposure, exposureExtent);
        } catch (Exception e) {
            throw new ComputationFailure("Couldn't get Targets from " + catalogName, e);
        }
        return ImmutableList.copyOf(realTargets);
    }
    
    /**
     * Returns an empty list, never null, when no context, no lead document element, or no proposal
     * specification is available. Names are trimmed and upper-cased before the isTestTarget check,
     * and a null name is checked as "".
     */
    protected List<BotFixedTarget> getTestTargets() {
        List<BotFixedTarget> testTargets = new Vector<BotFixedTarget>();
        
        // The context may not be available yet
        TinaContext context = BotTool.getSingleInstance().getContext();

        if (context != null && context.getLeadDocumentElement() != null) {
            TinaDocument tinaDocument = context.getLeadDocumentElement().getTinaDocument();
            if (tinaDocument != null && tinaDocument instanceof BotHstProposalSpecification) {
                BotHstProposalSpecification document = (BotHstProposalSpecification) tinaDocument;
                for (BotFixedTarget botTarget : document.getBotTargets().getFixedTargets()) {
                    String targetName = botTarget.getName();
                    if (BrightObjectTarget.isTestTarget(targetName != null ? targetName.trim().toUpperCase() : "")) {
                        testTargets.add(botTarget);
                    }
                }
            }
        }
        
        return testTargets;
    }
 
    protected boolean isExposureDescriptionSupported(HstExposureDescription description, String catalogName) {
        return fAnalyzer.getLookupTable().isSupported(description, catalogName);
    }
    
    public abstract BotCatalog getCatalog();

    protected void debug(String message) {
       debug(this, message); 
    }
    
    /**
     * Builds the text for a field-level check. For example, EXCEEDED with field "F", response
     * "Count", rate "12.5" and units "cps" gives "The Field F has been exceeded!" followed by "The
     * Total Count Rate for this field is: 12.5 cps".
     */
    public static String getFieldCheckReason(SeverityLevel result, SeverityLevelParameters severityParams, String rate) {
        String fieldName = severityParams.getName();
        String responseName = severityParams.getResponseType();
        String units = severityParams.getUnits();
        if (result == SeverityLevel.SEVERITY_LEVEL_EXCEEDED) {
            return "The Field " + fieldName + " has been exceeded!\n" +
                   "The Total " + responseName + " Rate for this field is: " + rate + " " + units + "\n";
        } else if(result == SeverityLevel.SEVERITY_LEVEL_OKAY) {
            return "The Field " + fieldName + " is safe.\n" +
                   "The Total " + responseName + " Rate for this field is: " + rate + " " + units + "\n";
        } else if (result == SeverityLevel.SEVERITY_LEVEL_UNKNOWN) {
            return "The Field " + fieldName + " is unknown. \n" +
                   "The Total " + responseName + " Rate for this field is: " + rate + " " + units + "\n";
          
        }
        
        // Any severity level other than the three handled above, including null, ends here.
        throw new IllegalStateException("Didn't recognize severity level " + result);
    }
    

    protected abstract void writeVotFile(File outputFile, T summary, String title);
    
    private static void debug(Object source, String message) {
        MessageLogger.getInstance().writeDebug(source, message);
    }

    /**
     * The two-argument constructor appends the cause's message, so "Couldn't get Targets from
     * GALEX" with the cause "timeout" reads "Couldn't get Targets from GALEX: timeout".
     */
    @SuppressWarnings("serial")
    protected static class ComputationFailure extends Exception {
        public ComputationFailure(String message) {
            super(message);
        }

        public ComputationFailure(String message, Throwable cause) {
            super(message + ": " + cause.getMessage(), cause);
        }
    }

}
