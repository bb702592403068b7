package com.talsatra.data.client;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A read-only set implementation that is backed by an array.
 *
 * @param <E> generic element
 */
public class ArrayBackedImmutableSet<E> extends AbstractSet<E> {

    private final E[] vals;
    /**
     * Create an immutable set.
     * @param values an array of objects backing this object.
     */
    ArrayBackedImmutableSet(final E[] values) {
        vals = values;
    }

    @Override
    public Iterator<E> iterator() {
        // Size is the whole array length, so the array must hold distinct elements to behave as a
        // set.
        return new ArrayBackedImmutableIterator<>(vals, vals.length);
    }

    @Override
    public int size() {
        return vals.length;
    }

}
