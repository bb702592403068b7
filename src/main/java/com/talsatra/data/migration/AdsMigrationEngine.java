package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration engine for a specific instance of an {@link AdsSchema}. No longer supported.
 */
@Deprecated
final class AdsMigrationEngine
{

	private static final Logger LOG = LoggerFactory.getLogger(AdsMigrationEngine.class);

	private AdsMigrationEngine()
	{
		// not instantiable
	}

	/**
	 * Not supported; always throws {@link UnsupportedOperationException}.
	 *
	 * @param dataClient the targeted client
	 * @param schema the schema to get the migrations from
	 */
	static void run(DataClient dataClient, AdsSchema schema)
	{
		// Throws for every input, null arguments included, so no migration ever runs through this
		// engine.
		throw new UnsupportedOperationException();
	}

}
