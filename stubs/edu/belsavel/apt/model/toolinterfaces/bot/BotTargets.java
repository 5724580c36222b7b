/*
 * Stand-in for the host's target list: not the real thing.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import edu.belsavel.tina.model.TinaDocumentElement;

import java.util.List;

/**
 * The targets of a proposal.
 */
public class BotTargets extends TinaDocumentElement {

    /** @return the fixed targets */
    public List<BotFixedTarget> getFixedTargets() {
        return getChildren(BotFixedTarget.class);
    }
}
