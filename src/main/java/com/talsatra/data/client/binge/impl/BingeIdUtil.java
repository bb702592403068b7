package com.talsatra.data.client.binge.impl;

public class BingeIdUtil {

	/**
	 * Example: txId 42 gives "42;" followed by the gateway URL.
	 */
	public static String toId(final long bingeId, final BingeGwClient bgc) {
		return String.format("%d;%s", bingeId, bgc.getUrl());
	}

	public static long extractId(final String bingeId) {
		// Reads the part before the first ';', so "42;<url>" gives 42. Throws
		// NumberFormatException when that part is not a number.
		return Long.parseLong(bingeId.split(";")[0]);
	}
}
