/*
 * Runs the whole tool in batch mode on a copy of the example proposal, then reads the VOTable
 * files written beside it. There is one file per exposure copy and catalog, and GALEX files carry
 * a "-galex" suffix. System properties choose which catalogs are written, the catalog to query,
 * the padding, and whether ignored sources are kept.
 */
package edu.belsavel.bot.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.belsavel.tina.controller.TinaController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The batch checks, run from the start on the example proposal.
 */
public class BotBatchTest {

    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    @After
    public void tearDown() {
        BotTestSupport.reset();
    }

    /**
     * Properties must come in name, value pairs. They are set before main runs so that the batch
     * run reads them.
     */
    private void runBatch(String... iProperties) throws IOException {
        File lProposal = BotTestSupport.copyExamples(fFolder.getRoot());
        for (int i = 0; i < iProperties.length; i += 2) {
            System.setProperty(iProperties[i], iProperties[i + 1]);
        }
        // Runs the controller in-process, so the files exist by the time it returns.
        TinaController.main(new String[]{"-batch", lProposal.getPath()});
    }

    private String read(String iName) throws IOException {
        // Files are named proposal.<visit>_-_<exposure>.vot, with -galex before .vot for GALEX, in
        // the temporary folder.
        return Files.readString(new File(fFolder.getRoot(), "proposal." + iName + ".vot").toPath());
    }

    /** @return the row of that source and response type, or "" */
    private String row(String iVot, String iId, String iResponseType) {
        // A row matches when its first cell is the id and one cell equals the response type. An
        // empty type matches a row with an empty cell, as message rows have.
        for (String l : iVot.split("\n")) {
            if (l.startsWith("<TR><TD>" + iId + "</TD>") && l.contains("<TD>" + iResponseType + "</TD>")) {
                return l;
            }
        }
        return "";
    }

    @Test
    public void gsc2BatchWritesEachCopysResults() throws IOException {
        runBatch();
        // The bright source is over its local limit and the faint one is safe. GSC-FAR has no row,
        // and by default no GALEX file is written.
        String l = read("Visit_1_-_FUV-IMAGE");
        assertTrue(row(l, "GSC-BRIGHT", "local").contains("<TD>398.10717"));
        assertTrue(row(l, "GSC-BRIGHT", "local").contains("<TD>VIOLATION</TD>"));
        assertTrue(row(l, "GSC-FAINT", "global").contains("<TD>SAFE</TD>"));
        assertFalse(l.contains("GSC-FAR"));
        assertFalse(new File(fFolder.getRoot(), "proposal.Visit_1_-_FUV-IMAGE-galex.vot").exists());
    }

    @Test
    public void galexBatchFiltersCorrectsAndChecksTheField() throws IOException {
        // Asks for GALEX output and keeps the sources the GALEX check would otherwise leave out.
        runBatch("apt.bot.vot.catalogs", "galex", "bot.show.ignored.results", "true");
        String l = read("Visit_1_-_FUV-IMAGE-galex");
        // FUV 13.0 is 631 counts/s before the GALEX dead-time correction, 784.6 after it.
        assertTrue(row(l, "GLX-BRIGHT", "local").contains("<TD>784.5667"));
        // The deeper-survey and too-bright sources appear as message rows with no response type,
        // only because ignored results are shown.
        assertTrue(row(l, "GLX-DEEP", "").contains("<TD>SAFE</TD><TD>Targets from the MIS survey"));
        assertTrue(row(l, "GLX-TOO-BRIGHT", "").contains("<TD>UNKNOWN</TD><TD>Target is too bright"));
        // The field line carries the total rate to two decimals through GalexFieldResult.
        assertTrue(l.contains("The Field Global Limit is safe.\nThe Total global Rate for this field is: 804.60 counts/s"));
        // Only GALEX was requested, so no GSC2 file exists.
        assertFalse(new File(fFolder.getRoot(), "proposal.Visit_1_-_FUV-IMAGE.vot").exists());
    }

    @Test
    public void ignoredSourcesAreLeftOutUnlessAsked() throws IOException {
        runBatch("apt.bot.vot.catalogs", "galex");
        assertFalse(read("Visit_1_-_FUV-IMAGE-galex").contains("GLX-DEEP"));
    }

    @Test
    public void testTargetIsCheckedInsteadOfTheCatalog() throws IOException {
        // With bot.catalog set, the test target's own values are checked in place of catalog
        // sources.
        runBatch("bot.catalog", "GALEX");
        String l = read("Visit_3_-_TEST");
        assertTrue(row(l, "BOT-TEST-STAR", "local").contains("<TD>1000.0</TD>"));
        // Counts the "<TR>" occurrences, so the file has exactly two rows and nothing from a
        // catalog.
        assertEquals(2, l.split("<TR>").length - 1);
        // Other copies query the named catalog, GALEX here, and their rows land in the GSC2 file.
        assertTrue(row(read("Visit_1_-_FUV-IMAGE"), "GLX-BRIGHT", "local").contains("<TD>VIOLATION</TD>"));
    }

    @Test
    public void paddingWidensTheSearch() throws IOException {
        runBatch();
        // The default padding reaches GSC-EDGE. The folder is then recreated so the second run
        // starts without the first run's files.
        assertTrue(read("Visit_1_-_FUV-IMAGE").contains("GSC-EDGE"));
        fFolder.delete();
        fFolder.create();
        // With padding off, the radius is PADDING_DEGREES smaller and the edge source falls
        // outside it.
        runBatch("bot.padding", "false");
        assertFalse(read("Visit_1_-_FUV-IMAGE").contains("GSC-EDGE"));
    }

    @Test
    public void failuresKeepTheirStatus() throws IOException {
        // Both catalogs are written, and the query goes to a catalog name that fails, so different
        // copies take different failure paths.
        runBatch("apt.bot.vot.catalogs", "gsc2,galex", "bot.catalog", "MISSING");
        // The CCD copy is unsupported, the planet copy can't be set up, and the image copies fail
        // at the query. Each status reaches its file as a value attribute.
        assertTrue(read("Visit_1_-_CCD-IMAGE").contains("value=\"Exposure not supported.\""));
        assertTrue(read("Visit_2_-_PLANET-galex").contains("value=\"Unable to initialize exposure.\""));
        assertTrue(read("Visit_1_-_FUV-IMAGE").contains("value=\"Processing Error: Couldn't get Targets from MISSING: "));
        assertTrue(read("Visit_1_-_NUV-IMAGE-galex").contains("value=\"Processing Error: Couldn't get Targets from MISSING: "));
    }
}
