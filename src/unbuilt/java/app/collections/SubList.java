package app.collections;

import utils.PackageUtils;

import text.UrlBuilder;

import java.util.RandomAccess;

/**
 * Read-only view of source over the range fromIndex to toIndex, excluding toIndex. Construction
 * checks the range with checkRangeIndexes against the source's size at that moment and fixes
 * count. For example, 2 to 5 gives count 3, and get(1) reads source.get(3).
 */
public final class SubList extends BaseList implements RandomAccess {
    public final int count;
    public final int offset;
    public final BaseList source;

    public SubList(BaseList source, int fromIndex, int toIndex) {
        this.source = source;
        this.offset = fromIndex;
        PackageUtils.checkRangeIndexes(fromIndex, toIndex, source.size());
        this.count = toIndex - fromIndex;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public Object get(int index) {
        int size = count;
        // The bounds check uses the view's count, not the source size, so get(3) on a count of 3
        // throws with a message built from the index and size.
        if ((index < 0) || (index >= size)) {
            throw new IndexOutOfBoundsException(UrlBuilder.concat(index, size, "index: ", ", size: "));
        }
        return source.get(offset + index);
    }
}
