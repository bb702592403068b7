/*
 * Base for Transit read handlers that rebuild columns; refFrom turns a Ref's raw value into an
 * AttrRef.
 */
package com.talsatra.data.client.binge.impl.column;

import com.torneno.types.ads.AttrRef;
import com.torneno.types.ads.Ref;
import com.cognitect.transit.ReadHandler;

import java.util.UUID;

public abstract class AbstractColumnReadHandler implements ReadHandler {

	protected AttrRef refFrom(Ref attrRef) {
		final Object value = attrRef.getValue();
		if (value instanceof Integer) {
			return AttrRef.of((Integer) value);
		} else if (value instanceof Long) {
			return AttrRef.of((Long) value);
		} else if (value instanceof String) {
			return AttrRef.of((String) value);
		}
		// Any value that is not an Integer, Long or String is cast to UUID, so other types throw
		// ClassCastException.
		return AttrRef.of((UUID) value);
	}
}
