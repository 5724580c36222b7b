/*
 * Drives the tool's Swing view and its MOSS settings action without showing a window. The first
 * test collects the view's tables by walking the component tree, runs a GSC2 check, and activates
 * the tool so the rows are read again. The other tests write small proposals in the tool's text
 * format and run the settings action in batch mode, polling for its effect on the copies.
 */
package edu.belsavel.bot.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.hst.apt.model.MossSandbox;
import edu.belsavel.tina.controller.AbstractTinaController;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The view after a check, and the MOSS settings.
 */
public class BotMainViewTest {

    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    @After
    public void tearDown() {
        BotTestSupport.reset();
    }

    /**
     * Depth-first, in the order getComponents returns children. The test relies on the exposure
     * table coming before the results table.
     */
    private static void findTables(Component iComponent, List<JTable> iTables) {
        if (iComponent instanceof JTable) {
            iTables.add((JTable) iComponent);
        } else if (iComponent instanceof Container) {
            for (Component l : ((Container) iComponent).getComponents()) {
                findTables(l, iTables);
            }
        }
    }

    @Test
    public void rowsShowEachCopysStatusAndCounts() throws Exception {
        BotTool lTool = BotTestSupport.open(BotTestSupport.copyExamples(fFolder.getRoot()));
        List<JTable> lTables = new ArrayList<JTable>();
        // Tables are collected before the check; the same table instances show the refreshed rows
        // afterwards.
        findTables(lTool.getNewView(0), lTables);
        BotTestSupport.check(lTool, lTool.getGsc2Computer());
        lTool.activate();

        JTable lCopies = lTables.get(0);
        // Six copies in the example. Row 0 has a complete GSC2 check with one violation and has
        // never had a GALEX check, and row 2 carries a failure status.
        assertEquals(6, lCopies.getRowCount());
        assertEquals("Visit 1 / FUV-IMAGE", lCopies.getValueAt(0, 0).toString());
        assertEquals("complete", lCopies.getValueAt(0, 1));
        assertEquals("5 safe, 1 violation, 0 unknown", lCopies.getValueAt(0, 2));
        assertEquals("not checked", lCopies.getValueAt(0, 3));
        assertEquals("Exposure not supported.", lCopies.getValueAt(2, 1));
        // Selecting the row fires the listener, which fills the results table with the 5 + 1 + 0 =
        // 6 results counted above.
        lCopies.setRowSelectionInterval(0, 0);
        assertEquals(6, lTables.get(1).getRowCount());
    }

    @Test
    public void mossSettingsAreStoredOnMovingCopies() throws Exception {
        File lProposal = fFolder.newFile("moss.txt");
        // Exposure C is on a fixed star, A on a comet and B on the moon, so only A and B are
        // moving copies.
        Files.writeString(lProposal.toPath(), "cycle 25\nsolar COMET\nsolar MOON\ntarget STAR 1 1\nvisit 1\n"
                + "exposure C STAR ACS/SBC F115LP\nexposure A COMET STIS/NUV-MAMA F25SRF2\nexposure B MOON ACS/SBC F115LP\n");
        BotTool lTool = BotTestSupport.open(lProposal);
        SimpleDateFormat lFormat = new SimpleDateFormat("yyyy.DDD");
        // A sandbox with start, end, a step of 2.5 and the unit "HOURS", given to both moving
        // copies.
        MossSandbox lSandbox = new MossSandbox(lFormat.parse("2027.100"), lFormat.parse("2027.120"), 2.5f, "HOURS");
        BotExposureCopy lComet = BotTestSupport.copy(lTool, "A");
        lComet.setMossSandbox(lSandbox);
        BotTestSupport.copy(lTool, "B").setMossSandbox(lSandbox);

        // In batch mode the dialog answers as if closed, which stores the values shown.
        AbstractTinaController.setBatchMode(true);
        lTool.getMossSettingsAction().actionPerformed(null);
        // Polls up to 100 times at 50 ms each, about five seconds, until the comet's sandbox is
        // replaced.
        for (int i = 0; i < 100 && lComet.getMossSandbox() == lSandbox; i++) {
            Thread.sleep(50);
        }
        // A new but equal sandbox: the values shown were stored back. B gets the same values and
        // C, a fixed target, gets none.
        assertNotSame(lSandbox, lComet.getMossSandbox());
        assertEquals(lSandbox, lComet.getMossSandbox());
        assertEquals(lSandbox, BotTestSupport.copy(lTool, "B").getMossSandbox());
        assertNull(BotTestSupport.copy(lTool, "C").getMossSandbox());
        assertTrue(lComet.isMovingTarget());
    }

    @Test
    public void mossSettingsOpenWithNoMovingCopyOrNoStep() throws Exception {
        AbstractTinaController.setBatchMode(true);
        MossSandbox lSandbox = new MossSandbox(null, null, null, "HOURS");
        BotExposureCopy lComet = null;
        // Three proposals: one with no exposures, one with only a fixed target, and one with a
        // comet whose sandbox has null start, end and step. The action must cope with each.
        for (String l : new String[]{"", "target STAR 1 1\nvisit 1\nexposure C STAR ACS/SBC F115LP\n",
                "solar COMET\nvisit 1\nexposure A COMET STIS/NUV-MAMA F25SRF2\n"}) {
            File lProposal = fFolder.newFile();
            Files.writeString(lProposal.toPath(), "cycle 25\n" + l);
            BotTool lTool = BotTestSupport.open(lProposal);
            for (BotExposureCopy lCopy : lTool.getResultStore().getAllExposuresFromContext(lTool.getCurrentContext())) {
                lCopy.setMossSandbox(lSandbox);
                // Ends holding the last copy seen, which is the comet of the third proposal.
                lComet = lCopy;
            }
            lTool.getMossSettingsAction().actionPerformed(null);
        }
        // Same polling as above. With no step set, the stored sandbox still equals the one given.
        for (int i = 0; i < 100 && lComet.getMossSandbox() == lSandbox; i++) {
            Thread.sleep(50);
        }
        assertEquals(lSandbox, lComet.getMossSandbox());
    }
}
