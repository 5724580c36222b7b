/*
 * Stand-in for the host's predefined target: not the real thing.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

/**
 * A target defined outside the proposal.
 */
public class BotExternalPredefinedTarget extends BotTarget {

    /**
     * Makes a target of that name.
     */
    public BotExternalPredefinedTarget(String iName) {
        super(iName);
    }
}
