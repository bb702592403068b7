/*
 * Collects Timespan values for one attribute column and turns them into a transport form. getRep
 * appends a qipc-serialized Timespan array to the base representation. The static block registers
 * TimespanColumnReadHandler under this column's tag, so AdsDecoder can rebuild the column from
 * that form.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;
import com.talsatra.data.hastebin.ads.AdsDecoder;
import com.torneno.types.ads.AttrRef;
import com.torneno.types.ads.Timespan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Timespan column implementation.
 *
 */
public class TimespanColumnImpl extends AbstractColumnImpl<Timespan> {

	private static final String TAG = "bng-tpcol";
	/**
	 * Stored in place of null items so every position still holds a value, and the array can be
	 * serialized.
	 */
	private static final Timespan NULL = new Timespan(Long.MIN_VALUE);
	static {
		AdsDecoder.register(TAG, new TimespanColumnReadHandler());
	}

	final List<Timespan> data = new ArrayList<>(1024);
	public TimespanColumnImpl(AttrRef attrRef, boolean unique) {
		super(attrRef, unique, TAG);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void reset() {
		super.reset();
		data.clear();
	}

	@Override
	public Column<Timespan> add(Timespan item) {
		if (item == null) {
			// Set so the rebuilt column, which restores this flag, can tell the sentinel from real
			// data.
			this.hasNulls = true;
			this.data.add(NULL);
		} else {
			this.data.add(item);
		}
		return this;
	}

	@Override
	public Object getRep() {
		final List<Object> rep = (List<Object>) super.getRep();
		Timespan[] vals = data.toArray(new Timespan[data.size()]);
		try {
			// Appended after the base entries; TimespanColumnReadHandler reads it back from index
			// 3.
			rep.add(qipc.serialize(1, vals, false));
			return rep;
		} catch (IOException e) {
			// Rethrown unchecked because getRep declares no checked exception.
			throw new RuntimeException(e);
		}
	}
}
