package com.talsatra.data.migration;

import com.talsatra.data.client.AliasResolver;
import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.DataClientImpl;
import com.torneno.type.json.parsers.TransitEncoder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A schema to describe an ADS entity design.
 */
@Deprecated
public abstract class AdsSchema
{

	private static final Logger LOG = LoggerFactory.getLogger(AdsSchema.class);
	protected final DataClient dataClient;

	protected AdsSchema(DataClient dataClient)
	{
		this.dataClient = dataClient;
		// This runs inside the constructor, before subclass fields are assigned, so
		// getSchemaAliases and getSchemaName overrides must not rely on subclass instance state.
		registerAliases(dataClient);
	}

	/**
	 * Not supported; always throws {@link UnsupportedOperationException}.
	 */
	public SchemaResult run()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The UUID of this schema.
	 */
	public abstract String getSchemaUuid();

	/**
	 * The human-readable name of this schema, used for logging and alias registration.
	 */
	public abstract String getSchemaName();

	/**
	 * The JSON-transit schema representation of this schema as a stream.
	 */
	public abstract InputStream getJsonSchema();

	/**
	 * The JSON-transit schema alias representation of this schema as a stream.
	 */
	public abstract InputStream getSchemaAliases();

	/**
	 * The schema initialization for new schemas, to be used when the schema is originally created.
	 */
	public abstract AdsInitialization getInitialization();

	/**
	 * The migration path for this schema, keyed by version. The final key of this map is the current
	 * schema version, see {@link AdsSchema#getLatestVersion()}.
	 */
	public abstract ImmutableMap<String,AdsMigration> getMigrationPath();

	/**
	 * The latest version of the schema: the last key of the migration path.
	 */
	public String getLatestVersion()
	{
		// Iterables.getLast throws NoSuchElementException on an empty path. ImmutableMap keeps
		// insertion order, so the last key put is the latest version.
		return Iterables.getLast(getMigrationPath().keySet());
	}

	private void registerAliases(DataClient dataClient){
		// Aliases can only be registered on a DataClientImpl
		if(!(dataClient instanceof DataClientImpl)){
			// A null client also lands here, since instanceof is false for null, and registration
			// is skipped without a log.
			return;
		}
		AliasResolver aliasResolver = ((DataClientImpl)dataClient).getAliasResolver();
		// A null stream is allowed by try-with-resources and is simply not closed.
		try (InputStream is = getSchemaAliases())
		{
			if (is == null)
			{
				LOG.warn("No ADS schema aliases provided by " + getSchemaName());
				return;
			}
			Map<String, Object> aliases = (Map<String, Object>) TransitEncoder.fromJson(is);
			String schemaName = getSchemaName();
			// A schema named "Foo" is registered as "Foo.aliases.json".
			aliasResolver.register(schemaName + ".aliases.json", aliases);
		}
		catch (IOException e)
		{
			// An IOException from reading or closing the stream is rethrown unchecked, so the
			// schema constructor fails.
			throw new RuntimeException(e);
		}
	}

}
