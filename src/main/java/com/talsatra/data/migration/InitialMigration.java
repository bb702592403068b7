package com.talsatra.data.migration;

import com.talsatra.data.client.DataClient;

/**
 * The initial migration that marks the starting point in the chain of migrations.  
 * The run method is overridden to immediately throw an exception and should never be called since this migration
 * simply marks the starting point in the chain of migrations.
 */
@Deprecated
public class InitialMigration extends AdsMigration
{

	public InitialMigration()
	{
		// The description states that this step always throws.
		super("A migration that immediately throws an IllegalStateException.");
	}

	@Override
	public void run(DataClient dataClient, long entityId)
	{
		// It only marks the chain's start, so any call is a state error. That is why it throws
		// IllegalStateException, not UnsupportedOperationException.
		throw new IllegalStateException("This migration should never run.");
	}
}
