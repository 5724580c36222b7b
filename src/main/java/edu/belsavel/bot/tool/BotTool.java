/*
 * Controls the Bright Object Tool: it reacts to document and property changes, runs catalog checks
 * of exposures against the GSC2 and GALEX catalogs, and shows or writes the results. Context,
 * element and property events mark cached results stale through the shared BotResultStore and then
 * redraw the main view; the view only redraws once the tool is active and a view exists.
 * Interactive checks run on a BotTaskThread with a progress monitor and store results on the event
 * thread. Batch checks run the same computation on the calling thread and write one VOTable file
 * per exposure copy. A MOSS settings action and a status check for unprocessed visits complete the
 * tool.
 */
package edu.belsavel.bot.tool;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtentProvider;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureSpecification;
import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotHstProposalSpecification;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotVisitSpecification;
import edu.belsavel.apt.tracking.AnalyticsTracker;
import edu.belsavel.bot.brightobjects.Analyzer;
import edu.belsavel.bot.brightobjects.Checker;
import edu.belsavel.bot.images.BotImages;
import edu.belsavel.bot.view.BotMainView;
import edu.belsavel.hst.apt.model.HSTConstants;
import edu.belsavel.hst.apt.model.MossSandbox;
import edu.belsavel.tina.TinaConstants;
import edu.belsavel.tina.controller.AbstractTinaController;
import edu.belsavel.tina.controller.AbstractTinaToolController;
import edu.belsavel.tina.controller.BatchTool;
import edu.belsavel.tina.controller.Statusable;
import edu.belsavel.tina.controller.TinaAllElementsListener;
import edu.belsavel.tina.controller.TinaContext;
import edu.belsavel.tina.controller.TinaContextListener;
import edu.belsavel.tina.controller.TinaController;
import edu.belsavel.tina.controller.TinaToolController;
import edu.belsavel.tina.model.TinaDocument;
import edu.belsavel.tina.model.TinaDocumentElement;
import edu.belsavel.tina.table.YearDayPanel;
import edu.belsavel.util.CollectionFormatter;
import edu.belsavel.util.tasks.TaskManager;
import edu.belsavel.util.tasks.TaskThread;
import edu.belsavel.util.view.TinaOptionPane;

import gov.nasa.gsfc.util.MessageLogger;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Top level controller class for the Bright Object Tool.
 *
 * @.usage Call getSingleInstance()
 */
public class BotTool extends AbstractTinaToolController implements
        TinaToolController,
        TinaContextListener,
        TinaAllElementsListener,
        PropertyChangeListener,
        BatchTool,
        Statusable {

    /**
     * Short title of the StatusIssue that getStatusIssue returns when visits with
     * bright-object-sensitive exposures have not been checked.
     */
    public static final String BOT_SHORT_PROCESSING_MESSAGE = "The BOT requires processing";

    /**
     * Shared instance returned by getSingleInstance. The constructor overwrites it, so it holds
     * the most recently constructed BotTool, not necessarily the first one.
     */
    protected static BotTool fBotTool = null;
    protected String fToolName = "BOT";
    protected String fToolShortName = "BOT";

    /**
     * Set by activate and cleared by deactivate; updateDisplay does nothing while this is false.
     */
    protected boolean fActive = false;

    protected BotMainView fBotMainView = null;
    protected JFrame fBotFrame = null;

    protected String fToolTipText = "Bright Object Tool";

    protected TinaContext fContext = null;
    protected TinaController fController = null;

    /**
     * Cache of per-exposure results and staleness flags, shared with the rest of the tool through
     * getResultStore.
     */
    private final BotResultStore fBotResultStore = BotResultStore.getSingleInstance();

    protected ExposureExtentProvider fExtentProvider = null;

    protected final Checker fChecker = new Checker();
    /**
     * Analyzer taken from the checker and passed to both catalog computers, so both compute
     * against the same analyzer instance.
     */
    protected final Analyzer fAnalyzer = fChecker.getAnalyzer();

    /**
     * Public so that other code can use the same target retriever that the computers are built
     * with.
     */
    public final BotTargetRetriever fTargetRetriever = new BotTargetRetriever();

    private final Gsc2Computer fGsc2Computer = new Gsc2Computer(fAnalyzer, fTargetRetriever);
    private final GalexComputer fGalexComputer = new GalexComputer(fAnalyzer, fTargetRetriever);

    /**
     * Maps each computer to the suffix of its batch VOTable files; batchBrightObjects looks up the
     * suffix by the executor it is running. Guava's ImmutableMap.of rejects duplicate keys, so the
     * two computers must be distinct objects.
     */
    private final Map<BotComputationExecutor<? extends BotCatalogResultSummary<? extends BotCatalogResult>, ?>, String> fComputerExtensions = ImmutableMap.of(
            fGsc2Computer, ".vot",
            fGalexComputer, "-galex.vot");

    // PROPERTIES
    protected static final String BOT_PADDING_PROPERTY = "bot.padding";
    /**
     * System property names; the static getters below read the votable, padding and catalog
     * properties.
     */
    protected static final String BOT_VOTABLE_PROPERTY = "bot.votable";
    protected static final String BOT_GSC2_PROPERTY = "bot.gsc2";
    protected static final String BOT_GALEX_PROPERTY = "bot.galex";
    protected static final String BOT_XMATCH_PROPERTY = "bot.xmatch";
    protected static final String BOT_CATALOG_PROPERTY = "bot.catalog";


    /**
     * Widgets of the MOSS settings dialog; buildPanel creates them lazily on first use and reuses
     * them on every later opening.
     */
    private JPanel fDateSelection = null;
    private YearDayPanel fStart = null;
    private YearDayPanel fEnd = null;
    private JTextField fStepSize = null;
    private final JLabel fStepSizeLabel = new JLabel("Step Size:", SwingConstants.LEFT);

    /**
     * Index 0 (SECONDS) is the unit that buildPanel selects when the moving exposures disagree on
     * their sandboxes.
     */
    private final String[] fUnits = new String[]{"SECONDS", "MINUTES", "HOURS", "DAYS", "WEEKS"};
    private final JComboBox fUnitsComboBox = new JComboBox(fUnits);


    /**
     * Opens the MOSS settings dialog. It prefills the fields from the moving-target exposures and
     * applies the values to all of them when the user confirms.
     */
    protected Action fMossSettingsAction = new AbstractAction("MOSS Settings...") {

        public void actionPerformed(ActionEvent event) {
            AnalyticsTracker.getInstance().trackEvent(AnalyticsTracker.Category.BOT, "BOT MOSS Settings");
            buildPanel();
            showPanel();
        }

        private void showPanel() {
            // The modal dialog runs on a new thread, so actionPerformed returns at once, and the
            // sandbox is stored from that thread after the user answers.
            Thread dialogThread = new Thread(new Runnable() {
                public void run() {
                    int choice = TinaOptionPane.showOptionDialog(null,
                            fDateSelection,
                            "MOSS Settings",
                            JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                            null,
                            new String[]{"Ok", "Cancel"},
                            "Ok");

                    switch (choice) {
                        // Closing the dialog with the window control returns CLOSED_OPTION and falls
                        // through to the Ok branch, so closing stores the entered values just as Ok
                        // does. Only Cancel discards them.
                        case JOptionPane.CLOSED_OPTION:
                        case (0): // OK
                            // Built from the current field contents; an unparsable step size
                            // becomes null through safelyGetStepSize.
                            MossSandbox aMossSandbox = new MossSandbox(fStart.getDate(),
                                    fEnd.getDate(),
                                    safelyGetStepSize(),
                                    (String) fUnitsComboBox.getSelectedItem());
                            storeSandboxValues(aMossSandbox);
                            break;
                        case (1): // CANCEL
                            break;
                        default:
                            // With the two options shown, showOptionDialog returns only
                            // CLOSED_OPTION, 0 or 1, so any other value is treated as an
                            // impossible state.
                            throw new IllegalStateException(choice + " isn't a legal return from showOptionDialog.");
                    }
                }

            });
            dialogThread.start();
        }

        // Returns null when the text is not a float (for example empty or "abc"). The
        // MossSandbox is then built with a null step size.
        private Float safelyGetStepSize() {
            try {
                return Float.parseFloat(fStepSize.getText());
            } catch (NumberFormatException ex) {
                return null;
            }
        }

        // Gives one and the same MossSandbox instance to every moving-target exposure in the
        // current context. Fixed-target exposures are left alone, and a null list changes nothing.
        private void storeSandboxValues(MossSandbox aMossSandbox) {
            List<BotExposureCopy> boeList = getBotExposuresFromTinaContext();
            if (boeList != null) {
                for (BotExposureCopy boe : boeList) {
                    if (boe.isMovingTarget()) {
                        boe.setMossSandbox(aMossSandbox);
                    }
                }
            }
        }

        // Lazily lays out the panel the first time, then on every call refreshes the fields from
        // the current exposures, so the dialog reflects edits made since it was last shown.
        private void buildPanel() {
            if (fDateSelection == null) {
                // layout the date selection panel
                // GridLayout(rows, cols)
                fDateSelection = new JPanel(new GridLayout(4, 1));

                JPanel dsStartPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                fStart = new YearDayPanel("MOSS Planning Start: ");

                dsStartPanel.add(fStart);
                fDateSelection.add(dsStartPanel);

                JPanel dsEndPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                fEnd = new YearDayPanel("MOSS Planning End: ");

                dsEndPanel.add(fEnd);
                fDateSelection.add(dsEndPanel);

                JPanel dsStepSizePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

                fStepSize = new JTextField(5);
                
                dsStepSizePanel.add(fStepSizeLabel);
                dsStepSizePanel.add(fStepSize);
                dsStepSizePanel.add(fUnitsComboBox);

                fDateSelection.add(dsStepSizePanel);
            }

            // allSandboxValuesSame returns true only if a moving exposure exists and its sandbox
            // is non-null, so getFirstMovingExposure and getMossSandbox are not null here.
            if (allSandboxValuesSame()) {
                // All sandboxes should be the same. So, get the rather arbitrary first moving target, to see what 
                // currently exists
                MossSandbox aMossSandbox = getFirstMovingExposure().getMossSandbox();
                fStart.setDate(aMossSandbox.getSandboxMossStart());
                fEnd.setDate(aMossSandbox.getSandboxMossEnd());
                // Objects.toString with a null default yields null for a missing interval, which
                // leaves the text field empty instead of showing "null".
                fStepSize.setText(Objects.toString(aMossSandbox.getSandboxMossStepInterval(), null));
                fUnitsComboBox.setSelectedItem(aMossSandbox.getSandboxMossStepUnits());
            } else // Don't have matching sandboxes. So, default to erased data fields.
            {
                // Disagreeing or missing sandboxes clear the fields, so pressing Ok then writes a
                // sandbox with null dates and step size to every moving exposure.
                fStart.setDate(null);
                fEnd.setDate(null);
                fStepSize.setText(null);
                // Index 0 of fUnits, so unmatched sandboxes default to SECONDS.
                fUnitsComboBox.setSelectedIndex(0);

            }
        }
    };


    /**
     * Element types that the batch framework passes to batchProcess; only proposal specifications
     * are handled there.
     */
    protected static Class[] sBatchProcessingClasses = { BotHstProposalSpecification.class };

    /**
     * Static method to access the singleton for this class.
     */
    public static BotTool getSingleInstance() {
        // Creates the instance lazily under the class lock. The constructor takes the same lock to
        // register itself.
        synchronized (BotTool.class) {
            if (fBotTool == null) {
                fBotTool = new BotTool();
            }
            return fBotTool;
        }
    }

    /**
     * Registers this instance as the shared singleton.
     */
    public BotTool() {
        // Each construction replaces the shared instance with the new object.
        synchronized (BotTool.class) {
            fBotTool = this;
        }
    }

    /**
     * @return the Tool API version with which this class was compiled.
     */
    @Override
    public int getTinaToolControllerInterfaceVersion() {
        // getToolVersion reports this same number as a string, so the tool version reads "3".
        return 3;
    }


    // Lifecycle methods
    @Override
    public void activate() {
        // The flag must be set before updateDisplay, which returns without drawing while the tool
        // is inactive.
        fActive = true;

        updateDisplay();
    }

    @Override
    public void deactivate() {
        // Clears the view but keeps cached results, so a later activate redraws from the store.
        fActive = false;

        clearDisplay();
    }

    @Override
    public String getToolName() {
        return fToolName;
    }

    @Override
    public String getToolShortName() {
        return fToolShortName;
    }

    @Override
    public String getToolVersion() {
        // TODO: This should really access some kind of versioning
        // mechanism for the BOT.
        return String.valueOf(getTinaToolControllerInterfaceVersion());
    }

    @Override
    public Icon getToolIcon() {
        return BotImages.fToolIcon;
    }

    @Override
    public void setContext(TinaContext context) {
        // Registers for the current context, for all-element changes and for property changes of
        // exposure specs, exposure copies and targets. Each registration passes an empty name
        // list.
        fContext = context;
        fContext.addTinaContextListener(this);
        fContext.addAllElementsListener(this);

        // Listen to property changes from each of these event sources.
        fContext.addPropertyChangeListener(BotExposureSpecification.class, this, new Vector<String>());
        fContext.addPropertyChangeListener(BotExposureCopy.class, this, new Vector<String>());
        fContext.addPropertyChangeListener(BotTarget.class, this, new Vector<String>());
    }

    @Override
    public TinaContext getContext() {
        return fContext;
    }

    @Override
    public void setTinaController(TinaController controller) {
        fController = controller;
    }

    @Override
    public TinaController getTinaController() {
        return fController;
    }

    /**
     * Returns the first moving-target exposure of the current context in list order, or null when
     * there is none.
     */
    private BotExposureCopy getFirstMovingExposure() {
        for (BotExposureCopy boe : getBotExposuresFromTinaContext()) {
            if (boe.isMovingTarget()) {
                return boe;
            }
        }
        return null;
    }

    /**
     * Example: moving exposures with sandboxes A, A and null give false at the null one. If the
     * first moving exposure itself has a null sandbox, the loop reaches it first and returns
     * false. Fixed-target exposures never affect the result.
     */
    private boolean allSandboxValuesSame() {
        List<BotExposureCopy> exposureList = getBotExposuresFromTinaContext();
        BotExposureCopy lFirstMoving = getFirstMovingExposure();
        if (exposureList != null && lFirstMoving != null) {
            MossSandbox aSandbox;
            // The reference sandbox comes from the first moving-target exposure. Only
            // moving-target exposures are compared against it; with none, nothing is the same.
            aSandbox = lFirstMoving.getMossSandbox();
            for (BotExposureCopy boe : exposureList) {
                if (boe.isMovingTarget()) {
                    // IF we have a null sandbox
                    if (boe.getMossSandbox() == null) {
                        return false;
                    }
                    // OR if it differs from the first exposure's sandbox
                    if (!boe.getMossSandbox().equals(aSandbox)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public JComponent[] getToolMenus() {
        // Return an empty array
        return new JComponent[0];
    }

    @Override
    public boolean isDocumentTypeSupported(List<String> typesList) {
        // Supported only for HST Phase II documents whose type list does not also contain
        // "Parallel".
        boolean isSupported = (typesList.contains(TinaDocument.ObservatoryName.HST.toString()) &&
                typesList.contains(TinaDocument.ProposalPhase.PHASE2MODE.getName()) &&
                !typesList.contains("Parallel"));
        return isSupported;
    }

    @Override
    public JComponent[] getToolButtons() {
        // Return an empty array
        return new JComponent[0];
    }

    /**
     * The view index is ignored: the same main view is created once and returned for every
     * request. The display is refreshed only when the view is first built.
     */
    @Override
    public JComponent getNewView(int viewIndex) {
        // A new view has been requested at the specified index.

        if (fBotMainView == null) {
            // Init the main view if needed
            fBotMainView = new BotMainView(this);
            fBotMainView.setBorder(BorderFactory.createLoweredBevelBorder());
            fBotMainView.setEnabled(fEnabled);

            updateDisplay();
        }

        return fBotMainView.getMainView();
    }

    /**
     * @param isEnabled true if the tool is in a state where it is permitted to
     *                  do work or false if the tool should not allow any change of state.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        // After the superclass handles the call, the inherited fEnabled flag is copied to the view
        // if one exists.
        super.setEnabled(isEnabled);

        if (fBotMainView != null) {
            fBotMainView.setEnabled(fEnabled);
        }
    }

    @Override
    public String getToolTipText() {
        return fToolTipText;
    }

    // TinaContextListener interface methods
    @Override
    public final void contextChanged(Set<TinaDocumentElement> addedElements, Set<TinaDocumentElement> removedElements) {

        // Update the view if the context changes
        updateDisplay();

        return;
    }

    // TinaAllElementsListener interface methods
    @Override
    public void allElementsChanged(Set<TinaDocumentElement> addedElements, Set<TinaDocumentElement> removedElements) {
        // Update the view if the context changes
        checkForRemovedExposures(removedElements);
        // Cached results of removed elements are deleted before the redraw, so the view does not
        // show them.
        updateDisplay();
        return;
    }

    // PropertyChangeListener interface methods
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Update the view if the context changes
        if (evt.getPropertyName().indexOf("BOT_TOOL_DATA") < 0) {
            // Events whose property name contains "BOT_TOOL_DATA" are skipped. Any other change
            // marks its source stale and redraws the view.
            setModifiedExposures(evt);
            updateDisplay();
        }

        return;
    }


    @Override
    public void tinaWillQuit() {
        // Nothing to do before Tina quits
    }

    @Override
    public void tinaDidQuit() {
        // Nothing to do after Tina quits
    }

    @Override
    public void startingBatchProcess(List iElements) {
    }

    @Override
    public void batchProcess(TinaDocumentElement iElement) {
        // Works only when the tool is enabled and the controller is in batch mode; only proposal
        // specifications are then checked.
        if (!isEnabled() || !AbstractTinaController.isBatchMode()) {
            return;
        }

        if (isEnabled()) {
            debug("startingBatchProcess(): iElement = " + iElement);

            if (iElement instanceof BotHstProposalSpecification) {
                batchBrightObjects((BotHstProposalSpecification)iElement);
            }

        } else {
            debug("skipping batch processing of " + iElement);
        }
    }

    @Override
    public void endingBatchProcess(List iElements) {
    }

    @Override
    public final Class[] getBatchProcessingClasses() {
        return sBatchProcessingClasses;
    }

    /**
     * Defaults to false; only a value equal to "true", ignoring case, turns it on.
     */
    public static boolean getBotVoTableProperty() {
        boolean retval = false;
        final String prop = System.getProperty(BOT_VOTABLE_PROPERTY);
        if (prop != null) {
            retval = prop.equalsIgnoreCase("True");
        }
        return retval;
    }

    /**
     * Defaults to true when unset; any set value other than "true", ignoring case, such as "yes",
     * turns padding off.
     */
    public static boolean getBotPaddingProperty() {
        boolean retval = true;
        final String prop = System.getProperty(BOT_PADDING_PROPERTY);
        if (prop != null) {
            retval = prop.equalsIgnoreCase("True");
        }
        return retval;
    }

    /**
     * Returns null when the property is not set.
     */
    public static String getBotCatalogProperty() {
        return System.getProperty(BOT_CATALOG_PROPERTY);
    }

    /**
     * Exposure copies for whatever elements the context currently holds, as resolved by the result
     * store.
     */
    private List<BotExposureCopy> getBotExposuresFromTinaContext() {
        return fBotResultStore.getAllExposuresFromContext(getCurrentContext());
    }

    public GalexComputer getGalexComputer() {
        return fGalexComputer;
    }

    public Gsc2Computer getGsc2Computer() {
        return fGsc2Computer;
    }

    /**
     * Asks about proper motion first; closing that dialog cancels the run. The worker thread with
     * a progress monitor is then started from the event queue.
     */
    public void doBrightObjectCheckingAsynchronously(final BotComputationExecutor iExecutor) {
        if (!askUserAboutProperMotionForAladin()) {
            return;
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                (new BotTaskThread(iExecutor, true)).start();
            }
        });
    }

    /**
     * Returns false only when the warning dialog is closed. Choosing "Continue without PM" still
     * returns true, but leaves proper motion off.
     */
    private boolean askUserAboutProperMotionForAladin() {
        // If Aladin PM is already turned on, simply continue.
        if (getExtentProvider().getApplyProperMotion()) {
            return true;
        }

        // If no exposures have proper motion targets, simply continue.
        List<BotExposureCopy> lStalelist = getBotExposuresFromTinaContext();
        if (!anyHaveProperMotion(lStalelist)) {
            return true;
        }

        final String CONTINUE = "Turn on PM and Continue";
        final String GOBACK = "Continue without PM";

        String message = "One of the exposures that will be processed has a target with\n"
                + "proper motion. This means that the area of the sky that the BOT\n"
                + "will process does not represent the area that will be observed by HST.\n"
                + "This could result in a dangerous star being in the field of view that\n"
                + "does not appear in the BOT results.\n"
                + "\n"
                + "There is an option in BOT that will adjust for Proper Motion (it uses\n"
                + "an Epoch on 6 months from today for the final position), which\n"
                + "should be used for all targets with proper motions. If you choose\n"
                + "'Turn on PM and Continue', this option will be enabled, and will\n"
                + "remain enabled until you manually turn it off (or restart APT); note\n"
                + "that this option may also be enabled/disabled from the APT Aladin\n"
                + "view.\n"
                + "\n"
                + "Note that if you process multiple exposures, some having targets\n"
                + "with proper motion and some having targets without proper motion,\n"
                + "BOT will only apply the proper motion correction to the appropriate\n"
                + "targets.";

        String[] options = new String[]{CONTINUE, GOBACK};
        int answer = TinaOptionPane.showOptionDialog(null,
                message,
                "Results may not be accurate",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                TinaConstants.WARNINGICON,
                options,
                CONTINUE);

        // The answer indexes the options array, and the comparison works by reference because
        // CONTINUE is the same String instance placed in that array.
        if (answer == JOptionPane.CLOSED_OPTION) {
            return false;
        } else if (options[answer] == CONTINUE) {
            getExtentProvider().setApplyProperMotion(true);
        }

        return true;
    }

    /**
     * Only fixed targets that report proper motion count; moving targets and other target types
     * never do.
     */
    private boolean anyHaveProperMotion(List<BotExposureCopy> lStalelist) {
        for (BotExposureCopy boe : lStalelist) {
            BotTarget target = boe.getBotExposureSpec().getBotTarget();
            if (target instanceof BotFixedTarget && (((BotFixedTarget) target).hasPM())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the proposal as a one-element list so the store returns all of its exposure copies.
     * Each selected catalog is then computed and written with its own file suffix.
     */
    public void batchBrightObjects(BotHstProposalSpecification iProposal) {
        debug("batchBrightObjects(): iProposal = " + iProposal);
        if (iProposal instanceof TinaDocumentElement)
        {
            List<TinaDocumentElement> lElements = new Vector<TinaDocumentElement>();
            lElements.add((TinaDocumentElement) iProposal);
            List<BotExposureCopy> stalelist = fBotResultStore.getAllExposuresFromContext(lElements);

            for (BotComputationExecutor executor : getCatalogsToBatch()) {
                batchBrightObjectsForCatalog(iProposal,
                        executor,
                        stalelist,
                        fComputerExtensions.get(executor));

            }

        }
    }

    /**
     * The property defaults to "GSC2" and is matched by lowercase substring. For example,
     * "GALEX,GSC2" gives GSC2 then GALEX, and a value such as "foo" falls back to GSC2 alone.
     */
    private List<BotComputationExecutor> getCatalogsToBatch() {
        String catalogs = System.getProperty("apt.bot.vot.catalogs", "GSC2").toLowerCase();
        List<BotComputationExecutor> retval = Lists.newArrayList();
        if (catalogs.contains("gsc2")) {
            retval.add(getGsc2Computer());
        }
        if (catalogs.contains("galex")) {
            retval.add(getGalexComputer());
        }
        if (retval.isEmpty()) {
            retval.add(getGsc2Computer());
        }
        return retval;
    }

    /**
     * Batch path: computes synchronously without a progress monitor, writes the files, then
     * reports exposures where no stars were found.
     */
    private <S extends BotCatalogResultSummary<R>, R extends BotCatalogResult> void batchBrightObjectsForCatalog(BotHstProposalSpecification iProposal,
                                                                                                                BotComputationExecutor<S, ?> iExecutor,
                                                                                                                List<BotExposureCopy> iStaleList,
                                                                                                                String iSuffix) {
        BotTaskThread t = new BotTaskThread<S, R>(iExecutor, false);
        Map<BotExposureCopy, S> resultsMap = t.computeResultsOnCallingThread(iStaleList);
        t.writeVotFiles(iProposal,
                resultsMap,
                iSuffix);

        checkResultsForNoStars(resultsMap.values());
    }

    /**
     * Example: file /data/prop.apt and copy "Exp 1/2 " give base /data/prop and copy string
     * "Exp_1-2_", so the result is /data/prop.Exp_1-2.vot once the "_" before the dot is removed.
     * When the proposal has no file, the result is the empty string.
     */
    private String getFilename(BotHstProposalSpecification iProposal, BotExposureCopy iCopy, String iSuffix) {
        /*
		 *  Does the Proposal have a file
		 */
        String lFilename = "";
        if (iProposal.getFile() != null) {
            String lRet = iProposal.getFile().getAbsolutePath();
            if (lRet != null && lRet.length() > 0) {
                if (lRet.contains(".")) {
                    lRet = lRet.substring(0, lRet.lastIndexOf("."));
                }
                if (lRet.length() > 0) {
                    String lCopyString = ( (iCopy.toString()).replaceAll("\\s+", "_") )
                            .replaceAll("/", "-")
                            .replaceAll("\\\\", "-");

                    lFilename = (lRet + "." + lCopyString + iSuffix)
                            .replaceAll("_\\.", "\\.")
                            .replaceAll("-\\.", "\\.");
                }
            }
        }
        return lFilename;
    }

    /**
     * Looks up the first tool of type ExposureExtentProvider once, on first success. It adds a
     * proper-motion listener that syncs the view, marks proper-motion exposures stale and redraws.
     * When no such tool exists, this returns null and the lookup is retried on the next call.
     */
    public ExposureExtentProvider getExtentProvider() {
        if (fExtentProvider == null) {
            final Vector v = fController.getToolsOfType(ExposureExtentProvider.class);
            if (v != null && v.size() > 0) {
                fExtentProvider = (ExposureExtentProvider) v.get(0);
                fExtentProvider.addApplyProperMotionListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        fBotMainView.setApplyProperMotionEnabled(fExtentProvider.getApplyProperMotion(), fExtentProvider.getPmDisplayEpoch());
                        fBotResultStore.setAllExposuresWithProperMotionModified();
                        updateDisplay();
                    }
                });
            }
        }
        return fExtentProvider;
    }

    /**
     * Null when no context has been set.
     */
    public List<TinaDocumentElement> getCurrentContext() {
        return ((fContext != null) ? fContext.getCurrentDocumentElements() : null);
    }

    /**
     * Only a non-empty removal set is passed to the store.
     */
    private void checkForRemovedExposures(Collection<TinaDocumentElement> iCollection) {
        Vector<Object> lCollection = new Vector<Object>(iCollection);
        if (lCollection.size() > 0) {
            fBotResultStore.deleteResults(lCollection);
        }
    }


    /**
     * Marks cached results stale according to the event source type; sources of any other type are
     * ignored.
     */
    private void setModifiedExposures(PropertyChangeEvent iEvent) {
        Object lChanged = iEvent.getSource();
        if (lChanged instanceof BotExposureSpecification) {
            BotExposureSpecification l = (BotExposureSpecification)lChanged;
            fBotResultStore.setModifiedExposure(l);
            return;
        }
        if (lChanged instanceof BotExposureCopy) {
            BotExposureCopy l = (BotExposureCopy)lChanged;
            fBotResultStore.setModifiedExposure(l);
            return;
        }
        if (lChanged instanceof BotTarget) {
            BotTarget l = (BotTarget)lChanged;
            fBotResultStore.setModifiedExposure(l);
            return;
        }

    }

    /**
     * Rebuilds the view from the current context and syncs the proper-motion control with the
     * extent provider. The apply-PM control is disabled when every exposure is a moving target,
     * including when the list is empty, because allMovingTargetExposures returns true for no
     * exposures.
     */
    private void updateDisplay() {
        if (fActive && null != fBotMainView) {
            fBotMainView.clearDisplay();
            fBotMainView.updateDisplay(getCurrentContext());
            fBotMainView.setApplyProperMotionEnabled(getExtentProvider().getApplyProperMotion(),
                    getExtentProvider().getPmDisplayEpoch());
            if (allMovingTargetExposures()) {
                fBotMainView.setEnabledApplyPM(false);
            } else {
                fBotMainView.setEnabledApplyPM(true);
            }
        }
    }

    /**
     * True when no exposure in the context is a moving target; an empty list also gives true.
     */
    private boolean allFixedTargetExposures() {
        List<BotExposureCopy> exposureList = getBotExposuresFromTinaContext();
        for (BotExposureCopy boe : exposureList) {
            if (boe.isMovingTarget()) {
                return false;
            }
        }
        return true;
    }

    private boolean allMovingTargetExposures() {
        List<BotExposureCopy> exposureList = getBotExposuresFromTinaContext();
        for (BotExposureCopy boe : exposureList) {
            if (!boe.isMovingTarget()) {
                return false;
            }
        }
        return true;

    }

    /**
     * Called by BotTaskThread after a run with the catalog that was checked.
     */
    private void showGlobalFieldCheckPopup(BotCatalog iCatalog) {
        fBotMainView.showFieldRatePopup(iCatalog);
    }


    private void clearDisplay() {
        if (null != fBotMainView) {
            fBotMainView.clearDisplay();
        }
    }

    protected void debug(String iMessage) {
        MessageLogger.getInstance().writeDebug(this, iMessage);
    }

    /**
     * Returns one GALEX summary per exposure copy, in the order the store returns the copies.
     */
    public List<BotGalexResultSummary> getGalexSummaryResultsForElements(List<TinaDocumentElement> iElementList) {
        List<BotExposureCopy> lCopies = fBotResultStore.getAllExposuresFromContext(iElementList);
        List<BotGalexResultSummary> lResults = new ArrayList<BotGalexResultSummary>();
        for (BotExposureCopy be : lCopies) {
            lResults.add(fBotResultStore.getGalexResult(be));
        }
        return lResults;
    }

    public List<BotResultSummary> getGsc2SummaryResults(List<TinaDocumentElement> iElementList) {
        return fBotResultStore.getGsc2SummaryResults(iElementList);
    }

    /**
     * Collects each summary that is supported, completed and has zero concern counts into one HTML
     * message. Nothing is shown when no summary qualifies.
     */
    private static void checkResultsForNoStars(Collection<? extends BotCatalogResultSummary> resultSummaries) {
        String astrErrorMessage = "";

        for (BotCatalogResultSummary lrs : resultSummaries) {
            if (lrs.isSupported() && lrs.isCompleted() && lrs.getCounts().getConcernCount(null) == 0) {
                astrErrorMessage = astrErrorMessage +
                        "No Stars Found for [Visit : Config : Exposure] = [ " +
                        lrs.getExposureParams().getVisitNumber() + " : " +
                        (lrs.getExposureParams().getConfig()).trim() + " : " +
                        (lrs.getExposureParams().getExposureName()).trim() + " ]<br>";
            }
        }

        if (astrErrorMessage.length() > 0) {
            String astrMessage = "<html>" +
                    astrErrorMessage + "<br>" +
                    "No stars were found in the BOT search area. This could mean <br>" +
                    "that the field is truly blank, or that there is no coverage <br>" +
                    "of the field in the catalog. Please inspect the field using <br>" +
                    "Aladin with a loaded DSS and/or GALEX image.<br><br>" +
                    "</html>";
            TinaOptionPane.showMessageDialog(null, astrMessage);
        }
    }

    /**
     * @return the action that opens the MOSS settings of the moving-target exposures
     */
    public Action getMossSettingsAction() {
        return fMossSettingsAction;
    }

    public BotResultStore getResultStore() {
    	return fBotResultStore;
    }
    
    
    /**
     * No issue for a null document or a proposal before cycle 19; otherwise the document's visits
     * are checked.
     */
    @Override
    public StatusIssue getStatusIssue(TinaDocument iDocument) {
        if (iDocument == null) {
            return null;
        } else if (iDocument instanceof BotHstProposalSpecification && ((BotHstProposalSpecification)iDocument).getProposalCycleNumber() < 19) {
            return null;
        } else {
            return getStatusIssue(iDocument.getChildren(BotVisitSpecification.class));
        }
    }

    /**
     * A visit is flagged when it has at least one fixed-target exposure in a
     * bright-object-sensitive config and none of those exposures was processed. For example, visit
     * 3 with two such exposures, one processed, is not flagged. Moving-target exposures are never
     * considered.
     */
    public StatusIssue getStatusIssue(List<BotVisitSpecification> iVisits) {
        List<Integer> problemVisitNumbers = Lists.newArrayList();

        for (BotVisitSpecification visit : iVisits) {
            boolean needToProcess = false;
            boolean processed = false;

            for (BotExposureSpecification exp : (List<BotExposureSpecification>) (List) visit.getExposures()) {
                boolean configMeetsBotBrightObjectRules = HSTConstants.isBrightObjectSensitiveConfig(exp.getConfig());
                if (exp.getBotTarget() instanceof BotFixedTarget && configMeetsBotBrightObjectRules) {
                    needToProcess = true;
                    if (exp.wasProcessedUsingBot()) {
                        processed = true;
                    }
                }
            }

            if (needToProcess && !processed) {
                problemVisitNumbers.add(visit.getNumber());
            }
        }

        if (problemVisitNumbers.isEmpty()) {
            return null;
        }

        StringBuilder message = new StringBuilder();
        message.append("Visit(s) ");
        message.append(CollectionFormatter.AND_SEPARATED.format(problemVisitNumbers));
        message.append(" contain exposures using detectors that could be damaged by bright "
                + "objects. None of the exposures have been processed using the Bright Object Tool. "
                + "Please use the BOT to check a representative sample of exposures in each "
                + "visit for Health and Safety violations before submitting your proposal.");

        return new StatusIssue(BOT_SHORT_PROCESSING_MESSAGE, message.toString());
    }
    
    /**
     * False once processed; otherwise the result depends only on whether the config is
     * bright-object sensitive, regardless of the target type.
     */
    public boolean stillNeedsToProcessThroughBot(BotExposureSpecification iBotExposureSpec){
    	return (iBotExposureSpec.wasProcessedUsingBot()) ? false : HSTConstants.isBrightObjectSensitiveConfig(iBotExposureSpec.getConfig());
    }
    
    

    /**
     * Marks the spec processed before computing, so a failed run also counts as processed. Any
     * exception becomes a failure summary carrying its message.
     */
    private static <R extends BotCatalogResultSummary> R computeResults(BotComputationExecutor<R, ?> iExecutor, BotExposureCopy iCopy) {
        iCopy.getBotExposureSpec().setProccessedUsingBot(true);
        try {
            return iExecutor.computeResults(iCopy);
        } catch (Exception iEx) {
            iEx.printStackTrace();
            return iExecutor.makeFailureSummary(iCopy, false, "Processing Error: " + iEx.getMessage());
        }
    }

    /**
     * Worker that computes results for a list of exposure copies with one executor. It is used as
     * a background task for interactive runs and as a plain helper for batch runs.
     */
    private final class BotTaskThread<S extends BotCatalogResultSummary<R>, R extends BotCatalogResult> extends TaskThread {

        private final ProgressMonitor fProgressMonitor;
        /**
         * Set from interrupt or from a cancelled progress monitor and read by the compute loop,
         * possibly on another thread, hence atomic.
         */
        AtomicBoolean fWasCancelled = new AtomicBoolean(false);

        private final BotComputationExecutor<S, ?> fComputationExecutor;

        public BotTaskThread(BotComputationExecutor<S, ?> iExecutor, boolean showProgress) {
            super();
            this.fComputationExecutor = iExecutor;
            if (showProgress) {
                // The maximum of 1 is a placeholder; startProgressMeter resets it to the exposure
                // count. Zero delays make the monitor pop up immediately.
                fProgressMonitor = new ProgressMonitor(fBotMainView.getMainView(), "Checking Exposures For Bright Objects...", "", 0, 1);
                fProgressMonitor.setMillisToPopup(0);
                fProgressMonitor.setMillisToDecideToPopup(0);
            } else {
                fProgressMonitor = null;
            }
        }

        /**
         * Cleanup, redraw and the field-rate popup run even if the computation throws, because the
         * exception is caught and only printed.
         */
        public void run() {
            TaskManager.getInstance().registerTask(this, "Updating BOT Display");

            try {
                clearDisplay();
                runUnProtected();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            endProgressMeter();
            updateDisplay();

            TaskManager.getInstance().unregisterTask(this);
            showGlobalFieldCheckPopup(fComputationExecutor.getCatalog());
        }

        private void runUnProtected() throws InterruptedException, InvocationTargetException {
            // Computation runs on this worker thread; storing into the result store and redrawing
            // are done on the event thread, and the call waits for that to finish. If the run was
            // cancelled, all partial results are discarded.
            final Map<BotExposureCopy, S> lResultsMap = computeResultsOnCallingThread(getBotExposuresFromTinaContext());

            if (!fWasCancelled.get()) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<BotExposureCopy> iter = lResultsMap.keySet().iterator();

                        while (iter.hasNext()) {
                            BotExposureCopy lCopy = iter.next();
                            fBotResultStore.storeResult(fComputationExecutor, lCopy, lResultsMap.get(lCopy));
                        }

                        updateDisplay();
                    }
                });
                BotTool.checkResultsForNoStars(lResultsMap.values());
            }
        }

        /**
         * Processes copies in list order until cancelled. Example: with 4 copies and Cancel
         * pressed during the second, updateProgressMeter returns false at index 3, so the map
         * keeps only the first two results. The LinkedHashMap keeps the processing order.
         */
        private Map<BotExposureCopy, S> computeResultsOnCallingThread(List<BotExposureCopy> iStaleList) {
            startProgressMeter(iStaleList.size());
            Map<BotExposureCopy, S> resultsMap = new LinkedHashMap<BotExposureCopy, S>();
            for (int i = 0; i < iStaleList.size() && !fWasCancelled.get(); ++i) {
                BotExposureCopy lCopy = iStaleList.get(i);
                if (updateProgressMeter(i + 1, iStaleList.size())) {
                    // There is no progress monitor when running in batch mode
                    if (lCopy.isMovingTarget() && fProgressMonitor != null) {
                        fProgressMonitor.setProgress(i);
                    }
                    resultsMap.put(lCopy, BotTool.computeResults(fComputationExecutor, lCopy));
                } else {
                    fWasCancelled.set(true);
                }
            }
            endProgressMeter();

            return resultsMap;
        }

        /**
         * Writes one VOTable file per copy, including all entries; a null suffix defaults to
         * ".vot".
         */
        private void writeVotFiles(BotHstProposalSpecification iProposal, Map<BotExposureCopy, S> iResultsMap, String suffix) {
            if (suffix == null) {
                suffix = ".vot";
            }
            for (BotExposureCopy copy : iResultsMap.keySet()) {
                String filename = getFilename(iProposal, copy, suffix);
                fComputationExecutor.writeVotFile(new File(filename), iResultsMap.get(copy), "All");
            }
        }

        /**
         * Only sets the cancel flag, so the loop stops before the next exposure instead of in the
         * middle of a computation.
         */
        public void interrupt() {
            fWasCancelled.set(true);
        }

        /**
         * Resets the range to the real total and shows 0 of total; does nothing in batch mode.
         */
        private void startProgressMeter(int iTotal) {
            if (fProgressMonitor != null) {
                fProgressMonitor.setMaximum(iTotal);
                updateProgressMeter(0, iTotal);
            }
        }

        /**
         * Returns true when there is no monitor, so batch runs are never cancelled from here.
         */
        private boolean updateProgressMeter(int iIndex, int iTotal) {
            boolean retval = true;
            if (fProgressMonitor != null) {
                fProgressMonitor.setProgress(iIndex);
                String msg = "Processing Exposure [" + iIndex + " of " + iTotal + "]";
                fProgressMonitor.setNote(msg);

                retval = !fProgressMonitor.isCanceled();
            }
            return retval;
        }

        /**
         * run calls this again after the compute method has already closed the monitor; without a
         * monitor it does nothing.
         */
        private void endProgressMeter() {
            if (fProgressMonitor != null) {
                fProgressMonitor.close();
            }
        }
    }

}
