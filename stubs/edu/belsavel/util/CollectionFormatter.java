/*
 * Stand-in for the host's list formatter: not the real thing.
 */
package edu.belsavel.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes a collection as text.
 */
public enum CollectionFormatter {

    /** "1", "1 and 2", "1, 2 and 3". */
    AND_SEPARATED;

    /** @return the items joined by commas, the last by "and" */
    public String format(Collection<?> iItems) {
        List<String> l = new ArrayList<String>();
        for (Object lItem : iItems) {
            l.add(String.valueOf(lItem));
        }
        if (l.size() < 2) {
            return String.join("", l);
        }
        return String.join(", ", l.subList(0, l.size() - 1)) + " and " + l.get(l.size() - 1);
    }
}
