/*
 * A terminal migration for design object schemas whose run always throws
 * UnsupportedOperationException; the constructor only passes the schema and purge flag on to
 * TerminalMigration.
 */
package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;
import com.google.common.annotations.VisibleForTesting;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A terminal migration for design object schemas.
 */
@Deprecated
public class DesignObjectTerminalMigration extends TerminalMigration
{

	private static final Logger LOG = LoggerFactory.getLogger(DesignObjectTerminalMigration.class);

	/**
	 * Arrays.asList gives a fixed-size list: set can replace an element, but add or remove throws
	 * UnsupportedOperationException.
	 */
	@VisibleForTesting
	final static List<String> DESIGN_OBJECT_ATTR_UUIDS = Arrays.asList(
			"ac962a85-0970-4092-8ee7-55226ddf1eca",
			"427a0cac-85cb-42bc-b1de-95a9111f8997");

	/**
	 * Package-visible for tests; no code in this class assigns it, so it keeps its default of
	 * false.
	 */
	@VisibleForTesting
	boolean entitiesAdded;

	public DesignObjectTerminalMigration(AdsSchema schema, boolean shouldPurgeAttributes)
	{
		super(schema, shouldPurgeAttributes);
	}

	@Override
	public void run(DataClient dataClient, long entityId)
	{
		throw new UnsupportedOperationException();
	}

}
