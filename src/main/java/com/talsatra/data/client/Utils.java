/*
 * Lazy creators for the nested parts of a raw query list. When a part is null, each ensure method
 * creates, stores and returns a new one, so callers can add to the result; ensureGroup also
 * replaces a group-all group with an empty one.
 */
package com.talsatra.data.client;

import java.util.List;

final class Utils {

	private Utils() {
		// suppress
	}

	static Query.Projections ensureProjection(final List<Object> source) {
		// get and set require the list to already reach index Query.PROJECTION; they fill a null
		// slot and never grow the list.
		Query.Projections result = (Query.Projections) source.get(Query.PROJECTION);
		if (result == null) {
			result = new ProjectionsImpl();
			source.set(Query.PROJECTION, result);
		}
		return result;
	}

	static Query.Options ensureOptions(final List<Object> source) {
		Query.Options result = (Query.Options) source.get(Query.OPTIONS);
		if (result == null) {
			result = new OptionsImpl();
			source.set(Query.OPTIONS, result);
		}
		return result;
	}

	static Query.Sorts ensureSort(final Query.Options options) {
		Query.Sorts result = options.getSort();
		if (result == null) {
			result = new SortsImpl();
			options.sort(result);
		}
		return result;
	}

	// ensure the options data structure has a group
	static Query.Groups ensureGroup(final Query.Options options) {
		Query.Groups result = options.getGroup();
		if (result == null || result.isGroupAll()) {
			result = new GroupsImpl();
			options.group(result);
		}
		return result;
	}

}
