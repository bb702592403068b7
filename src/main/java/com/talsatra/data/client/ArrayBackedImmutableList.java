package com.talsatra.data.client;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.RandomAccess;

/**
 * A read-only list implementation that is backed by an array.
 *
 * @param <E> generic element
 */
public class ArrayBackedImmutableList<E> extends AbstractList<E> implements RandomAccess {

    private final E[] vals;
    private final int size;

    /**
     * Creates a list over the first {@code size} elements of the array.
     * @param vals an array of objects
     * @param size the number of items to track (the max number of items will be argument size)
     */
    ArrayBackedImmutableList(final E[] vals, final int size) {
        if (size < 0 || size > vals.length) {
            throw new IndexOutOfBoundsException("size=" + size + " not in [0," + vals.length + "]");
        }
        this.size = size;
        // The caller's array is kept, not copied, so later writes to its first size slots show
        // through this list.
        this.vals = vals;
    }

    @Override
    public E get(final int index) {
        // Only the upper bound is checked; a negative index reaches the array access, which throws
        // ArrayIndexOutOfBoundsException.
        if (index >= this.size) {
            throw new IndexOutOfBoundsException("index=" + index + " is >= " + this.size);
        } else {
            return vals[index];
        }
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayBackedImmutableIterator<E>(vals, size);
    }

    @Override
    public int size() {
        return size;
    }
}
