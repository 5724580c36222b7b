/*
 * Stand-in for the tina framework's controller base: not the real thing. Holds the batch mode
 * flag that the start sets.
 */
package edu.belsavel.tina.controller;

/**
 * Base of the host's controller.
 */
public abstract class AbstractTinaController {

    private static boolean sBatchMode = false;

    /**
     * @return true when the host runs without a screen, from the command line
     */
    public static boolean isBatchMode() {
        return sBatchMode;
    }

    /**
     * Sets the batch mode flag.
     */
    public static void setBatchMode(boolean iBatchMode) {
        sBatchMode = iBatchMode;
    }
}
