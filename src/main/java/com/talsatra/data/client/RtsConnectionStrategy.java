/*
 * Supplies the RTS executor and gateway clients; failover does nothing unless overridden.
 */
package com.talsatra.data.client;

import java.util.List;

public interface RtsConnectionStrategy {
  RtsExecutor getExecutor();

  List<RtsGwClient> getClients();

  default void failover(RtsGwClient client) {
  }
}
