/*
 * Builds the tool's Swing panel: a row of buttons and the proper-motion box, a table of exposure
 * copies with each catalog's status and concern counts, and a table of results for the selected
 * copy. Every row is read from the result store. clearDisplay empties everything, and
 * updateDisplay appends one row per copy of the context, so a caller clears before updating or the
 * rows double. fCopies keeps the copies in row order, which is how a selected row maps back to its
 * copy. The check buttons only hand work to the tool; the tables change only when updateDisplay or
 * a row selection reads the store again.
 */
package edu.belsavel.bot.view;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.bot.tool.BotCatalog;
import edu.belsavel.bot.tool.BotCatalogResult;
import edu.belsavel.bot.tool.BotCatalogResultSummary;
import edu.belsavel.bot.tool.BotGalexResultSummary;
import edu.belsavel.bot.tool.BotTool;
import edu.belsavel.bot.tool.GalexFieldResult;
import edu.belsavel.tina.model.TinaDocumentElement;
import edu.belsavel.util.view.TinaOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The tool's view: a row per exposure copy of the context with its status and concern counts
 * per catalog, the results of the selected copy below, and the buttons that start the checks.
 */
public class BotMainView extends JPanel {

    private final BotTool fTool;
    /**
     * In the same order as the rows of fExposureModel; the selection listener indexes it with the
     * selected row number.
     */
    private final List<BotExposureCopy> fCopies = new ArrayList<BotExposureCopy>();
    /**
     * Survives clearDisplay, so the same copy is selected again when it reappears. It stays null
     * until a row is picked.
     */
    private BotExposureCopy fSelectedCopy = null;

    /**
     * Cells are read-only to the user and are filled only by updateDisplay.
     */
    private final DefaultTableModel fExposureModel = new DefaultTableModel(new Object[]{"Exposure",
        "GSC2 Status", "GSC2 Concerns", "GALEX Status", "GALEX Concerns"}, 0) {
        @Override
        public boolean isCellEditable(int iRow, int iColumn) {
            return false;
        }
    };
    private final JTable fExposureTable = new JTable(fExposureModel);
    private final DefaultTableModel fResultModel = new DefaultTableModel(new Object[]{"Catalog", "Source",
        "Response", "Rate (counts/s)", "Level", "Concern", "Message"}, 0);
    /**
     * Its label gains the epoch through setApplyProperMotionEnabled.
     */
    private final JCheckBox fApplyPmBox = new JCheckBox("Apply Proper Motion");

    /**
     * Builds the view of the tool.
     */
    public BotMainView(BotTool iTool) {
        super(new BorderLayout());
        fTool = iTool;
        setPreferredSize(new Dimension(900, 500));
        JPanel lButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lButtons.add(new JButton(new AbstractAction("Check GSC2") {
            public void actionPerformed(ActionEvent iEvent) {
                // Hands the GSC2 computer to the tool to run; nothing in the view waits for the
                // outcome.
                fTool.doBrightObjectCheckingAsynchronously(fTool.getGsc2Computer());
            }
        }));
        lButtons.add(new JButton(new AbstractAction("Check GALEX") {
            public void actionPerformed(ActionEvent iEvent) {
                fTool.doBrightObjectCheckingAsynchronously(fTool.getGalexComputer());
            }
        }));
        // The MOSS settings action is supplied by the tool rather than built here.
        lButtons.add(new JButton(fTool.getMossSettingsAction()));
        // Only user clicks reach this listener. setSelected fires no action event, so
        // setApplyProperMotionEnabled does not write back to the extent provider.
        fApplyPmBox.addActionListener(iEvent -> fTool.getExtentProvider().setApplyProperMotion(fApplyPmBox.isSelected()));
        lButtons.add(fApplyPmBox);
        add(lButtons, BorderLayout.NORTH);

        fExposureTable.getSelectionModel().addListSelectionListener(iEvent -> {
            // Emptying the table fires this listener with row -1. That case is skipped, so
            // fSelectedCopy survives a clear.
            if (fExposureTable.getSelectedRow() >= 0) {
                fSelectedCopy = fCopies.get(fExposureTable.getSelectedRow());
                showResults();
            }
        });
        // Top pane lists copies and the bottom pane lists results; a resize weight of 0.5 splits
        // extra space evenly between them.
        JSplitPane lSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(fExposureTable),
                new JScrollPane(new JTable(fResultModel)));
        lSplit.setResizeWeight(0.5);
        add(lSplit, BorderLayout.CENTER);
    }

    /**
     * @return the component to show
     */
    public JComponent getMainView() {
        return this;
    }

    /**
     * Empties both tables.
     */
    public void clearDisplay() {
        fCopies.clear();
        fExposureModel.setRowCount(0);
        fResultModel.setRowCount(0);
    }

    /**
     * Shows a row per exposure copy of the elements, and again the results of the copy selected.
     */
    public void updateDisplay(List<TinaDocumentElement> iContext) {
        // Repeats within one context are removed by the store; nothing here removes rows left from
        // an earlier call.
        fCopies.addAll(fTool.getResultStore().getAllExposuresFromContext(iContext));
        for (BotExposureCopy l : fCopies) {
            // A null summary, from a copy never checked or dropped as stale, shows "not checked"
            // with empty counts.
            BotCatalogResultSummary lGsc2 = fTool.getResultStore().getResult(BotCatalog.GSC2, l);
            BotCatalogResultSummary lGalex = fTool.getResultStore().getResult(BotCatalog.GALEX, l);
            fExposureModel.addRow(new Object[]{l, getStatus(lGsc2), getCounts(lGsc2), getStatus(lGalex), getCounts(lGalex)});
        }
        // Restores the selection by object. setRowSelectionInterval fires the listener, which
        // refills the results table. If the copy is gone, the results table stays as clearDisplay
        // left it.
        int lRow = fCopies.indexOf(fSelectedCopy);
        if (lRow >= 0) {
            fExposureTable.setRowSelectionInterval(lRow, lRow);
        }
    }

    private static String getStatus(BotCatalogResultSummary iSummary) {
        return iSummary == null ? "not checked" : iSummary.getStatus();
    }

    private static String getCounts(BotCatalogResultSummary iSummary) {
        if (iSummary == null) {
            return "";
        }
        StringBuilder l = new StringBuilder();
        // Lists every concern in enum order, e.g. "5 safe, 1 violation, 0 unknown" as the view
        // test expects. A summary without any results still shows zeros.
        for (BotCatalogResult.Concern lConcern : BotCatalogResult.Concern.values()) {
            // The separator is added only once something is already written.
            l.append(l.length() > 0 ? ", " : "").append(iSummary.getCounts().getConcernCount(lConcern))
                    .append(" ").append(lConcern.name().toLowerCase());
        }
        return l.toString();
    }

    private void showResults() {
        fResultModel.setRowCount(0);
        for (BotCatalog lCatalog : BotCatalog.values()) {
            // Results of every catalog holding a summary for the copy are stacked in catalog
            // order, each row tagged with its catalog.
            BotCatalogResultSummary<?> lSummary = fTool.getResultStore().getResult(lCatalog, fSelectedCopy);
            if (lSummary != null) {
                for (BotCatalogResult l : lSummary.getResults()) {
                    // Message-only results have no parameters, level or signal, so they show
                    // blanks instead of null or NaN. %.3g keeps three significant digits, so
                    // 398.10717 shows as "398".
                    fResultModel.addRow(new Object[]{lCatalog, l.getTarget().getName(),
                        l.getSeverityLevelParams() == null ? "" : l.getSeverityLevelParams().getResponseType(),
                        Double.isNaN(l.getSignal()) ? "" : String.format("%.3g", l.getSignal()),
                        l.getLevel() == null ? "" : l.getLevel(), l.getConcern(), l.getMessage() == null ? "" : l.getMessage()});
                }
            }
        }
    }

    /**
     * Ticks or clears the Apply Proper Motion box, naming the epoch when ticked.
     */
    public void setApplyProperMotionEnabled(boolean iApply, double iEpoch) {
        // Setting the box here fires no action event, so the extent provider is not told again.
        fApplyPmBox.setSelected(iApply);
        // The epoch is shown to two decimals, e.g. 2027.5 becomes "2027.50".
        fApplyPmBox.setText(iApply ? String.format("Apply Proper Motion (epoch %.2f)", iEpoch) : "Apply Proper Motion");
    }

    /**
     * Enables or disables the Apply Proper Motion box.
     */
    public void setEnabledApplyPM(boolean iEnabled) {
        fApplyPmBox.setEnabled(iEnabled);
    }

    /**
     * Shows the field check reasons of the catalog's summaries of the context, if there are any.
     */
    public void showFieldRatePopup(BotCatalog iCatalog) {
        // Only GALEX summaries carry field results; any other catalog returns without a dialog.
        if (iCatalog != BotCatalog.GALEX) {
            return;
        }
        StringBuilder l = new StringBuilder();
        // Uses the tool's current context rather than the rows shown. A null entry is a copy
        // without a GALEX summary.
        for (BotGalexResultSummary lSummary : fTool.getGalexSummaryResultsForElements(fTool.getCurrentContext())) {
            if (lSummary != null) {
                for (GalexFieldResult lField : lSummary.getFieldResults()) {
                    l.append(lSummary.getExposureParams()).append(": ").append(lField.getFieldCheckReason()).append("\n");
                }
            }
        }
        // No dialog appears when nothing was collected, e.g. before any GALEX check has run.
        if (l.length() > 0) {
            TinaOptionPane.showMessageDialog(this, l.toString());
        }
    }
}
