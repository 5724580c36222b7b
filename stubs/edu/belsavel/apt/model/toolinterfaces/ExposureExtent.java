/*
 * Stand-in for the host's exposure extent: not the real thing. The area of the sky an exposure
 * covers, a circle round a centre.
 */
package edu.belsavel.apt.model.toolinterfaces;

import edu.belsavel.util.coords.Coords;

/**
 * The area of the sky an exposure covers.
 */
public class ExposureExtent {

    private Coords fCenter;
    private final double fRadius;

    /**
     * Makes a circle of that radius, in degrees, round the centre.
     */
    public ExposureExtent(Coords iCenter, double iRadius) {
        fCenter = iCenter;
        fRadius = iRadius;
    }

    /** Moves the circle to a new centre. */
    public void setExtentCenter(Coords iCenter) {
        fCenter = iCenter;
    }

    /** @return the centre */
    public Coords getExtentCenter() {
        return fCenter;
    }

    /** @return the radius in degrees */
    public double getRadius() {
        return fRadius;
    }

    /** @return true when the position lies in the circle */
    public boolean contains(Coords iCoords) {
        double lDec1 = Math.toRadians(fCenter.getDec().getDegrees());
        double lDec2 = Math.toRadians(iCoords.getDec().getDegrees());
        double lDeltaRa = Math.toRadians(iCoords.getRa().getDegrees() - fCenter.getRa().getDegrees());
        double lCos = Math.sin(lDec1) * Math.sin(lDec2) + Math.cos(lDec1) * Math.cos(lDec2) * Math.cos(lDeltaRa);
        return Math.toDegrees(Math.acos(Math.min(1.0, lCos))) <= fRadius;
    }

    @Override
    public String toString() {
        return "circle of " + fRadius + " deg round " + fCenter;
    }
}
