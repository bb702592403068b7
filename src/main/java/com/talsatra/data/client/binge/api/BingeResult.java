package com.talsatra.data.client.binge.api;

/**
 * Outcome of a finished binge, delivered through BingeOperation.getResult().
 */
public interface BingeResult {

	/**
	 * returns if success or failure
	 */
	boolean isSuccess();

	Long getTxId();

}
