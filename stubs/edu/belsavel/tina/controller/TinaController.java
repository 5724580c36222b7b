/*
 * Stand-in for the tina framework's host program: not the real thing. Reads a proposal file,
 * registers the bright object tool and the exposure extent tool on a context holding the
 * proposal, and either drives the tool's batch run or shows its view in a window.
 *
 * Usage: TinaController [-batch] PROPOSAL_FILE. A proposal file has an item a line, '#' starts a
 * comment, and exposures belong to the last visit:
 *   cycle 25
 *   target NAME RA_DEG DEC_DEG [pm=PMRA_MAS_YR,PMDEC_MAS_YR] [BAND=MAG ...]
 *   solar NAME
 *   visit NUMBER
 *   exposure NAME TARGET CONFIG SPECTRAL_ELEMENT
 */
package edu.belsavel.tina.controller;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtentProvider;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureSpecification;
import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotHstProposalSpecification;
import edu.belsavel.apt.model.toolinterfaces.bot.BotSolarSystemTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTargetPosition;
import edu.belsavel.apt.model.toolinterfaces.bot.BotVisitSpecification;
import edu.belsavel.bot.tool.BotTool;
import edu.belsavel.tina.model.TinaDocument;
import edu.belsavel.tina.model.TinaDocumentElement;
import edu.belsavel.util.angle.Angle;
import edu.belsavel.util.coords.Coords;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The host program.
 */
public class TinaController extends AbstractTinaController {

    private final Vector<Object> fTools = new Vector<Object>();
    private final BotHstProposalSpecification fProposal;
    private final BotTool fBotTool = new BotTool();

    /**
     * Reads the proposal and hands a context holding it to the registered tools.
     *
     * @throws IOException when the file can't be read
     */
    public TinaController(File iFile) throws IOException {
        fProposal = readProposal(iFile);
        fTools.add(fBotTool);
        fTools.add(new ExposureExtentProvider());
        fBotTool.setTinaController(this);
        fBotTool.setContext(new TinaContext(fProposal, List.of(fProposal)));
    }

    /** @return the registered tools of that type */
    public Vector getToolsOfType(Class iClass) {
        Vector<Object> l = new Vector<Object>();
        for (Object lTool : fTools) {
            if (iClass.isInstance(lTool)) {
                l.add(lTool);
            }
        }
        return l;
    }

    /**
     * Starts the host: [-batch] PROPOSAL_FILE.
     */
    public static void main(String[] args) throws IOException {
        setBatchMode(args.length > 1 && "-batch".equals(args[0]));
        final TinaController lController = new TinaController(new File(args[args.length - 1]));
        final BotTool lTool = lController.fBotTool;
        if (!lTool.isDocumentTypeSupported(List.of(TinaDocument.ObservatoryName.HST.toString(),
                TinaDocument.ProposalPhase.PHASE2MODE.getName()))) {
            System.out.println(lTool.getToolName() + " does not support " + args[args.length - 1]);
            return;
        }
        lController.printStatus();
        if (isBatchMode()) {
            lController.runBatch();
            lController.printStatus();
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame lFrame = new JFrame(lTool.getToolName());
                lFrame.setIconImage(((ImageIcon) lTool.getToolIcon()).getImage());
                JComponent lView = lTool.getNewView(0);
                lView.setToolTipText(lTool.getToolTipText());
                lFrame.add(lView);
                lFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                lFrame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent iEvent) {
                        lTool.deactivate();
                        lTool.tinaWillQuit();
                        lTool.tinaDidQuit();
                        System.exit(0);
                    }
                });
                lFrame.pack();
                lFrame.setVisible(true);
                lTool.activate();
            }
        });
    }

    private void runBatch() {
        List<TinaDocumentElement> lAll = new ArrayList<TinaDocumentElement>(List.of(fProposal));
        lAll.addAll(fProposal.getChildren(TinaDocumentElement.class));
        List<TinaDocumentElement> lElements = new ArrayList<TinaDocumentElement>();
        for (TinaDocumentElement l : lAll) {
            if (Arrays.stream(fBotTool.getBatchProcessingClasses()).anyMatch(c -> c.isInstance(l))) {
                lElements.add(l);
            }
        }
        fBotTool.startingBatchProcess(lElements);
        for (TinaDocumentElement l : lElements) {
            fBotTool.batchProcess(l);
        }
        fBotTool.endingBatchProcess(lElements);
    }

    private void printStatus() {
        Statusable.StatusIssue l = fBotTool.getStatusIssue(fProposal);
        System.out.println(l == null ? "no status issue" : l.getShortText() + ": " + l.getLongText());
    }

    private static BotHstProposalSpecification readProposal(File iFile) throws IOException {
        List<String[]> lItems = new ArrayList<String[]>();
        int lCycle = 0;
        for (String lLine : Files.readAllLines(iFile.toPath())) {
            String[] l = lLine.replaceAll("#.*", "").trim().split("\\s+");
            if (l[0].equals("cycle")) {
                lCycle = Integer.parseInt(l[1]);
            } else if (!l[0].isEmpty()) {
                lItems.add(l);
            }
        }
        BotHstProposalSpecification lProposal = new BotHstProposalSpecification(iFile, lCycle);
        Map<String, BotTarget> lTargets = new HashMap<String, BotTarget>();
        BotVisitSpecification lVisit = null;
        for (String[] l : lItems) {
            switch (l[0]) {
                case "target":
                    double lPmRa = 0.0;
                    double lPmDec = 0.0;
                    Map<String, Double> lMagnitudes = new HashMap<String, Double>();
                    for (String lOption : Arrays.asList(l).subList(4, l.length)) {
                        String[] lPair = lOption.split("=");
                        if (lPair[0].equals("pm")) {
                            lPmRa = Double.parseDouble(lPair[1].split(",")[0]);
                            lPmDec = Double.parseDouble(lPair[1].split(",")[1]);
                        } else {
                            lMagnitudes.put(lPair[0], Double.parseDouble(lPair[1]));
                        }
                    }
                    Coords lCoords = new Coords(Angle.degrees(Double.parseDouble(l[2])), Angle.degrees(Double.parseDouble(l[3])));
                    lTargets.put(l[1], lProposal.getBotTargets().add(
                            new BotFixedTarget(l[1], new BotTargetPosition(lCoords), lPmRa, lPmDec, lMagnitudes)));
                    break;
                case "solar":
                    lTargets.put(l[1], lProposal.getBotTargets().add(new BotSolarSystemTarget(l[1])));
                    break;
                case "visit":
                    lVisit = lProposal.add(new BotVisitSpecification(Integer.parseInt(l[1])));
                    break;
                case "exposure":
                    if (!lTargets.containsKey(l[2])) {
                        throw new IOException("Unknown target " + l[2] + " in " + iFile);
                    }
                    lVisit.add(new BotExposureSpecification(l[1], lTargets.get(l[2]), l[3], l[4])).add(new BotExposureCopy());
                    break;
                default:
                    throw new IOException("Unknown item " + l[0] + " in " + iFile);
            }
        }
        return lProposal;
    }
}
