package com.talsatra.data.client;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A read-only iterator that is backed by an array.
 *
 * @param <E> generic element
 */
class ArrayBackedImmutableIterator<E> implements Iterator<E> {

    private final E[] vals;
    private final int size;
    private int index = 0;

    /**
     * Creates an iterator over the first {@code size} elements of the array.
     * @param vals an array of objects
     * @param size the number of elements to iterate over
     */
    ArrayBackedImmutableIterator(final E[] vals, final int size) {
        // Checked once here so next() can index the array directly; size 0 gives an iterator that
        // is empty from the start.
        if (size < 0 || size > vals.length) {
            throw new IndexOutOfBoundsException("size=" + size + " not in [0," + vals.length + "]");
        }
        this.size = size;
        this.vals = vals;
    }
    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public E next() {
        if (index >= size) {
            throw new NoSuchElementException();
        } else {
            // Post-increment returns the current slot, then advances the cursor.
            return vals[index++];
        }
    }
}
