/*
 * Stand-in for the host's exposure: not the real thing.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import edu.belsavel.tina.model.TinaDocumentElement;

/**
 * An exposure of a visit.
 */
public class BotExposureSpecification extends TinaDocumentElement {

    private final String fName;
    private final BotTarget fTarget;
    private final String fConfig;
    private final String fSpectralElement;
    private boolean fProcessed = false;

    /**
     * Makes the exposure.
     */
    public BotExposureSpecification(String iName, BotTarget iTarget, String iConfig, String iSpectralElement) {
        fName = iName;
        fTarget = iTarget;
        fConfig = iConfig;
        fSpectralElement = iSpectralElement;
    }

    /** @return the exposure's name */
    public String getName() {
        return fName;
    }

    /** @return the instrument configuration, such as STIS/NUV-MAMA */
    public String getConfig() {
        return fConfig;
    }

    /** @return the spectral element */
    public String getSpectralElement() {
        return fSpectralElement;
    }

    /** @return the target */
    public BotTarget getBotTarget() {
        return fTarget;
    }

    /** @return true once the exposure went through the bright object check */
    public boolean wasProcessedUsingBot() {
        return fProcessed;
    }

    /** Marks the exposure as checked or not. */
    public void setProccessedUsingBot(boolean iProcessed) {
        fProcessed = iProcessed;
    }
}
