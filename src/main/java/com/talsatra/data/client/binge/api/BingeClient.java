package com.talsatra.data.client.binge.api;

import com.talsatra.data.client.api.write.TxData;

import java.util.List;

/**
 * Entry point for binges: initBinge writes the transaction and picks a gateway, and bingeFrom
 * rebuilds the operation from the returned id.
 */
public interface BingeClient {

	/**
	 * kicks off a binge execution
	 *
	 * @param txData transactional changes you would like to apply to the database
	 * @return the binge id together with the write result
	 */
	BingeInitResult initBinge(TxData txData);

	/**
	 * gets the operation for an initialized binge
	 * @param bingeId the id returned by {@link BingeInitResult#getId()}
	 * @return the binge operation
	 */
	BingeOperation bingeFrom(String bingeId);

	/**
	 *
	 * @deprecated use {@link BingeClient#initBinge(TxData)} instead
	 */
	@Deprecated
	default BingeInitResult initBinge(List<Object> txData) {
		// Always throws unless overridden, and BingeClientImpl does not override it.
		throw new UnsupportedOperationException();
	}

}
