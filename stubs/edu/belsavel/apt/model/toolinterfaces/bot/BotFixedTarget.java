/*
 * Stand-in for the host's fixed target: not the real thing. Position, proper motion and the
 * magnitudes given in the proposal.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import java.util.Map;

/**
 * A target fixed on the sky.
 */
public class BotFixedTarget extends BotTarget {

    private final BotTargetPosition fPosition;
    private final double fPmRa;
    private final double fPmDec;
    private final Map<String, Double> fMagnitudes;

    /**
     * Makes the target; proper motion in mas/yr, magnitudes by band.
     */
    public BotFixedTarget(String iName, BotTargetPosition iPosition, double iPmRa, double iPmDec, Map<String, Double> iMagnitudes) {
        super(iName);
        fPosition = iPosition;
        fPmRa = iPmRa;
        fPmDec = iPmDec;
        fMagnitudes = iMagnitudes;
    }

    /** @return the position */
    public BotTargetPosition getBotTargetPosition() {
        return fPosition;
    }

    /** @return true when the target has a proper motion */
    public boolean hasPM() {
        return fPmRa != 0.0 || fPmDec != 0.0;
    }

    /** @return the proper motion in right ascension, mas/yr */
    public double getPmRa() {
        return fPmRa;
    }

    /** @return the proper motion in declination, mas/yr */
    public double getPmDec() {
        return fPmDec;
    }

    /** @return the magnitudes by band */
    public Map<String, Double> getMagnitudes() {
        return fMagnitudes;
    }
}
