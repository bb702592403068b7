package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.QueryOnlyDataClient;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import org.apache.commons.lang3.StringUtils;

/**
 * Implement to define a migration step in an AdsMigration path.
 * <p>
 * Specific versions of this class are linked into a chain, which defines the steps that will be taken to
 * update an entity to the current version of a pre-defined schema. See {@link AdsSchema#getMigrationPath()}.
 */
@Deprecated
public abstract class AdsMigration
{
	private final String description;

	/**
	 * @param description required, must not be null or empty.
	 */
	public AdsMigration(String description)
	{
		// Both null and "" are rejected here, so getDescription never returns an empty value.
		Preconditions.checkArgument(!Strings.isNullOrEmpty(description));
		this.description = description;
	}

	/**
	 * Additional setup steps for the schema.
	 * <p>
	 * Defaults to no-op.
	 */
	public void setup(final QueryOnlyDataClient dataClient) {}

	public final String getDescription()
	{
		return description;
	}

	/**
	 * Each concrete step is applied to one entity at a time, identified by entityId.
	 */
	public abstract void run(DataClient dataClient, long entityId);

	@Override
	public String toString() {
		// Long descriptions are cut to 100 characters including the "...", so a 150-character
		// description shows its first 97 characters.
		return MoreObjects.toStringHelper(this)
				.add("description", StringUtils.abbreviate(description, 100))
				.toString();
	}
}
