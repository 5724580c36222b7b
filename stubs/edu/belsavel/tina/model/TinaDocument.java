/*
 * Stand-in for the tina framework's document: not the real thing. The root of a document tree
 * and the names of its types.
 */
package edu.belsavel.tina.model;

/**
 * A document the host has open.
 */
public abstract class TinaDocument extends TinaDocumentElement {

    /** The observatories a document is for. */
    public enum ObservatoryName { HST }

    /** The phases of a proposal. */
    public enum ProposalPhase {
        PHASE2MODE("Phase II");

        private final String fName;

        ProposalPhase(String iName) {
            fName = iName;
        }

        /** @return the name of the phase as a document type */
        public String getName() {
            return fName;
        }
    }
}
