package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;

import java.io.InputStream;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A terminal migration that completely removes a schema from entities
 */
@Deprecated
public class TerminalMigration extends AdsMigration
{

	private final static Logger LOG = LoggerFactory.getLogger(TerminalMigration.class);

	private final Supplier<InputStream> schemaSupplier;
	private final boolean shouldPurgeAttributes;

	/**
	 * The schema's JSON is read lazily through a supplier.
	 */
	public TerminalMigration(AdsSchema schema, boolean shouldPurgeAttributes)
	{
		super("A migration to completely remove a schema from ADS (attributes, views, relationships, and all entities)");
		// The method reference checks schema for null right away but calls getJsonSchema only when
		// the supplier is used. It also keeps the schema object reachable.
		schemaSupplier = schema::getJsonSchema;
		this.shouldPurgeAttributes = shouldPurgeAttributes;
	}

	@Override
	public void run(DataClient dataClient, long entityId)
	{
	    // Throws for every input, whatever shouldPurgeAttributes was set to.
	    throw new UnsupportedOperationException();
	}

}
