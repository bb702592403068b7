/*
 * Builds the payload of a write as a mutable list whose elements are rows and function calls. Rows
 * are maps of attribute to value, filled through typed AttrValue holders. Each row's identity sits
 * under the "id" attribute and is chosen by the Row factories: a negative temp id for insertBy; a
 * positive id, uuid or custom id for updateBy; and a custom id plus an optional negative temp id
 * for upsertBy. Functions are lists read by the positions NAME and ARGS, such as delete with an
 * "ids" argument. Write.of and Row.of hand out the package's list and map implementations, and
 * Write's adders return the list itself so calls chain.
 */
package com.talsatra.data.client;

import com.torneno.types.ads.AttrRef;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This is a helper class to build a {@link List} of rows and functions to write.
 */
public interface Write extends List<Object> {

	Write add(Map<?, ?> row);

	/**
	 * The row is appended as a single element of the write.
	 */
	Write add(Row row);

	/**
	 * A single AttrValue becomes a new row holding just that attribute.
	 */
	Write add(AttrValue singletonRow);

	/**
	 * All given attribute values together form one new row.
	 */
	Write add(AttrValue... row);

	/**
	 * Appends the other write's elements one by one instead of nesting the whole write as one
	 * element.
	 */
	Write addAll(Write write);

	/**
	 * The list is appended as a single element, the form used for a raw name/args function list.
	 */
	Write add(List<Object> list);

	Write add(Function fn);

	static Write of() {
		// Each call returns a new, empty WriteImpl, which is an ArrayList, so separate builders
		// never share elements.
		return new WriteImpl();
	}

	/**
	 * The static factories differ only in what they place under the id attribute before any other
	 * values are added.
	 */
	interface Row extends Map<Object, Object> {
		Row add(final Long id, final Object value);

		Row add(final String name, final Object value);

		Row add(final AttrValue... row);

		Row addAll(final Map<?, ?> row);

		Object getId();

		String getUuid();

		static Row of() {
			return new RowImpl();
		}

		static Row of(final IdAv id) {
			// Starts a new row whose only entry so far is the given id attribute.
			return of().add(id);
		}

		/**
		 * @param tempId must be negative
		 * @return a row to insert
		 */
		static Row insertBy(final Long tempId) {
			// For example, insertBy(-3L) passes, while insertBy(0L) or insertBy(7L) throws
			// IllegalArgumentException.
			IdAv.assertNegativeId(tempId);
			return of(IdAv.of(tempId));
		}

		/**
		 * @param id must be positive
		 * @return a row to update
		 */
		static Row updateBy(final Long id) {
			// updateBy(42L) passes; 0 or -1 throws IllegalArgumentException, for example "expected
			// positive id but got: 0".
			IdAv.assertPositiveId(id);
			return of(IdAv.of(id));
		}

		static Row updateBy(final String uuid) {
			// A uuid or custom id skips any sign check and goes straight into the id attribute.
			return of(IdAv.of(uuid));
		}

		static Row updateBy(final Map<?, ?> customId) {
			return of(IdAv.of(customId));
		}

		static Row updateBy(final CustomId customId) {
			return of(IdAv.of(customId));
		}

		static Row upsertBy(final String uuid) {
			// Passes a null temp id, which assertNegativeId accepts, so the custom id built later
			// holds an id attribute whose value is null.
			return upsertBy(null, uuid);
		}

		static Row upsertBy(final Map<?, ?> customId) {
			return upsertBy(null, customId);
		}

		static Row upsertBy(final AttrValue... customId) {
			return upsertBy(null, customId);
		}

		static Row upsertBy(final CustomId customId) {
			return upsertBy(null, customId);
		}

		static Row upsertBy(final Long tempId, final String uuid) {
			IdAv.assertNegativeId(tempId);
			// An upsert row is an update row keyed by a CustomId made of the uuid attribute
			// followed by the temp id attribute. updateBy(CustomId) applies no sign check, so the
			// negative temp id is checked only here.
			return updateBy(CustomId.of(UuidAv.of(uuid), IdAv.of(tempId)));
		}

		static Row upsertBy(final Long tempId, final Map<?, ?> customId) {
			IdAv.assertNegativeId(tempId);
			// The map is copied into a CustomId and passed to the CustomId overload, which checks
			// the temp id again.
			return upsertBy(tempId, CustomId.copyOf(customId));
		}

		static Row upsertBy(final Long tempId, final AttrValue... customId) {
			IdAv.assertNegativeId(tempId);
			return upsertBy(tempId, CustomId.of(customId));
		}

		static Row upsertBy(final Long tempId, final CustomId customId) {
			IdAv.assertNegativeId(tempId);
			// The temp id attribute is added to the given custom id, and the result becomes the
			// row's id. For example, upsertBy(-1L, customId) keys the row by customId with id = -1
			// added.
			final CustomId update = customId.add(IdAv.of(tempId));
			return updateBy(update);
		}
	}

	interface Function extends List<Object> {
		/**
		 * NAME and ARGS are list positions; of places fnName at 0 and fnArgs at 1, so they line up
		 * with these constants.
		 */
		int NAME = 0;
		int ARGS = 1;

		String DELETE_FUNCTION = "delete";
		String DELETE_FUNCTION_IDS = "ids";
		String SET_SECURITY_FUNCTION = "setSecurity";

		static Function delete(final Long... ids) {
			// Varargs ids are wrapped by Arrays.asList and go through the list overload. For
			// example, delete(5L, 6L) builds a "delete" function whose "ids" argument comes from
			// [5, 6].
			return delete(Arrays.asList(ids));
		}

		static Function delete(final String... uuids) {
			return delete(Arrays.asList(uuids));
		}

		static Function delete(final List<?> entityIdentifiers) {
			// Passes the function name, the argument key and an EntityIdentifierList built by
			// copyOf to FunctionWImpl.
			return new FunctionWImpl(DELETE_FUNCTION, DELETE_FUNCTION_IDS, EntityIdentifierList.copyOf(entityIdentifiers));
		}

		String getName();

		Map<String, Object> getArgs();

		static Function of(final String fnName, final Map<String, Object> fnArgs) {
			// Example: of("setSecurity", args) produces the list ["setSecurity", args].
			return fromRaw(Arrays.asList(fnName, fnArgs));
		}

		static Function fromRaw(final List<Object> source) {
			// The given list is handed to FunctionWImpl without any shape check in this method.
			return new FunctionWImpl(source);
		}
	}

	/**
	 * Each typed holder binds an AttrRef to a value of one Java type. The overridden v only
	 * narrows the return type by a cast, so chained calls keep the subclass; for example,
	 * StringAv.of(ref, "x") yields a StringAv.
	 */
	class StringAv extends AttrValue<String> {
		protected StringAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public StringAv v(final String value) {
			return (StringAv) super.v(value);
		}

		public static StringAv of(final AttrRef attrRef) {
			return new StringAv(attrRef);
		}

		public static StringAv of(final AttrRef attrRef, final String value) {
			return of(attrRef).v(value);
		}
	}

	class BooleanAv extends AttrValue<Boolean> {
		protected BooleanAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public BooleanAv v(final Boolean value) {
			return (BooleanAv) super.v(value);
		}

		public static BooleanAv of(final AttrRef attrRef) {
			return new BooleanAv(attrRef);
		}

		public static BooleanAv of(final AttrRef attrRef, final Boolean value) {
			return of(attrRef).v(value);
		}
	}

	class ShortAv extends AttrValue<Short> {
		protected ShortAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public ShortAv v(final Short value) {
			return (ShortAv) super.v(value);
		}

		public static ShortAv of(final AttrRef attrRef) {
			return new ShortAv(attrRef);
		}

		public static ShortAv of(final AttrRef attrRef, final Short value) {
			return of(attrRef).v(value);
		}
	}

	class IntegerAv extends AttrValue<Integer> {
		protected IntegerAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public IntegerAv v(final Integer value) {
			return (IntegerAv) super.v(value);
		}

		public static IntegerAv of(final AttrRef attrRef) {
			return new IntegerAv(attrRef);
		}

		public static IntegerAv of(final AttrRef attrRef, final Integer value) {
			return of(attrRef).v(value);
		}
	}

	class DoubleAv extends AttrValue<Double> {
		protected DoubleAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public DoubleAv v(final Double value) {
			return (DoubleAv) super.v(value);
		}

		public static DoubleAv of(final AttrRef attrRef) {
			return new DoubleAv(attrRef);
		}

		public static DoubleAv of(final AttrRef attrRef, final Double value) {
			return of(attrRef).v(value);
		}
	}

	class LongAv extends AttrValue<Long> {
		protected LongAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public LongAv v(final Long value) {
			return (LongAv) super.v(value);
		}

		public static LongAv of(final AttrRef attrRef) {
			return new LongAv(attrRef);
		}

		public static LongAv of(final AttrRef attrRef, final Long value) {
			return of(attrRef).v(value);
		}
	}

	class DateAv extends AttrValue<Date> {
		protected DateAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public DateAv v(final Date value) {
			return (DateAv) super.v(value);
		}

		public static DateAv of(final AttrRef attrRef) {
			return new DateAv(attrRef);
		}

		public static DateAv of(final AttrRef attrRef, final Date value) {
			return of(attrRef).v(value);
		}
	}

	class TimeAv extends AttrValue<Time> {
		protected TimeAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public TimeAv v(final Time value) {
			return (TimeAv) super.v(value);
		}

		public static TimeAv of(final AttrRef attrRef) {
			return new TimeAv(attrRef);
		}

		public static TimeAv of(final AttrRef attrRef, final Time value) {
			return of(attrRef).v(value);
		}
	}

	class TimestampAv extends AttrValue<Timestamp> {
		protected TimestampAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public TimestampAv v(final Timestamp value) {
			return (TimestampAv) super.v(value);
		}

		public static TimestampAv of(final AttrRef attrRef) {
			return new TimestampAv(attrRef);
		}

		public static TimestampAv of(final AttrRef attrRef, final Timestamp value) {
			return of(attrRef).v(value);
		}
	}

	class GuidAv extends AttrValue<UUID> {
		protected GuidAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public GuidAv v(final UUID value) {
			return (GuidAv) super.v(value);
		}

		public static GuidAv of(final AttrRef attrRef) {
			return new GuidAv(attrRef);
		}

		public static GuidAv of(final AttrRef attrRef, final UUID value) {
			return of(attrRef).v(value);
		}
	}

	/**
	 * Uses the same String value type as StringAv and ClobAv; only the class differs.
	 */
	class ExpressionAv extends AttrValue<String> {
		protected ExpressionAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public ExpressionAv v(final String value) {
			return (ExpressionAv) super.v(value);
		}

		public static ExpressionAv of(final AttrRef attrRef) {
			return new ExpressionAv(attrRef);
		}

		public static ExpressionAv of(final AttrRef attrRef, final String value) {
			return of(attrRef).v(value);
		}
	}

	class ClobAv extends AttrValue<String> {
		protected ClobAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		@Override
		public ClobAv v(final String value) {
			return (ClobAv) super.v(value);
		}

		public static ClobAv of(final AttrRef attrRef) {
			return new ClobAv(attrRef);
		}

		public static ClobAv of(final AttrRef attrRef, final String value) {
			return of(attrRef).v(value);
		}
	}

	/**
	 * The v overloads accept a Long id, a uuid String, a CustomId or any other identifier. Each
	 * stores its argument through setValue unchanged and returns this for chaining.
	 */
	class FkAv extends AttrValue<Object> {
		protected FkAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		public FkAv v(final Long id) {
			setValue(id);
			return this;
		}

		public FkAv v(final String uuid) {
			setValue(uuid);
			return this;
		}

		public FkAv v(final CustomId customId) {
			setValue(customId);
			return this;
		}

		@Override
		public FkAv v(final Object entityIdentifier) {
			setValue(entityIdentifier);
			return this;
		}

		public static FkAv of(final AttrRef attrRef) {
			return new FkAv(attrRef);
		}
	}

	class ListOfFkAv extends AttrValue<List<Object>> {
		protected ListOfFkAv(final AttrRef attrIdOrNameOrUuidOrAlias) {
			super(attrIdOrNameOrUuidOrAlias);
		}

		public ListOfFkAv add(final Long id) {
			// ensureValue is given ArrayList::new as the factory for the list, and every add and
			// addAll overload appends to that same value list.
			ensureValue(ArrayList::new).add(id);
			return this;
		}

		public ListOfFkAv add(final String uuid) {
			ensureValue(ArrayList::new).add(uuid);
			return this;
		}

		public ListOfFkAv add(final Object entityIdentifier) {
			ensureValue(ArrayList::new).add(entityIdentifier);
			return this;
		}

		public ListOfFkAv addAll(final Object... entityIdentifiers) {
			// Collections.addAll copies each vararg element into the list individually.
			Collections.addAll(ensureValue(ArrayList::new), entityIdentifiers);
			return this;
		}

		public ListOfFkAv addAll(final List<?> entityIdentifiers) {
			ensureValue(ArrayList::new).addAll(entityIdentifiers);
			return this;
		}

		public ListOfFkAv addAll(final EntityIdentifierList entityIdentifiers) {
			ensureValue(ArrayList::new).addAll(entityIdentifiers);
			return this;
		}

		public static ListOfFkAv of(final AttrRef attrRef) {
			return new ListOfFkAv(attrRef);
		}
	}

	/**
	 * IdAv always references the attribute named "id". Its constructor is package-private, so
	 * callers obtain instances through the of and upsertBy factories.
	 */
	final class IdAv extends AttrValue<Object> {
		public static final String NAME = "id";

		IdAv(final Object value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}

		public static IdAv of(final Long id) {
			return new IdAv(id);
		}

		public static IdAv of(final String uuid) {
			return new IdAv(uuid);
		}

		public static IdAv of(final Map<?, ?> customId) {
			return of(CustomId.copyOf(customId));
		}

		public static IdAv of(final AttrValue... customId) {
			return of(CustomId.of(customId));
		}

		public static IdAv of(final CustomId customId) {
			return new IdAv(customId);
		}

		public static IdAv of(final Object entityIdentifier) {
			// This is the fallback for other identifier types; an argument statically typed as
			// Long, String, Map or CustomId picks the more specific overload.
			return new IdAv(entityIdentifier);
		}

		public static IdAv upsertBy(final String uuid) {
			return upsertBy(null, uuid);
		}

		public static IdAv upsertBy(final Map<?, ?> customId) {
			return upsertBy(null, customId);
		}

		public static IdAv upsertBy(final AttrValue... customId) {
			return upsertBy(null, customId);
		}

		public static IdAv upsertBy(final CustomId customId) {
			return upsertBy(null, customId);
		}

		public static IdAv upsertBy(final Long tempId, final String uuid) {
			assertNegativeId(tempId);
			// Unlike Row.upsertBy, the custom id here lists the temp id before the uuid. For
			// example, upsertBy(-2L, "u1") yields an id attribute whose value is a CustomId of id
			// = -2 and uuid = "u1".
			final CustomId update = CustomId.of(of(tempId), UuidAv.of(uuid));
			return of(update);
		}

		public static IdAv upsertBy(final Long tempId, final Map<?, ?> customId) {
			assertNegativeId(tempId);
			return upsertBy(tempId, CustomId.copyOf(customId));
		}

		public static IdAv upsertBy(final Long tempId, final AttrValue... customId) {
			assertNegativeId(tempId);
			return upsertBy(tempId, CustomId.of(customId));
		}

		public static IdAv upsertBy(final Long tempId, final CustomId customId) {
			assertNegativeId(tempId);
			// Works like Row.upsertBy but returns the id attribute itself rather than a row.
			final CustomId update = customId.add(of(tempId));
			return of(update);
		}

		// a null temp id is allowed
		static void assertNegativeId(final Long tempId) {
			// Only non-negative temp ids fail: -5 and null pass, while 0 and 3 throw
			// IllegalArgumentException.
			if (tempId != null && tempId >= 0) throw new IllegalArgumentException(String.format("expected negative id but got: %d", tempId));
		}

		static void assertPositiveId(final Long id) {
			// Zero is rejected here as well as by assertNegativeId, so no id passes both checks.
			if (id <= 0) throw new IllegalArgumentException(String.format("expected positive id but got: %d", id));
		}
	}

	/**
	 * UuidAv always references the attribute named "uuid" and stores its value as a String.
	 */
	final class UuidAv extends AttrValue<String> {
		public static final String NAME = "uuid";

		UuidAv(final String value) {
			super(AttrRef.of(NAME));
			setValue(value);
		}

		public static UuidAv of(final String value) {
			return new UuidAv(value);
		}

		public static UuidAv of(final UUID value) {
			// A java.util.UUID is stored in its toString form; a null UUID throws
			// NullPointerException here.
			return of(value.toString());
		}
	}
}
