/*
 * Ordered list of sort keys; add chains, and getSortItems returns a read-only view that still
 * reflects later adds.
 */
package com.talsatra.data.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SortsImpl extends ArrayList implements Query.Sorts {

	@Override
	public Query.Sorts add(final Query.Sort sort) {
		super.add(sort);
		return this;
	}

	@Override
	public List<Query.Sort> getSortItems() {
		return Collections.unmodifiableList(this);
	}

}
