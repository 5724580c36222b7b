/*
 * Stand-in for the host's visit: not the real thing.
 */
package edu.belsavel.apt.model.toolinterfaces.bot;

import edu.belsavel.tina.model.TinaDocumentElement;

import java.util.List;

/**
 * A visit of a proposal, holding exposures.
 */
public class BotVisitSpecification extends TinaDocumentElement {

    private final int fNumber;

    /**
     * Makes the visit of that number.
     */
    public BotVisitSpecification(int iNumber) {
        fNumber = iNumber;
    }

    /** @return the visit's number */
    public int getNumber() {
        return fNumber;
    }

    /** @return the visit's exposures */
    public List<BotExposureSpecification> getExposures() {
        return getChildren(BotExposureSpecification.class);
    }
}
