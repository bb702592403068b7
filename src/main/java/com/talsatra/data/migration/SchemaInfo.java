/*
 * Immutable pairing of an entity id with a non-empty schema version string, read through
 * package-private getters.
 */
package com.talsatra.data.migration;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 *  Entity containing schema information
 */
@Deprecated
final class SchemaInfo
{
	private final long   entityId;
	private final String version;

	SchemaInfo(long entityId, String version)
	{
		// A null or empty version fails with IllegalArgumentException. The entity id has no range
		// check, so zero or negative ids are accepted.
		Preconditions.checkArgument(!Strings.isNullOrEmpty(version));
		this.entityId = entityId;
		this.version = version;
	}

	String getVersion() {
		return version;
	}

	long getEntityId()
	{
		return entityId;
	}

	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("entityId", entityId)
				.add("version", version)
				.toString();
	}
}
