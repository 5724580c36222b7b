/*
 * Shared setup for the bot tool tests: copyExamples gives a test folder the example proposal and
 * its catalog files and points bot.catalog.dir at it, then open loads that proposal and returns
 * its BotTool. System properties and the batch mode flag are global, so each test calls reset
 * afterwards.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.tina.controller.AbstractTinaController;
import edu.belsavel.tina.controller.TinaController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Opens the example proposal as the start does, from a folder of the test's own.
 */
final class BotTestSupport {

    private BotTestSupport() {
    }

    /**
     * Files.copy refuses an existing target, so the folder must not already hold these files.
     */
    static File copyExamples(File iFolder) throws IOException {
        for (String l : new String[]{"proposal.txt", "GSC2.csv", "GALEX.csv"}) {
            Files.copy(Paths.get("examples", l), new File(iFolder, l).toPath());
        }
        System.setProperty("bot.catalog.dir", iFolder.getPath());
        return new File(iFolder, "proposal.txt");
    }

    /**
     * get(0) throws when the controller has no BotTool for this proposal.
     */
    static BotTool open(File iProposal) throws IOException {
        return (BotTool) new TinaController(iProposal).getToolsOfType(BotTool.class).get(0);
    }

    /** Computes and stores the results of every copy of the context, as the check thread does. */
    static void check(BotTool iTool, BotComputationExecutor iExecutor) {
        for (BotExposureCopy l : iTool.getResultStore().getAllExposuresFromContext(iTool.getCurrentContext())) {
            iTool.getResultStore().storeResult(iExecutor, l, iExecutor.computeResults(l));
        }
    }

    /**
     * Takes the first copy whose exposure name matches exactly; if none matches, the test fails.
     */
    static BotExposureCopy copy(BotTool iTool, String iExposureName) {
        for (BotExposureCopy l : iTool.getResultStore().getAllExposuresFromContext(iTool.getCurrentContext())) {
            if (l.getExposureName().equals(iExposureName)) {
                return l;
            }
        }
        throw new AssertionError("No exposure " + iExposureName);
    }

    static void reset() {
        for (String l : new String[]{"bot.catalog.dir", "bot.catalog", "bot.padding", "apt.bot.vot.catalogs", "bot.show.ignored.results"}) {
            System.clearProperty(l);
        }
        AbstractTinaController.setBatchMode(false);
    }
}
