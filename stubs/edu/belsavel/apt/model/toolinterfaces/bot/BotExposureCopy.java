/*
 * Stand-in for the host's exposure copy: not the real thing. One copy of an exposure, under it.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import edu.belsavel.hst.apt.model.MossSandbox;
import edu.belsavel.tina.model.TinaDocumentElement;

/**
 * One copy of an exposure.
 */
public class BotExposureCopy extends TinaDocumentElement {

    private MossSandbox fMossSandbox = null;

    /** @return the exposure this is a copy of */
    public BotExposureSpecification getBotExposureSpec() {
        return (BotExposureSpecification) getParent();
    }

    /** @return the exposure's configuration */
    public String getConfig() {
        return getBotExposureSpec().getConfig();
    }

    /** @return true when the target is a solar system target */
    public boolean isMovingTarget() {
        return getBotExposureSpec().getBotTarget() instanceof BotSolarSystemTarget;
    }

    /** @return the MOSS settings, or null */
    public MossSandbox getMossSandbox() {
        return fMossSandbox;
    }

    /** Sets the MOSS settings. */
    public void setMossSandbox(MossSandbox iMossSandbox) {
        fMossSandbox = iMossSandbox;
    }

    /** @return the number of the visit */
    public int getVisitNumber() {
        return ((BotVisitSpecification) getBotExposureSpec().getParent()).getNumber();
    }

    /** @return the exposure's name */
    public String getExposureName() {
        return getBotExposureSpec().getName();
    }

    @Override
    public String toString() {
        return "Visit " + getVisitNumber() + " / " + getExposureName();
    }
}
