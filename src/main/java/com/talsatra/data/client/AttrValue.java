package com.talsatra.data.client;

import com.torneno.types.ads.AttrRef;
import com.google.common.base.MoreObjects;

import java.util.function.Supplier;

/**
 * The value of one attribute in a row to write.
 *
 * @param <T> the type of the value
 */
public class AttrValue<T> {

	private final AttrRef attr;
	private T value;

	protected AttrValue(final AttrRef attr) {
		this.attr = attr;
	}

	public AttrValue<T> v(final T value) {
		setValue(value);
		return this;
	}

	@SuppressWarnings("unchecked")
	protected void setValue(final Object value) {
		this.value = (T) value;
	}

	/**
	 * @return the value, first set from the supplier if there is none yet
	 */
	protected T ensureValue(final Supplier<T> initialValue) {
		if (value == null) {
			value = initialValue.get();
		}
		return value;
	}

	public AttrRef getAttr() {
		return attr;
	}

	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).add("attr", attr).add("value", value).toString();
	}
}
