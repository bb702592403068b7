package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schema engine for a specific instance of an {@link AdsSchema}. No longer supported.
 */
@Deprecated
final class AdsSchemaEngine
{

	private static final Logger LOG = LoggerFactory.getLogger(AdsSchemaEngine.class);

	//YYYY_MM_DD followed by _$LABEL
	private static final String VERSION_REGEX = "([12]\\d{3}_(0[1-9]|1[0-2])_(0[1-9]|[12]\\d|3[01]))_[A-Za-z0-9]{1,25}";

	private AdsSchemaEngine()
	{
		// not instantiable
	}

	/**
	 * Not supported; always throws {@link UnsupportedOperationException}.
	 */
	public static SchemaResult run(DataClient dataClient, AdsSchema schema)
	{
		// Throws for every input, null arguments included.
		throw new UnsupportedOperationException();
	}

}
