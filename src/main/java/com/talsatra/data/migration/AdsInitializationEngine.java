package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialization engine for a {@link AdsSchema}. No longer supported.
 */
@Deprecated
final class AdsInitializationEngine
{

	private static final Logger LOG = LoggerFactory.getLogger(AdsInitializationEngine.class);

	private AdsInitializationEngine()
	{
		// not instantiable
	}

	/**
	 * Not supported; always throws {@link UnsupportedOperationException}.
	 *
	 * @param client the targeted client
	 * @param schema the schema to get the initialization from
	 */
	static void run(final DataClient client, final AdsSchema schema)
	{
		// Throws for every input, null client or schema included, so no initialization ever runs
		// through this engine.
		throw new UnsupportedOperationException();
	}

}
