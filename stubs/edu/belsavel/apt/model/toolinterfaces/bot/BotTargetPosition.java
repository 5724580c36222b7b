/*
 * Stand-in for the host's target position: not the real thing.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import edu.belsavel.util.coords.Coords;

/**
 * Where a fixed target stands.
 */
public class BotTargetPosition {

    private final Coords fCoordinates;

    /**
     * Makes the position.
     */
    public BotTargetPosition(Coords iCoordinates) {
        fCoordinates = iCoordinates;
    }

    /** @return the coordinates, J2000 */
    public Coords getCoordinates() {
        return fCoordinates;
    }
}
