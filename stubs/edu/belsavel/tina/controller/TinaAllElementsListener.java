/*
 * Stand-in for the tina framework's all-elements listener: not the real thing.
 */
package edu.belsavel.tina.controller;

import edu.belsavel.tina.model.TinaDocumentElement;

import java.util.Set;

/**
 * Told when elements are added to or removed from the documents.
 */
public interface TinaAllElementsListener {

    /** The documents gained and lost these elements. */
    void allElementsChanged(Set<TinaDocumentElement> iAdded, Set<TinaDocumentElement> iRemoved);
}
