/*
 * Stand-in for the tina framework's status interface: not the real thing.
 */
package edu.belsavel.tina.controller;

import edu.belsavel.tina.model.TinaDocument;

/**
 * A tool that reports an issue of a document.
 */
public interface Statusable {

    /** @return the issue of the document, or null when there is none */
    StatusIssue getStatusIssue(TinaDocument iDocument);

    /**
     * A short and a long text telling of an issue.
     */
    class StatusIssue {

        private final String fShortText;
        private final String fLongText;

        /**
         * Makes an issue from its texts.
         */
        public StatusIssue(String iShortText, String iLongText) {
            fShortText = iShortText;
            fLongText = iLongText;
        }

        /** @return the short text */
        public String getShortText() {
            return fShortText;
        }

        /** @return the long text */
        public String getLongText() {
            return fLongText;
        }
    }
}
