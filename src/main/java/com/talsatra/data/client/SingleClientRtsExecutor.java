/*
 * Runs every request against the one client given at construction; context is not used.
 */
package com.talsatra.data.client;

import java.util.Map;
import java.util.function.Function;

public class SingleClientRtsExecutor implements RtsExecutor {

  private final RtsGwClient rtsGwClient;

  public SingleClientRtsExecutor(RtsGwClient client) {
    rtsGwClient = client;
  }

  @Override
  public RtsGwClient getClient() {
    return rtsGwClient;
  }

  @Override
  public RtsExecutor withContext(Object context) {
    // Ignores the context and returns this instance, so chained calls still reach the same single
    // client.
    return this;
  }

  @Override
  public Map<String, Object> execute(Function<RtsGwClient, Map<String, Object>> rtsFn) {
    return rtsFn.apply(rtsGwClient);
  }
}
