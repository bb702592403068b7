/*
 * Extends the pooling connection manager with a flag that records shutdown, which the client
 * checks before rebuilding itself. The constructor sets the per-route limit and raises the total
 * limit only when it is lower, so one route can reach its full count.
 */
package com.talsatra.data.client;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatefulPoolingHttpClientConnectionManager extends PoolingHttpClientConnectionManager {

  private static final Logger LOG = LoggerFactory.getLogger(StatefulPoolingHttpClientConnectionManager.class);

  private final AtomicBoolean isShutdown = new AtomicBoolean(false);

  public StatefulPoolingHttpClientConnectionManager(int maxConnections){
    super();
    setDefaultMaxPerRoute(maxConnections);
    setMaxTotal(Math.max(getMaxTotal(), maxConnections));
  }

  @Override
  public void shutdown() {
    super.shutdown();
    isShutdown.set(true);
    LOG.warn("HttpClientConnectionManager is being shutdown.");
  }

  public boolean isShutdown() {
    return isShutdown.get();
  }

}
