/*
 * Row builder for view definitions: each plain-value setter wraps its argument in the matching
 * typed value and calls the typed overload. That overload adds the value to the row through
 * RowImpl.add and returns this.
 */
package com.talsatra.data.client;

import java.util.List;

class ViewDefinitionImpl extends RowImpl implements Schema.ViewDefinition {

	@Override
	public Schema.ViewDefinition id(final Long id) {
		return id(Write.IdAv.of(id));
	}

	@Override
	public Schema.ViewDefinition id(final Write.IdAv id) {
		add(id);
		return this;
	}

	@Override
	public Schema.ViewDefinition uuid(final String uuid) {
		return uuid(Write.UuidAv.of(uuid));
	}

	@Override
	public Schema.ViewDefinition uuid(final Write.UuidAv uuid) {
		add(uuid);
		return this;
	}

	@Override
	public Schema.ViewDefinition name(final String viewName) {
		// Wrapping the name in ViewName sends it under the VIEW_NAME key rather than as a bare
		// string.
		return name(new Schema.ViewName(viewName));
	}

	@Override
	public Schema.ViewDefinition name(final Schema.ViewName viewName) {
		add(viewName);
		return this;
	}

	/**
	 * Ids, strings and lists each build a new ViewAttrs from the argument instead of extending one
	 * already on the row.
	 */
	@Override
	public Schema.ViewDefinition attrs(final Long... attrIds) {
		return attrs(Schema.ViewAttrs.of(attrIds));
	}

	@Override
	public Schema.ViewDefinition attrs(final String... attrUuidsOrNamesOrAliases) {
		return attrs(Schema.ViewAttrs.of(attrUuidsOrNamesOrAliases));
	}

	@Override
	public Schema.ViewDefinition attrs(final Schema.ViewAttrs viewAttrs) {
		add(viewAttrs);
		return this;
	}

	@Override
	public Schema.ViewDefinition attrs(final List<?> attrIdentifiers) {
		return attrs(Schema.ViewAttrs.of(attrIdentifiers));
	}

	@Override
	public Schema.ViewDefinition filter(final String op, final String attrUuidOrNameOrAlias, final Object value) {
		// Routes through ViewFilter.op rather than the deprecated eq; both build the same [op,
		// attribute, value] list.
		return filter(Schema.ViewFilter.op(op, attrUuidOrNameOrAlias, value));
	}

	@Override
	public Schema.ViewDefinition filter(final Schema.ViewFilter viewFilter) {
		add(viewFilter);
		return this;
	}

	@Override
	public Schema.ViewDefinition doc(final String doc) {
		return doc(new Schema.Doc(doc));
	}

	@Override
	public Schema.ViewDefinition doc(final Schema.Doc doc) {
		add(doc);
		return this;
	}
}
