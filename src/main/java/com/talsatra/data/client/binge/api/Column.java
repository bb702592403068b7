/*
 * Declares a column that collects values of one type, with chainable adders.
 */
package com.talsatra.data.client.binge.api;

import java.util.List;

public interface Column<T> {
	Column<T> add(T datum);

	Column<T> addAll(T... data);

	Column<T> addAll(List<T> data);

	void reset();
}
