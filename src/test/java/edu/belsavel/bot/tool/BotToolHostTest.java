/*
 * Tests of what the host asks of BotTool, each run on a fresh copy of the example proposal and its
 * catalogs in a temporary folder. setUp opens the tool before each test, and tearDown clears the
 * catalog properties and batch mode, which are global and would otherwise carry into later tests.
 * Stored results are probed through the GSC2 catalog only.
 */
package edu.belsavel.bot.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureSpecification;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExternalPredefinedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotHstProposalSpecification;
import edu.belsavel.bot.brightobjects.HstBrightObjectTarget;
import edu.belsavel.tina.controller.AbstractTinaController;
import edu.belsavel.tina.controller.TinaContext;
import edu.belsavel.tina.model.TinaDocument;

import gov.nasa.gsfc.util.resources.DataContainer;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the host asks of the tool: status, document types, events and targets.
 */
public class BotToolHostTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so copyExamples never
     * meets files from an earlier test.
     */
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    private BotTool fTool;

    @Before
    public void setUp() throws IOException {
        fTool = BotTestSupport.open(BotTestSupport.copyExamples(fFolder.getRoot()));
    }

    @After
    public void tearDown() {
        BotTestSupport.reset();
    }

    /**
     * Looks only at the GSC2 result of the first copy with that exposure name; results for other
     * catalogs don't count.
     */
    private boolean isStored(String iExposureName) {
        return fTool.getResultStore().getResult(BotCatalog.GSC2, BotTestSupport.copy(fTool, iExposureName)) != null;
    }

    @Test
    public void statusNamesUncheckedVisitsUntilTheyAreChecked() throws IOException {
        BotHstProposalSpecification lProposal = (BotHstProposalSpecification) fTool.getContext().getLeadDocumentElement();
        assertTrue(fTool.getStatusIssue(lProposal).getLongText().startsWith("Visit(s) 1, 2 and 3 contain exposures"));
        BotExposureSpecification lFuv = BotTestSupport.copy(fTool, "FUV-IMAGE").getBotExposureSpec();
        assertTrue(fTool.stillNeedsToProcessThroughBot(lFuv));
        assertFalse(fTool.stillNeedsToProcessThroughBot(BotTestSupport.copy(fTool, "CCD-IMAGE").getBotExposureSpec()));

        // Batch mode is switched on before batchProcess and stays on until tearDown resets it;
        // after the run, FUV-IMAGE counts as processed.
        AbstractTinaController.setBatchMode(true);
        fTool.batchProcess(lProposal);
        assertNull(fTool.getStatusIssue(lProposal));
        assertFalse(fTool.stillNeedsToProcessThroughBot(lFuv));

        // A one-exposure cycle 18 proposal, written inline in the proposal text format, whose
        // single exposure uses ACS/SBC; the test expects its tool to raise no status issue for it.
        File lOld = fFolder.newFile("old.txt");
        Files.writeString(lOld.toPath(), "cycle 18\ntarget A 1 1\nvisit 1\nexposure E A ACS/SBC F115LP\n");
        BotTool lOldTool = BotTestSupport.open(lOld);
        assertNull(lOldTool.getStatusIssue((TinaDocument) lOldTool.getContext().getLeadDocumentElement()));
    }

    @Test
    public void onlyHstPhase2WithoutParallelIsSupported() {
        // Support needs both HST and the phase 2 mode name and no Parallel entry; adding Parallel
        // or swapping HST for JWST is rejected.
        String lPhase2 = TinaDocument.ProposalPhase.PHASE2MODE.getName();
        assertTrue(fTool.isDocumentTypeSupported(List.of("HST", lPhase2)));
        assertFalse(fTool.isDocumentTypeSupported(List.of("HST", lPhase2, "Parallel")));
        assertFalse(fTool.isDocumentTypeSupported(List.of("JWST", lPhase2)));
    }

    @Test
    public void hostEventsDropStaleResults() {
        // GSC2 results are stored for every copy first, so each later assertion shows whether an
        // event removed one.
        BotTestSupport.check(fTool, fTool.getGsc2Computer());
        TinaContext lContext = fTool.getContext();
        BotExposureCopy lFuv = BotTestSupport.copy(fTool, "FUV-IMAGE");

        // A BOT_TOOL_DATA event from the copy is expected to leave its result, while a config
        // change on the exposure drops only that exposure's result.
        lContext.firePropertyChange(new PropertyChangeEvent(lFuv, "BOT_TOOL_DATA", null, 1));
        assertTrue(isStored("FUV-IMAGE"));
        lContext.firePropertyChange(new PropertyChangeEvent(lFuv.getBotExposureSpec(), "config", null, 1));
        assertFalse(isStored("FUV-IMAGE"));
        assertTrue(isStored("NUV-IMAGE"));
        // Events from an exposure's target count too: renaming SKY's target drops SKY's result.
        lContext.firePropertyChange(new PropertyChangeEvent(BotTestSupport.copy(fTool, "SKY").getBotExposureSpec().getBotTarget(), "name", null, 1));
        assertFalse(isStored("SKY"));

        // A copy's parent is its exposure and the exposure's parent is its visit, so the changed
        // set holds TEST's visit, and changing the visit drops the result of the exposure under
        // it.
        lContext.fireAllElementsChanged(Set.of(), Set.of(BotTestSupport.copy(fTool, "TEST").getParent().getParent()));
        assertFalse(isStored("TEST"));

        // A view is built before proper motion is switched on; turning it on then drops
        // NUV-IMAGE's result but keeps PLANET's.
        fTool.getNewView(0);
        fTool.getExtentProvider().setApplyProperMotion(true);
        assertFalse(isStored("NUV-IMAGE"));
        assertTrue(isStored("PLANET"));
    }

    @Test
    public void targetsFromResourcesAndFromTheProposal() {
        // Coordinates come in as strings in degrees under the HstBrightObjectTarget tag names; a
        // parseable set gives an initialized target with RA 10.5.
        DataContainer lResources = new DataContainer();
        lResources.setDataValue(HstBrightObjectTarget.NAME_TAG_NAME, "STAR");
        lResources.setDataValue(HstBrightObjectTarget.RA_J2000_DEGREES_TAG_NAME, "10.5");
        lResources.setDataValue(HstBrightObjectTarget.DEC_J2000_DEGREES_TAG_NAME, "-5");
        HstBrightObjectTarget lTarget = new HstBrightObjectTarget();
        lTarget.initFromResources(lResources);
        assertTrue(lTarget.isInitialized());
        assertEquals(10.5, lTarget.getCoordinates().getRa().getDegrees(), 0.0);
        // Reusing the same target with a Dec that is not a number leaves it uninitialized, so a
        // failed init clears an earlier success.
        lResources.setDataValue(HstBrightObjectTarget.DEC_J2000_DEGREES_TAG_NAME, "south");
        lTarget.initFromResources(lResources);
        assertFalse(lTarget.isInitialized());

        BotExposureCopy lFuv = BotTestSupport.copy(fTool, "FUV-IMAGE");
        // FUV-IMAGE's proposal target gives Dec 2.0 from the example proposal, while PLANET's
        // target gives no initialized target.
        lTarget = new HstBrightObjectTarget(lFuv.getBotExposureSpec().getBotTarget());
        assertTrue(lTarget.isInitialized());
        assertEquals(2.0, lTarget.getCoordinates().getDec().getDegrees(), 0.0);
        assertFalse(new HstBrightObjectTarget(BotTestSupport.copy(fTool, "PLANET").getBotExposureSpec().getBotTarget()).isInitialized());
        // A predefined target counts as initialized with a name but no coordinates, so code using
        // these targets must allow null coordinates.
        lTarget = new HstBrightObjectTarget(new BotExternalPredefinedTarget("CATALOGUED"));
        assertTrue(lTarget.isInitialized());
        assertNull(lTarget.getCoordinates());
        assertNotNull(lTarget.getName());
    }
}
