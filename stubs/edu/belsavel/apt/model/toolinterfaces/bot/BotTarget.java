/*
 * Stand-in for the host's target: not the real thing.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import edu.belsavel.tina.model.TinaDocumentElement;

/**
 * A target of a proposal.
 */
public abstract class BotTarget extends TinaDocumentElement {

    private final String fName;

    /**
     * Makes a target of that name.
     */
    protected BotTarget(String iName) {
        fName = iName;
    }

    /** @return the target's name */
    public String getName() {
        return fName;
    }

    @Override
    public String toString() {
        return fName;
    }
}
