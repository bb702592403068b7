/*
 * Describes a schema-change request on the client. A Schema is a Write that collects attribute
 * definitions, view definitions and schema functions through its add methods. The string constants
 * name the attributes of the Attribute and View meta-entities, and each typed value class below
 * binds one of them as its AttrRef, so a row carries name-tagged values. The Function builders
 * turn AttrRef arguments into their raw values and wrap them in a FunctionWImpl under a function
 * name and an argument key. AttrDefinition and ViewDefinition are fluent row builders whose
 * setters return the same row for chaining.
 */
package com.talsatra.data.client;

import com.torneno.types.ads.AttrRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public interface Schema extends Write {

	/**
	 * Attribute names shared by both meta-entities; DOC is the AttrRef name of Schema.Doc, which
	 * both AttrDefinition and ViewDefinition accept.
	 */
	static final String ID = "id";
	static final String UUID_ATTR = "uuid";
	static final String DOC = "doc";
	static final String VIEW = "View";
	/**
	 * VIEW_ATTRS, VIEW_NAME and VIEW_FILTER are the AttrRef names bound by ViewAttrs, ViewName and
	 * ViewFilter, so changing one changes the key under which every view row sends that value.
	 */
	static final String VIEW_ATTRS = "viewAttrs";
	static final String VIEW_NAME = "viewName";
	static final String VIEW_FILTER = "viewFilter";
	
	static final String ATTRIBUTE = "Attribute";
	/**
	 * Keys of the Attribute meta-entity; AttrType, AttrName, AttrConstraintNonNullable,
	 * AttrConstraintSize and AttrPurgeHistory each take one of these as their AttrRef name.
	 */
	static final String ATTR_TYPE = "attrType";
	static final String ATTR_NAME = "attrName";
	static final String ATTR_DATA_RM = "attrDataRm";
	static final String ATTR_DEFAULT_JOIN_VIEW = "attrDefaultJoinView";
	static final String ATTR_CONSTRAINT_NON_NULLABLE = "attrConstraintNonNullable";
	static final String ATTR_CONSTRAINT_UNIQUE = "attrConstraintUnique";
	static final String ATTR_CONSTRAINT_SIZE = "attrConstraintSize";
	static final String ATTR_DEFAULT_READ_POLICY = "attrDefaultReadSecPolicy";
	static final String ATTR_ALL_POLICIES = "attrAllSecPolicies";
	static final String ATTR_PURGE_HISTORY = "attrPurgeHistory";

	/**
	 * Schema-level operations. Each builder returns a FunctionWImpl holding the function name and
	 * its named arguments, and every argument key here is "attrs", paired with a list of raw
	 * attribute values.
	 */
	interface Function extends Write.Function {
		// addUniquenessConstraint
		String ADD_UNIQUENESS_CONSTRAINT_FUNCTION = "addUniquenessConstraint";
		String ADD_UNIQUENESS_CONSTRAINT_FUNCTION_ATTRS = "attrs";
		// removeUniquenessConstraint
		String REMOVE_UNIQUENESS_CONSTRAINT_FUNCTION = "removeUniquenessConstraint";
		String REMOVE_UNIQUENESS_CONSTRAINT_FUNCTION_ATTRS = "attrs";
		// createRelationship
		String CREATE_RELATIONSHIP_FUNCTION = "createRelationship";
		String CREATE_RELATIONSHIP_FUNCTION_ATTRS = "attrs";
		/**
		 * createRelationship is the only function with a second argument: the isContainment flag,
		 * passed after the attrs pair.
		 */
		String CREATE_RELATIONSHIP_FUNCTION_IS_CONTAINMENT = "isContainment";
		// createJoinIndex
		String CREATE_JOIN_INDEX_FUNCTION = "createJoinIndex";
		String CREATE_JOIN_INDEX_ATTRS = "attrs";
		// removeJoinIndex
		String REMOVE_JOIN_INDEX_FUNCTION = "removeJoinIndex";
		String REMOVE_JOIN_INDEX_ATTRS = "attrs";

		/**
		 * The varargs form wraps the array in a list backed by it and delegates, so both forms
		 * build the same function; with no refs, the loop adds nothing.
		 */
		public static Function addUniquenessConstraint(final AttrRef... attrRefs) {
			final List<AttrRef> attrRefList = Arrays.asList(attrRefs);
			return addUniquenessConstraint(attrRefList);
		}

		public static Function addUniquenessConstraint(final List<AttrRef> attrRefs) {
			// Collects each AttrRef's raw value, not the AttrRef itself, in input order; a null
			// element throws NullPointerException at getValue().
			final List<Object> rawValue = EntityIdentifierList.of();
			for (final AttrRef attrRef : attrRefs) {
				rawValue.add(attrRef.getValue());
			}
			return new FunctionWImpl(ADD_UNIQUENESS_CONSTRAINT_FUNCTION, ADD_UNIQUENESS_CONSTRAINT_FUNCTION_ATTRS, rawValue);
		}

		public static Function removeUniquenessConstraint(final AttrRef... attrRefs) {
			final List<AttrRef> attrRefList = Arrays.asList(attrRefs);
			return removeUniquenessConstraint(attrRefList);
		}

		/**
		 * Mirrors addUniquenessConstraint step for step, differing only in the function name it
		 * sends.
		 */
		public static Function removeUniquenessConstraint(final List<AttrRef> attrRefs) {
			final List<Object> rawValue = EntityIdentifierList.of();
			for (final AttrRef attrRef : attrRefs) {
				rawValue.add(attrRef.getValue());
			}
			return new FunctionWImpl(REMOVE_UNIQUENESS_CONSTRAINT_FUNCTION, REMOVE_UNIQUENESS_CONSTRAINT_FUNCTION_ATTRS, rawValue);
		}

		/**
		 * attrs becomes the two-element list [left value, right value], so argument order is kept;
		 * isContainment is autoboxed into the second named argument.
		 */
		public static Function createRelationship(final AttrRef left, final AttrRef right, final boolean isContainment) {
			return new FunctionWImpl(
					CREATE_RELATIONSHIP_FUNCTION, CREATE_RELATIONSHIP_FUNCTION_ATTRS, Arrays.asList(left.getValue(), right.getValue()),
					CREATE_RELATIONSHIP_FUNCTION_IS_CONTAINMENT, isContainment);
		}

		/**
		 * Uses the same two-element attrs shape as createRelationship, without the containment
		 * flag; removeJoinIndex below sends this shape under its own name.
		 */
		public static Function createJoinIndex(final AttrRef left, final AttrRef right) {
			return new FunctionWImpl(CREATE_JOIN_INDEX_FUNCTION, CREATE_JOIN_INDEX_ATTRS,
					Arrays.asList(left.getValue(), right.getValue()));
		}

		public static Function removeJoinIndex(final AttrRef left, final AttrRef right) {
			return new FunctionWImpl(REMOVE_JOIN_INDEX_FUNCTION, REMOVE_JOIN_INDEX_ATTRS,
					Arrays.asList(left.getValue(), right.getValue()));
		}

		/**
		 * Packs a name and an argument map into the raw pair [fnName, fnArgs] and hands it to
		 * fromRaw, for functions that have no typed builder here; the map is passed as is.
		 */
		static Function of(final String fnName, final Map<String, Object> fnArgs) {
			return fromRaw(Arrays.asList(fnName, fnArgs));
		}

		/**
		 * Accepts an already-built raw list, such as the pair made by of(), and wraps it without
		 * checking its shape.
		 */
		static Function fromRaw(final List<Object> source) {
			return new FunctionWImpl(source);
		}

	}

	/**
	 * Fluent builder for one row of the Attribute meta-entity; each setter takes either a plain
	 * value or its typed wrapper and returns the row. The type is given only at creation through
	 * of(), and of(id, type) also supplies the id.
	 */
	interface AttrDefinition extends Write.Row {

		AttrDefinition id(Long id);

		AttrDefinition id(Write.IdAv id);

		AttrDefinition uuid(String uuid);

		AttrDefinition uuid(Write.UuidAv uuid);

		@SuppressWarnings("hiding")
		AttrDefinition name(String name);

		AttrDefinition name(AttrName name);

		AttrDefinition purgeHistory(boolean purgeHistory);

		AttrDefinition purgeHistory(AttrPurgeHistory purgeHistory);

		AttrDefinition constraintNonNullable(boolean constraintNonNullable);

		AttrDefinition constraintNonNullable(AttrConstraintNonNullable constraintNonNullable);

		AttrDefinition constraintSize(Long constraintSize);

		AttrDefinition constraintSize(AttrConstraintSize constraintSize);

		AttrDefinition doc(String doc);

		AttrDefinition doc(Schema.Doc doc);

		static AttrDefinition of(AttrType type) {
			return new AttrDefinitionImpl(type);
		}

		static AttrDefinition of(Long id, AttrType type) {
			return new AttrDefinitionImpl(id, type);
		}

	}

	/**
	 * Documentation text, shared by attribute and view rows under the DOC key.
	 */
	static final class Doc extends Write.StringAv {
		public static final String NAME = DOC;

		public Doc(final String value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}
	}

	/**
	 * Attribute data type bound to ATTR_TYPE; the value is typed Object so that it can hold either
	 * a type name string or a numeric type id.
	 */
	static final class AttrType extends AttrValue<Object> {
		public static final String NAME = ATTR_TYPE;

		/**
		 * Predefined type-name instances, created once when the class loads and shared by every
		 * caller that uses them.
		 */
		public static final AttrType STRING = of("string");
		public static final AttrType BOOLEAN = of("boolean");
		public static final AttrType SHORT = of("short");
		public static final AttrType INTEGER = of("integer");
		public static final AttrType DOUBLE = of("double");
		public static final AttrType LONG = of("long");
		public static final AttrType DATE = of("date");
		public static final AttrType TIME = of("time");
		public static final AttrType TIMESTAMP = of("timestamp");
		public static final AttrType GUID = of("guid");
		public static final AttrType EXPRESSION = of("expression");
		public static final AttrType CLOB = of("clob");

		public static final AttrType FK = of("fk");
		public static final AttrType LIST_OF_FK = of("fk[]");

		/**
		 * Numeric ids and names both go through the package-private constructor, which stores the
		 * value unchanged.
		 */
		public static AttrType of(final Long typeId) {
			return new AttrType(typeId);
		}

		public static AttrType of(final String typeName) {
			return new AttrType(typeName);
		}

		AttrType(final Object value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}
	}

	/**
	 * The classes from here to ViewName each wrap one typed value under a fixed AttrRef name; the
	 * AttrDefinition and ViewDefinition setters build them from plain values.
	 */
	public static final class AttrPurgeHistory extends Write.BooleanAv {
		public static final String NAME = ATTR_PURGE_HISTORY;

		public AttrPurgeHistory(final Boolean value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}
	}

	public static final class AttrConstraintNonNullable extends Write.BooleanAv {
		public static final String NAME = ATTR_CONSTRAINT_NON_NULLABLE;

		public AttrConstraintNonNullable(final Boolean value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}
	}

	/**
	 * Takes a boxed Long, matching AttrDefinition.constraintSize(Long).
	 */
	public static final class AttrConstraintSize extends Write.LongAv {
		public static final String NAME = ATTR_CONSTRAINT_SIZE;

		public AttrConstraintSize(final Long value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}
	}

	public static final class AttrName extends Write.StringAv {
		public static final String NAME = ATTR_NAME;

		public AttrName(final String value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}
	}

	public static final class ViewName extends Write.StringAv {
		public static final String NAME = VIEW_NAME;

		public ViewName(final String name) {
			super(AttrRef.of(NAME));
			setValue(name);
		}
	}

	/**
	 * Fluent builder for one row of the View meta-entity; the attrs overloads for ids, strings and
	 * plain lists all become a ViewAttrs, and filter(op, attr, value) becomes a ViewFilter.
	 */
	interface ViewDefinition extends Write.Row {

		ViewDefinition id(Long id);

		ViewDefinition id(Write.IdAv id);

		ViewDefinition uuid(String uuid);

		ViewDefinition uuid(Write.UuidAv uuid);

		@SuppressWarnings("hiding")
		ViewDefinition name(String viewName);

		ViewDefinition name(Schema.ViewName viewName);

		ViewDefinition attrs(Long... attrIds);

		ViewDefinition attrs(String... attrUuidsOrNamesOrAliases);

		ViewDefinition attrs(ViewAttrs viewAttrs);

		ViewDefinition attrs(List<?> viewAttrs);

		ViewDefinition filter(String op, String attrUuidOrNameOrAlias, Object value);

		ViewDefinition filter(ViewFilter viewFilter);

		ViewDefinition doc(String doc);

		ViewDefinition doc(Schema.Doc doc);

		/**
		 * of() starts an empty view row; of(viewAttrs, viewFilter) adds the attrs value before the
		 * filter value.
		 */
		static ViewDefinition of() {
			return new ViewDefinitionImpl();
		}

		static ViewDefinition of(final ViewAttrs viewAttrs, final ViewFilter viewFilter) {
			return new ViewDefinitionImpl().attrs(viewAttrs).filter(viewFilter);
		}

	}

	/**
	 * Ordered list of view attributes under VIEW_ATTRS; through the add methods, Long ids and name
	 * or uuid strings can be mixed in one list.
	 */
	static class ViewAttrs extends AttrValue<List<Object>> {

		public static final String NAME = VIEW_ATTRS;

		/**
		 * Leaves the value unset, so the first add supplies the list.
		 */
		ViewAttrs() {
			super(AttrRef.of(NAME));
		}

		ViewAttrs(final List<?> value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}

		/**
		 * Add the attribute by specifying the attribute id
		 * 
		 * @param attrId
		 */
		public ViewAttrs add(final Long attrId) {
			// ensureValue is given ArrayList::new as the factory for the value list, then the id
			// is appended; returning this lets adds chain.
			ensureValue(ArrayList::new).add(attrId);
			return this;
		}

		/**
		 * Add the attribute by specifying its name or uuid
		 * 
		 * @param attrNameOrUuid
		 */
		public ViewAttrs add(final String attrNameOrUuid) {
			ensureValue(ArrayList::new).add(attrNameOrUuid);
			return this;
		}

		public static ViewAttrs of() {
			return new ViewAttrs();
		}

		/**
		 * Wraps the array as a list backed by it rather than copying it.
		 */
		public static ViewAttrs of(final Long... attrIds) {
			return new ViewAttrs(Arrays.asList(attrIds));
		}

		public static ViewAttrs of(final String... attrUuidsOrNamesOrAliases) {
			return new ViewAttrs(Arrays.asList(attrUuidsOrNamesOrAliases));
		}

		public static ViewAttrs of(final List<?> viewAttrs) {
			return new ViewAttrs(viewAttrs);
		}

	}

	/**
	 * View filter stored as the three-element list [op, attribute, value], in that order.
	 */
	static class ViewFilter extends AttrValue<List<Object>> {

		public static final String NAME = VIEW_FILTER;

		/**
		 * The attribute parameter is typed Object here, though both factories pass a String.
		 */
		ViewFilter(final String op, final Object attrUuidOrNameOrAlias, final Object value) {
			super(AttrRef.of(NAME));
			setValue(Arrays.asList(op, attrUuidOrNameOrAlias, value));
		}

		/**
		 * @param op
		 * @param attrUuidOrNameOrAlias
		 * @param value
		 * @return the filter
		 * @deprecated use op()
		 */
		@Deprecated
		public static ViewFilter eq(final String op, final String attrUuidOrNameOrAlias, final Object value) {
			// Gives the same result as op(); op is stored as given, so it need not be an equality
			// test.
			return new ViewFilter(op, attrUuidOrNameOrAlias, value);
		}

		public static ViewFilter op(final String op, final String attrUuidOrNameOrAlias, final Object value) {
			return new ViewFilter(op, attrUuidOrNameOrAlias, value);
		}

	}

	/**
	 * Each add returns the same Schema so calls can chain; SchemaImpl passes rows and functions on
	 * to the Write add operations.
	 */
	Schema add(Schema.AttrDefinition row);

	Schema add(Schema.ViewDefinition row);

	Schema add(Schema.Function fn);

	/**
	 * Appends everything held by another Schema to this one.
	 */
	Schema addAll(Schema in);

	// factory methods
	static Schema of() {
		return new SchemaImpl();
	}

	/**
	 * Passes the argument array, as a list, to addAll on a fresh SchemaImpl; the new schema is
	 * returned, not any of the inputs.
	 */
	static Schema of(final Schema... in) {
		final Schema result = Schema.of();
		result.addAll(Arrays.asList(in));
		return result;
	}

}
