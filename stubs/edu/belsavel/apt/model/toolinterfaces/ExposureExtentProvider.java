/*
 * Stand-in for the host's exposure extent tool: not the real thing. Gives the area an exposure
 * covers, a circle of a fixed radius round its fixed target, moved by the target's proper motion
 * when that is applied.
 */
package edu.belsavel.apt.model.toolinterfaces;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTarget;
import edu.belsavel.util.angle.Angle;
import edu.belsavel.util.coords.Coords;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.time.LocalDate;

/**
 * The host tool that knows where exposures point.
 */
public class ExposureExtentProvider {

    /** The radius of an exposure's field, in degrees. */
    public static final double FIELD_RADIUS = 0.05;

    private final PropertyChangeSupport fSupport = new PropertyChangeSupport(this);
    private boolean fApplyProperMotion = false;

    /** @return true when proper motion moves the extents */
    public boolean getApplyProperMotion() {
        return fApplyProperMotion;
    }

    /** Turns proper motion on or off and tells the listeners. */
    public void setApplyProperMotion(boolean iApply) {
        boolean lOld = fApplyProperMotion;
        fApplyProperMotion = iApply;
        fSupport.firePropertyChange("applyProperMotion", lOld, iApply);
    }

    /** Registers a listener of the proper motion flag. */
    public void addApplyProperMotionListener(PropertyChangeListener iListener) {
        fSupport.addPropertyChangeListener(iListener);
    }

    /** @return the epoch, as a decimal year, six months from today */
    public double getPmDisplayEpoch() {
        LocalDate l = LocalDate.now().plusMonths(6);
        return l.getYear() + (l.getDayOfYear() - 1) / (double) l.lengthOfYear();
    }

    /** @return the extent of the copy; its centre is null when the target is not fixed */
    public ExposureExtent getExposureExtent(BotExposureCopy iCopy) {
        BotTarget lTarget = iCopy.getBotExposureSpec().getBotTarget();
        Coords lCenter = null;
        if (lTarget instanceof BotFixedTarget) {
            BotFixedTarget lFixed = (BotFixedTarget) lTarget;
            lCenter = lFixed.getBotTargetPosition().getCoordinates();
            if (fApplyProperMotion && lFixed.hasPM()) {
                // Positions are for J2000; proper motion is in mas/yr, the RA part along the sky.
                double lYears = getPmDisplayEpoch() - 2000.0;
                double lDec = lCenter.getDec().getDegrees() + lFixed.getPmDec() * lYears / 3.6e6;
                double lRa = lCenter.getRa().getDegrees()
                        + lFixed.getPmRa() * lYears / 3.6e6 / Math.cos(Math.toRadians(lDec));
                lCenter = new Coords(Angle.degrees(lRa), Angle.degrees(lDec));
            }
        }
        return new ExposureExtent(lCenter, FIELD_RADIUS);
    }
}
