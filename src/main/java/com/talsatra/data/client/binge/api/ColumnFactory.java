package com.talsatra.data.client.binge.api;

import com.talsatra.data.client.binge.impl.column.BooleanColumnImpl;
import com.talsatra.data.client.binge.impl.column.DateColumnImpl;
import com.talsatra.data.client.binge.impl.column.DoubleColumnImpl;
import com.talsatra.data.client.binge.impl.column.IntegerColumnImpl;
import com.talsatra.data.client.binge.impl.column.LongColumnImpl;
import com.talsatra.data.client.binge.impl.column.ShortColumnImpl;
import com.talsatra.data.client.binge.impl.column.StringColumnImpl;
import com.talsatra.data.client.binge.impl.column.TimeColumnImpl;
import com.talsatra.data.client.binge.impl.column.TimestampColumnImpl;
import com.talsatra.data.client.binge.impl.column.UUIDColumnImpl;
import com.torneno.types.ads.AttrRef;

import java.lang.reflect.Constructor;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ColumnFactory {

	/**
	 * The insertion order matters: create checks supertypes in this order, and a type assignable
	 * to several keys gets the first one.
	 */
	private static final Map<Class, Class<? extends Column>> COLUMN_BY_TYPE = new LinkedHashMap<>();

	static {
		COLUMN_BY_TYPE.put(String.class, StringColumnImpl.class);

		COLUMN_BY_TYPE.put(Boolean.class, BooleanColumnImpl.class);

		COLUMN_BY_TYPE.put(Short.class, ShortColumnImpl.class);
		COLUMN_BY_TYPE.put(Integer.class, IntegerColumnImpl.class);
		COLUMN_BY_TYPE.put(Long.class, LongColumnImpl.class);

		COLUMN_BY_TYPE.put(Double.class, DoubleColumnImpl.class);

		// Each of these is a subclass of java.util.Date, not a supertype of it, so a plain
		// java.util.Date matches no key and is rejected.
		COLUMN_BY_TYPE.put(Date.class, DateColumnImpl.class);
		COLUMN_BY_TYPE.put(Time.class, TimeColumnImpl.class);
		COLUMN_BY_TYPE.put(Timestamp.class, TimestampColumnImpl.class);

		COLUMN_BY_TYPE.put(UUID.class, UUIDColumnImpl.class);
	}

	/**
	 *
	 * @param name name of the column
	 * @param type java type of the column
	 * @return a column of type T
	 */
	public static <T> Column<T> create(String name, Class<T> type) {
		// exact type match first, then the first registered supertype
		if (COLUMN_BY_TYPE.containsKey(type)) {
			return createFor(COLUMN_BY_TYPE.get(type), name);
		} else {
			for (Map.Entry<Class, Class<? extends Column>> entry : COLUMN_BY_TYPE.entrySet()) {
				// This matches when the key is a supertype, so a subclass of Timestamp gets a
				// TimestampColumnImpl. Primitives never match, because
				// Integer.class.isAssignableFrom(int.class) is false.
				if (entry.getKey().isAssignableFrom(type)) {
					return createFor(entry.getValue(), name);
				}
			}
			// This is reached for unregistered types, including primitives such as int.class.
			throw new IllegalStateException("Unrecognized type: " + type.getName());
		}
	}

	/**
	 * Each implementation needs a public constructor taking the column name. getConstructor finds
	 * only public ones. The cast is unchecked, so T is not verified against the column class.
	 */
	static <T> Column<T> createFor(Class<? extends Column> clz, String name) {
		try {
			Constructor constructor = clz.getConstructor(String.class);
			constructor.setAccessible(true);
			return (Column<T>) constructor.newInstance(name);
		} catch (ReflectiveOperationException e) {
			// Failures are rethrown unchecked, including a missing constructor or an exception
			// thrown inside one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @deprecated Please use {@link #create(String, Class)} rather than this method
	 *
	 * @param ref    the talsatra attribute reference to the column
	 * @param type   type of java class expected for the column
	 * @param unique indicates if the column is unique
	 * @param <T>    the type for the column
	 * @return never returns, always throws {@link UnsupportedOperationException}
	 */
	@Deprecated
	public static <T> Column<T> create(AttrRef ref, Class<T> type, boolean unique) {
		throw new UnsupportedOperationException();
	}
}
