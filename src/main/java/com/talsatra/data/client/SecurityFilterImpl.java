/*
 * Stores a security filter as a flat list: the operator first, then any filter arguments copied in
 * order.
 */
package com.talsatra.data.client;

import java.util.ArrayList;

final class SecurityFilterImpl extends ArrayList<Object> implements Query.SecurityFilter {

	SecurityFilterImpl(final String op) {
		super(1);
		add(op);
	}

	SecurityFilterImpl(final Query.Filter filter) {
		add(filter.getOp());
		addAll(filter.getArgs());
	}

}
