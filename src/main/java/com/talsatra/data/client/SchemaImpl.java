/*
 * Implements Schema by delegating each add and addAll to WriteImpl and returning this, so chained
 * calls keep the Schema type.
 */
package com.talsatra.data.client;

final class SchemaImpl extends WriteImpl implements Schema {

	@Override
	public Schema add(final Schema.AttrDefinition row) {
		super.add(row);
		return this;
	}

	@Override
	public Schema add(final Schema.ViewDefinition row) {
		super.add(row);
		return this;
	}

	@Override
	public Schema addAll(final Schema in) {
		super.addAll(in);
		return this;
	}

	@Override
	public Schema add(final Schema.Function fn) {
		super.add(fn);
		return this;
	}
}
