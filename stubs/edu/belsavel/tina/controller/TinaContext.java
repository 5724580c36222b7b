/*
 * Stand-in for the tina framework's context: not the real thing. Holds the lead and current
 * elements and hands the host's events to the listeners registered with it.
 */
package edu.belsavel.tina.controller;

import edu.belsavel.tina.model.TinaDocumentElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The elements a tool works on.
 */
public class TinaContext {

    private final TinaDocumentElement fLeadElement;
    private final List<TinaDocumentElement> fCurrentElements;
    private final List<TinaContextListener> fContextListeners = new ArrayList<TinaContextListener>();
    private final List<TinaAllElementsListener> fAllElementsListeners = new ArrayList<TinaAllElementsListener>();
    private final List<Map.Entry<Class, PropertyChangeListener>> fPropertyListeners = new ArrayList<Map.Entry<Class, PropertyChangeListener>>();

    /**
     * Makes a context led by one element and holding the current ones.
     */
    public TinaContext(TinaDocumentElement iLeadElement, List<TinaDocumentElement> iCurrentElements) {
        fLeadElement = iLeadElement;
        fCurrentElements = new ArrayList<TinaDocumentElement>(iCurrentElements);
    }

    /** @return the lead element */
    public TinaDocumentElement getLeadDocumentElement() {
        return fLeadElement;
    }

    /** @return the current elements */
    public List<TinaDocumentElement> getCurrentDocumentElements() {
        return new ArrayList<TinaDocumentElement>(fCurrentElements);
    }

    /** Registers a listener of context changes. */
    public void addTinaContextListener(TinaContextListener iListener) {
        fContextListeners.add(iListener);
    }

    /** Registers a listener of all-elements changes. */
    public void addAllElementsListener(TinaAllElementsListener iListener) {
        fAllElementsListeners.add(iListener);
    }

    /** Registers a listener of property changes of elements of that class (all properties). */
    public void addPropertyChangeListener(Class iClass, PropertyChangeListener iListener, Vector<String> iNames) {
        fPropertyListeners.add(Map.entry(iClass, iListener));
    }

    /** Changes the current elements and tells the context listeners. */
    public void fireContextChanged(Set<TinaDocumentElement> iAdded, Set<TinaDocumentElement> iRemoved) {
        fCurrentElements.removeAll(iRemoved);
        fCurrentElements.addAll(iAdded);
        for (TinaContextListener l : fContextListeners) {
            l.contextChanged(iAdded, iRemoved);
        }
    }

    /** Tells the all-elements listeners. */
    public void fireAllElementsChanged(Set<TinaDocumentElement> iAdded, Set<TinaDocumentElement> iRemoved) {
        for (TinaAllElementsListener l : fAllElementsListeners) {
            l.allElementsChanged(iAdded, iRemoved);
        }
    }

    /** Tells the listeners registered for the class of the event's source. */
    public void firePropertyChange(PropertyChangeEvent iEvent) {
        for (Map.Entry<Class, PropertyChangeListener> l : fPropertyListeners) {
            if (l.getKey().isInstance(iEvent.getSource())) {
                l.getValue().propertyChange(iEvent);
            }
        }
    }
}
