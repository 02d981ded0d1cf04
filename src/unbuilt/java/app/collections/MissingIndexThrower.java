package app.collections;

import functions.Callback;

/**
 * Callback that always throws IndexOutOfBoundsException naming the index given at construction; a
 * non-Integer argument throws ClassCastException first.
 */
public final class MissingIndexThrower implements Callback {

    public final int count;
    public MissingIndexThrower(int count) {
        this.count = count;
    }

    @Override
    public Object invoke(Object value) {
        ((Integer) value).intValue();
        throw new IndexOutOfBoundsException("Collection doesn't contain element at index "+ this.count +".");
    }
}
