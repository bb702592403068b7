package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents an initialization that may be run when TalsatraDS is first created.
 */
@Deprecated
public abstract class AdsInitialization
{
	private final String description;

	/**
	 * @param description required, must not be null or empty.
	 */
	public AdsInitialization(String description)
	{
		// Both null and "" are rejected here, so getDescription never returns an empty value.
		Preconditions.checkArgument(!Strings.isNullOrEmpty(description));
		this.description = description;
	}

	public final String getDescription()
	{
		return description;
	}

	/**
	 * Runs the initialization.
	 */
	@Deprecated
	public abstract void run(DataClient session, long entityId);

	@Override
	public String toString() {
		// Long descriptions are cut to 100 characters including the "...", so a 150-character
		// description shows its first 97 characters.
		return MoreObjects.toStringHelper(this)
				.add("description", StringUtils.abbreviate(description, 100))
				.toString();
	}
}
