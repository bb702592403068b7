package com.talsatra.data.client.binge.api;

import com.talsatra.data.client.TxResult;
import com.talsatra.data.client.api.write.WriteResult;

public interface BingeInitResult {
	/**
	 * For BingeClientImpl this has the form "<txId>;<gateway url>", as built by BingeIdUtil.toId.
	 */
	String getId();

	/**
	 * Please access the transaction result through {@link #getResult()} instead
	 *
	 * @deprecated
	 */
	@Deprecated
	default TxResult getTxResult() {
		throw new UnsupportedOperationException();
	}

	WriteResult getResult();
}
