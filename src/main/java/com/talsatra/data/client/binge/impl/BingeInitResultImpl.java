/*
 * Immutable holder pairing the binge id string with the write result of the transaction that
 * started it.
 */
package com.talsatra.data.client.binge.impl;

import com.talsatra.data.client.api.write.WriteResult;
import com.talsatra.data.client.binge.api.BingeInitResult;

public class BingeInitResultImpl implements BingeInitResult {
	private final String bingeId;
	private final WriteResult result;

	/**
	 * Package-private, so only this package, such as BingeClientImpl, creates these results.
	 */
	BingeInitResultImpl(final String bingeId, final WriteResult result) {
		this.bingeId = bingeId;
		this.result = result;
	}

	@Override
	public String getId() {
		return this.bingeId;
	}

	@Override
	public WriteResult getResult() {
		return result;
	}
}
