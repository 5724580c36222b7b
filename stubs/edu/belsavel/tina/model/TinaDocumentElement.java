/*
 * Stand-in for the tina framework's document element: not the real thing. A node of the
 * document tree with its parent and children.
 */
package edu.belsavel.tina.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a document.
 */
public class TinaDocumentElement {

    private TinaDocumentElement fParent = null;
    private final List<TinaDocumentElement> fChildren = new ArrayList<TinaDocumentElement>();

    /**
     * Adds a child to this element.
     *
     * @return the child
     */
    public <T extends TinaDocumentElement> T add(T iChild) {
        ((TinaDocumentElement) iChild).fParent = this;
        fChildren.add(iChild);
        return iChild;
    }

    /** @return the parent, or null for a document */
    public TinaDocumentElement getParent() {
        return fParent;
    }

    /** @return the document this element belongs to, or null */
    public TinaDocument getTinaDocument() {
        TinaDocumentElement l = this;
        while (l != null && !(l instanceof TinaDocument)) {
            l = l.fParent;
        }
        return (TinaDocument) l;
    }

    /** @return the descendants of that type, in document order */
    public <T> List<T> getChildren(Class<T> iClass) {
        List<T> lResult = new ArrayList<T>();
        for (TinaDocumentElement l : fChildren) {
            if (iClass.isInstance(l)) {
                lResult.add(iClass.cast(l));
            }
            lResult.addAll(l.getChildren(iClass));
        }
        return lResult;
    }
}
