/*
 * Stand-in for the tina framework's tool base: not the real thing. Holds the enabled flag.
 */
package edu.belsavel.tina.controller;

/**
 * Base of the tools that the host drives.
 */
public abstract class AbstractTinaToolController implements TinaToolController {

    protected boolean fEnabled = true;

    /**
     * Sets whether the tool may do work.
     */
    public void setEnabled(boolean iEnabled) {
        fEnabled = iEnabled;
    }

    /**
     * @return true when the tool may do work
     */
    public boolean isEnabled() {
        return fEnabled;
    }
}
