package com.talsatra.data.client.binge.impl.column;

import com.talsatra.q.client.Qipc;
import com.torneno.types.ads.Ref;
import com.torneno.types.ads.Timespan;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

public class TimespanColumnReadHandler extends AbstractColumnReadHandler {

	/*
	 * This isn't quite a fromRep but a way to re-construct the column from a write handler.
	 */
	@Override
	public Object fromRep(Object rep) {
		// Expected layout: 0 attribute ref, 1 unique flag, 2 hasNulls flag, 3 serialized Timespan
		// array.
		final List<Object> data = (List<Object>) rep;
		// use attrRef from data
		final TimespanColumnImpl impl = new TimespanColumnImpl(refFrom((Ref) data.get(0)), (Boolean) data.get(1));
		// Copied from the stored flag, because adding the decoded values directly to data never
		// sets it.
		impl.hasNulls = (Boolean) data.get(2);

		final byte[] qipcData = (byte[]) data.get(3);
		final Qipc qipc = new Qipc();
		try {
			final Timespan[] vals = (Timespan[]) qipc.deserialize(qipcData);
			Collections.addAll(impl.data, vals);
		} catch (Qipc.QException | UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return impl;
	}
}
