/*
 * Stand-in for the tina framework's context listener: not the real thing.
 */
package edu.belsavel.tina.controller;

import edu.belsavel.tina.model.TinaDocumentElement;

import java.util.Set;

/**
 * Told when the elements of the context change.
 */
public interface TinaContextListener {

    /** The context gained and lost these elements. */
    void contextChanged(Set<TinaDocumentElement> iAdded, Set<TinaDocumentElement> iRemoved);
}
