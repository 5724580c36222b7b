/*
 * Stand-in for the coordinates library: not the real thing. A position on the sky, right
 * ascension and declination.
 */
package edu.belsavel.util.coords;

import edu.belsavel.util.angle.Angle;

/**
 * A position on the sky.
 */
public final class Coords {

    private final Angle fRa;
    private final Angle fDec;

    /**
     * Makes the position from its right ascension and declination.
     */
    public Coords(Angle iRa, Angle iDec) {
        fRa = iRa;
        fDec = iDec;
    }

    /** @return the right ascension */
    public Angle getRa() {
        return fRa;
    }

    /** @return the declination */
    public Angle getDec() {
        return fDec;
    }

    @Override
    public String toString() {
        return String.format("%.6f %+.6f", fRa.getDegrees(), fDec.getDegrees());
    }
}
