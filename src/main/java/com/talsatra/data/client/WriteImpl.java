/*
 * Backs Write with an ArrayList: each overload appends its argument and returns this, wrapping
 * bare attribute values in a new Row first.
 */
package com.talsatra.data.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WriteImpl extends ArrayList<Object> implements Write {
	@Override
	public Write add(final Map<?, ?> row) {
		super.add(row);
		return this;
	}

	@Override
	public Write add(final Row row) {
		super.add(row);
		return this;
	}

	@Override
	public Write add(final AttrValue singletonRow) {
		// Wrapping the value in an array routes the call to the varargs overload; without it, the
		// call would resolve to this method again.
		return add(new AttrValue[] {singletonRow});
	}

	@Override
	public Write add(final AttrValue... row) {
		return add(Row.of().add(row));
	}

	@Override
	public Write addAll(final Write write) {
		// The other write's elements are appended individually.
		super.addAll(write);
		return this;
	}

	/**
	 * @param fn a {@link Function}
	 */
	@Override
	public Write add(final List<Object> fn) {
		super.add(fn);
		return this;
	}

	@Override
	public Write add(final Function fn) {
		super.add(fn);
		return this;
	}
}
