/*
 * Stand-in for the host's moving target settings: not the real thing. Start, end and step of
 * the planning span.
 */
package edu.belsavel.hst.apt.model;

import java.util.Date;
import java.util.Objects;

/**
 * The planning span for a moving target.
 */
public class MossSandbox {

    private final Date fStart;
    private final Date fEnd;
    private final Float fStepInterval;
    private final String fStepUnits;

    /**
     * Makes the settings.
     */
    public MossSandbox(Date iStart, Date iEnd, Float iStepInterval, String iStepUnits) {
        fStart = iStart;
        fEnd = iEnd;
        fStepInterval = iStepInterval;
        fStepUnits = iStepUnits;
    }

    /** @return the start, or null */
    public Date getSandboxMossStart() {
        return fStart;
    }

    /** @return the end, or null */
    public Date getSandboxMossEnd() {
        return fEnd;
    }

    /** @return the step, or null */
    public Float getSandboxMossStepInterval() {
        return fStepInterval;
    }

    /** @return the units of the step */
    public String getSandboxMossStepUnits() {
        return fStepUnits;
    }

    @Override
    public boolean equals(Object iOther) {
        if (!(iOther instanceof MossSandbox)) {
            return false;
        }
        MossSandbox l = (MossSandbox) iOther;
        return Objects.equals(fStart, l.fStart) && Objects.equals(fEnd, l.fEnd)
                && Objects.equals(fStepInterval, l.fStepInterval) && Objects.equals(fStepUnits, l.fStepUnits);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fStart, fEnd, fStepInterval, fStepUnits);
    }
}
