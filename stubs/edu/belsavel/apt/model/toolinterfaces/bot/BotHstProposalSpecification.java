/*
 * Stand-in for the host's proposal: not the real thing. The root of the proposal tree: its
 * cycle, its file, its targets and visits.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import edu.belsavel.tina.model.TinaDocument;

import java.io.File;

/**
 * An HST proposal.
 */
public class BotHstProposalSpecification extends TinaDocument {

    private final File fFile;
    private final int fCycle;
    private final BotTargets fTargets = add(new BotTargets());

    /**
     * Makes an empty proposal of that cycle read from the file.
     */
    public BotHstProposalSpecification(File iFile, int iCycle) {
        fFile = iFile;
        fCycle = iCycle;
    }

    /** @return the file the proposal was read from */
    public File getFile() {
        return fFile;
    }

    /** @return the proposal's cycle */
    public int getProposalCycleNumber() {
        return fCycle;
    }

    /** @return the proposal's targets */
    public BotTargets getBotTargets() {
        return fTargets;
    }

    @Override
    public String toString() {
        return "Proposal " + fFile;
    }
}
