/*
 * Picks and builds the RTS connection strategy from the connection mode and peer hostnames. A null
 * or "elastic" mode gives an elastic strategy, which is also Runnable and gets its own daemon
 * thread started before it is returned. A null or blank peer list, or mode "all", gives the
 * all-RTS strategy. Any other mode with peers set tries the dedicated strategy and falls back to
 * all-RTS if its constructor throws.
 */
package com.talsatra.data.client;

import com.google.common.annotations.VisibleForTesting;

import io.opentracing.Tracer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtsConnectionStrategyFactory {
  private static final Logger LOG = LoggerFactory.getLogger(RtsConnectionStrategyFactory.class);

  public static RtsConnectionStrategy create(DataClientConfig config, RtsClientConfig rtsClientConfig, Tracer tracer) {
    String connectionMode = config.getConnectionMode();
    if (connectionMode == null) {
      // If the connection mode isn't configured, use the elastic strategy
      return RtsConnectionStrategyFactory.createElasticStrategy(config, rtsClientConfig, tracer);
    } else if (connectionMode.equals("elastic")) {
      return RtsConnectionStrategyFactory.createElasticStrategy(config, rtsClientConfig, tracer);
    } else if (config.getPeerHostnames() == null || config.getPeerHostnames().trim().isEmpty() || connectionMode.equals("all")) {
      // Reached for any non-elastic mode when peers are null or blank, and for "all" even when
      // peers are set.
      return new AllRtsConnectionStrategy(config, rtsClientConfig, tracer);
    } else {
      return tryDedicatedStrategy(config, rtsClientConfig, tracer);
    }
  }

  /**
   * Only RuntimeExceptions are caught and logged. The fallback constructor runs outside the try,
   * so a failure there propagates to the caller.
   */
  private static RtsConnectionStrategy tryDedicatedStrategy(DataClientConfig config, RtsClientConfig rtsClientConfig, Tracer tracer) {
    try {
      return new DedicatedRtsConnectionStrategy(config, rtsClientConfig, tracer);
    } catch (RuntimeException exception) {
      LOG.error("Failed to create dedicated RTS connection strategy. Reverting to all-RTS mode.", exception);
      return new AllRtsConnectionStrategy(config, rtsClientConfig, tracer);
    }
  }

  private static ElasticRtsConnectionStrategy createElasticStrategy(DataClientConfig config, RtsClientConfig rtsClientConfig, Tracer tracer) {
    ElasticRtsConnectionStrategy strategy = new ElasticRtsConnectionStrategy(config, rtsClientConfig, tracer);
    Thread ensureRouterThread = new Thread(strategy);
    // Daemon, so the background loop never keeps the JVM alive. The caller gets the strategy while
    // the thread keeps running against the same object.
    ensureRouterThread.setDaemon(true);
    ensureRouterThread.start();
    return strategy;
  }

  /**
   * Test entry point that builds the elastic strategy from given per-node client lists and starts
   * the same daemon thread.
   */
  @VisibleForTesting
  public static ElasticRtsConnectionStrategy createElasticStrategy(List<List<RtsGwClient>> nodeClients) {
    ElasticRtsConnectionStrategy strategy = new ElasticRtsConnectionStrategy(nodeClients);
    Thread ensureRouterThread = new Thread(strategy);
    ensureRouterThread.setDaemon(true);
    ensureRouterThread.start();
    return strategy;
  }

  /**
   * Creates an elastic RTS connection strategy using an override for the interval between each loop to discover rts clients
   */
  @VisibleForTesting
  public static ElasticRtsConnectionStrategy createElasticStrategy(List<List<RtsGwClient>> nodeClients, long ensureRouterInterval) {
    ElasticRtsConnectionStrategy strategy = new ElasticRtsConnectionStrategy(nodeClients, ensureRouterInterval);
    Thread ensureRouterThread = new Thread(strategy);
    ensureRouterThread.setDaemon(true);
    ensureRouterThread.start();
    return strategy;
  }
}
