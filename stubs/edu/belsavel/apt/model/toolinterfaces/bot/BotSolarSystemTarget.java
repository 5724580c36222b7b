/*
 * Stand-in for the host's solar system target: not the real thing.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

/**
 * A moving target.
 */
public class BotSolarSystemTarget extends BotTarget {

    /**
     * Makes a target of that name.
     */
    public BotSolarSystemTarget(String iName) {
        super(iName);
    }
}
