/*
 * Stand-in for the angle library: not the real thing. An angle kept in degrees.
 */
package edu.belsavel.util.angle;

/**
 * An angle.
 */
public final class Angle {

    private final double fDegrees;

    private Angle(double iDegrees) {
        fDegrees = iDegrees;
    }

    /** @return the angle of that many degrees */
    public static Angle degrees(double iDegrees) {
        return new Angle(iDegrees);
    }

    /** @return the angle in degrees */
    public double getDegrees() {
        return fDegrees;
    }
}
