/*
 * Holds one sort key as the list [property, direction]; the getters read the indexes TARGET and
 * DIRECTION, which must match that order.
 */
package com.talsatra.data.client;

import com.torneno.types.ads.Property;

import java.util.ArrayList;

final class SortImpl extends ArrayList<Object> implements Query.Sort {

	SortImpl(final Property property, final String direction) {
		super(2);
		add(property);
		add(direction);
	}

	@Override
	public Object getTarget() {
		return get(TARGET);
	}

	@Override
	public String getDirection() {
		return (String) get(DIRECTION);
	}

}
