package com.talsatra.data.client.binge.api;

import com.talsatra.data.client.AdsException;
import com.torneno.types.ads.AttrRef;

import java.util.Collection;
import java.util.concurrent.Future;

/**
 * Call loadData before loadDataComplete; the future from getResult reports the outcome once the
 * binge finishes.
 */
public interface BingeOperation {
	/**
	 * Loads data into the binge runner, to be run on the gw servers
	 * @param data the data in columnar form
	 */
	void loadData(Collection<Column> data) throws AdsException;

	/**
	 * marks the load as complete and the binge should be run
	 */
	void loadDataComplete();

	/**
	 * gets the result of the binge once it has finished
	 */
	Future<BingeResult> getResult();

	@Deprecated
	default void loadDataComplete(AttrRef pkAttrRef) {
		// Always throws unless an implementation overrides it.
		throw new UnsupportedOperationException();
	}

}
