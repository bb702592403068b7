package com.talsatra.data.migration;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * Represents the results of the schema engine operation.
 */
@Deprecated
public class SchemaResult {

	private final SchemaOp op;
	private final long elapsedMs;
	private final AdsSchemaException e;

	public enum SchemaOp {
		// An entity was created during this schema operation.
		CREATE,
		// An entity was migrated during this schema operation.
		MIGRATE,
		// No entity was created or migrated during this schema operation.
		NONE
	}

	private SchemaResult(SchemaOp op, long elapsedMs, AdsSchemaException e) {
		// op must be set on the builder, or build() throws NullPointerException. elapsedMs
		// defaults to 0 and e to null.
		Preconditions.checkNotNull(op);
		this.elapsedMs = elapsedMs;
		this.op = op;
		this.e = e;
	}

	/** Gets the time it took for this operation to complete, in milliseconds */
	public long getElapsedMs() {
		return elapsedMs;
	}

	/** Gets what operation was performed */
	public SchemaOp getOp() {
		return op;
	}

	/** Gets any exception that occurred while applying this schema */
	public AdsSchemaException getException() {
		return e;
	}

	/** Throws the exception if one occurred during the schema operation. */
	public SchemaResult throwIfException() throws AdsSchemaException {
		if(e != null) {
			// Rethrows the stored instance, so its stack trace points to where it was created, not
			// here.
			throw e;
		}
		// Returning this lets calls chain, e.g. result.throwIfException().getOp().
		return this;
	}

	public static SchemaResult.Builder builder()
	{
		return new SchemaResult.Builder();
	}

	@Override
	public String toString() {
		// The exception's toString calls its getMessage, so the schema name and version show up
		// here too.
		return MoreObjects.toStringHelper(this)
				.add("elapsedMs", getElapsedMs())
				.add("op", getOp())
				.add("e", getException())
				.toString();
	}

	public static final class Builder
	{

		private long elapsedMs;
		private SchemaOp op;
		private AdsSchemaException e;

		private Builder()
		{

		}

		public SchemaResult build()
		{
			return new SchemaResult(op, elapsedMs, e);
		}

		public SchemaResult.Builder op(SchemaOp op)
		{
			this.op = op;
			return this;
		}

		public SchemaResult.Builder elapsedMs(long elapsedMs)
		{
			this.elapsedMs = elapsedMs;
			return this;
		}

		public SchemaResult.Builder e(AdsSchemaException e)
		{
			this.e = e;
			return this;
		}

	}

}
