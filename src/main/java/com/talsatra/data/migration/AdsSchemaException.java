/*
 * Unchecked exception that tags a failure with its schema and, when set, the version and migration
 * class involved. Callers get a Builder from builder(schema), set the optional fields in any
 * order, then call build(); getMessage puts these fields before the detail message so one log line
 * carries the context.
 */
package com.talsatra.data.migration;

import com.google.common.base.Preconditions;

/**
 * Represents an issue during the schema engine machinery. Gathers information for easy logging.
 */
@Deprecated
public class AdsSchemaException extends RuntimeException
{

	private final AdsSchema schema;
	private final String version;
	private final Class<?> migrationClass;

	private AdsSchemaException(AdsSchema schema, String version, Class<?> migrationClass, String message, Throwable cause)
	{
		super(message, cause);
		// The schema is required. The Builder does no check, so builder(null) succeeds and the
		// NullPointerException only comes at build().
		this.schema = Preconditions.checkNotNull(schema);
		this.version = version;
		this.migrationClass = migrationClass;
	}

	public static Builder builder(AdsSchema schema)
	{
		return new Builder(schema);
	}

	@Override
	public String getMessage()
	{
		// Unset fields are left out. For example, schema "Orders", version "v2", no migration
		// class and message "bad" give "Schema: Orders, Version: v2, Details: bad". A null message
		// gives "Details: null".
		return "Schema: " + schema.getSchemaName() + (version != null ? ", Version: " + version : "")
				+ (migrationClass != null ? ", Migration: " + migrationClass.getSimpleName() : "")
				+ ", Details: " + super.getMessage();
	}

	/**
	 * For convenience in emitting in straight call chains.
	 */
	public static final class Builder
	{

		private final AdsSchema schema;
		private String version;
		private Class<?> migrationClass;
		private String message;
		private Throwable cause;

		private Builder(AdsSchema schema)
		{
			this.schema = schema;
		}

		public AdsSchemaException build()
		{
			return new AdsSchemaException(schema, version, migrationClass, message, cause);
		}

		public Builder version(String version)
		{
			this.version = version;
			return this;
		}

		public Builder migrationClass(Class<?> migrationClass)
		{
			this.migrationClass = migrationClass;
			return this;
		}

		public Builder message(String message)
		{
			this.message = message;
			return  this;
		}

		public Builder cause(Throwable cause)
		{
			this.cause = cause;
			return this;
		}

	}

}
