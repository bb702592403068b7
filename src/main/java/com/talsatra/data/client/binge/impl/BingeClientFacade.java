/*
 * Forwards both BingeClient calls to a replaceable delegate. The constructor builds that delegate
 * as a BingeClientImpl from the data client, gateway clients and config. setDelegate can later
 * swap in another implementation, and every initBinge or bingeFrom call after the swap goes to the
 * new one.
 */
package com.talsatra.data.client.binge.impl;

import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.binge.api.BingeClient;
import com.talsatra.data.client.binge.api.BingeInitResult;
import com.talsatra.data.client.binge.api.BingeOperation;

import java.util.Collection;

/**
 * A Binge Facade Proxy that delegates all methods to the current BingeClient implementation.
 */
public class BingeClientFacade implements BingeClient {

	private BingeClient delegate;

	public BingeClientFacade(DataClient dataClient, Collection<BingeGwClient> clients, com.talsatra.data.client.DataClientConfig config) {
		this.delegate = new BingeClientImpl(dataClient, clients, config);
	}

	@Override
	public BingeInitResult initBinge(com.talsatra.data.client.api.write.TxData txData) {
		return delegate.initBinge(txData);
	}

	@Override
	public BingeOperation bingeFrom(String bingeIdentifier) {
		return delegate.bingeFrom(bingeIdentifier);
	}

	/**
	 * The new delegate is used from the next call on, and a null delegate makes those calls throw
	 * NullPointerException.
	 */
	public void setDelegate(BingeClient bingeClient) {
		this.delegate = bingeClient;
	}

	public BingeClient getDelegate() {
		return this.delegate;
	}
}
