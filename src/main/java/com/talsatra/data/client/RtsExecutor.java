/*
 * Runs an action against an RTS gateway client, optionally bound to a context, and returns the
 * action's result map.
 */
package com.talsatra.data.client;

import com.google.common.annotations.VisibleForTesting;

import java.util.Map;
import java.util.function.Function;

public interface RtsExecutor {
  RtsExecutor withContext(Object context);

  Map<String, Object> execute(Function<RtsGwClient, Map<String, Object>> action);

  @VisibleForTesting
  RtsGwClient getClient();
}
