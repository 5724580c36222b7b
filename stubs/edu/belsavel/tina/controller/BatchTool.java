/*
 * Stand-in for the tina framework's batch tool interface: not the real thing.
 */
package edu.belsavel.tina.controller;

import edu.belsavel.tina.model.TinaDocumentElement;

import java.util.List;

/**
 * A tool that the host runs from the command line.
 */
public interface BatchTool {

    /** The batch run starts on these elements. */
    void startingBatchProcess(List iElements);

    /** Processes one element. */
    void batchProcess(TinaDocumentElement iElement);

    /** The batch run has ended. */
    void endingBatchProcess(List iElements);

    /** @return the element classes that batchProcess takes */
    Class[] getBatchProcessingClasses();
}
