/*
 * Orders SortEntry objects by their sortKey fields, and the result comes from p_2.j applied to
 * both keys.
 */
package app.notify;

import app.sorting.SortEntry;

import android.support.v4.media.session.p_2;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o2) {
        return p_2.j(((SortEntry) o).sortKey, ((SortEntry) o2).sortKey);
    }
}
