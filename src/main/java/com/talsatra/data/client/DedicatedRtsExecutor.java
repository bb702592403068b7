/*
 * Runs one request on an RTS client borrowed from the queue that the dedicated strategy shares
 * with every executor it creates. It waits up to the configured timeout, in milliseconds, for a
 * client to come free, and hands the client back whenever one was taken. The time spent waiting
 * goes into a seconds metric and into the result's metrics map.
 */
package com.talsatra.data.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class DedicatedRtsExecutor implements RtsExecutor {

  private static final String WAIT_TIME_KEY = "waitTimeNs";
  private static final String METRICS_KEY = "metrics";

  private final BlockingQueue<RtsGwClient> availableClients;
  private final long rtsAvailabilityTimeout;
  /**
   * Request object attached to the errors that execute throws; it stays a plain placeholder until
   * withContext replaces it.
   */
  private Object context = new Object();

  public DedicatedRtsExecutor(final BlockingQueue<RtsGwClient> availableClients, final long rtsAvailabilityTimeout) {
    this.availableClients = availableClients;
    this.rtsAvailabilityTimeout = rtsAvailabilityTimeout;
  }

  @Override
  public RtsGwClient getClient() {
    throw new IllegalStateException("getClient is not implemented for the dedicated rts executor");
  }

  @Override
  public RtsExecutor withContext(Object context) {
    // Mutates and returns this same executor, so the context applies to every later execute call
    // on it.
    this.context = context;
    return this;
  }

  @Override
  public Map<String, Object> execute(Function<RtsGwClient,Map<String, Object>> rtsFn) {
    RtsGwClient client = null;
    final long time0 = System.currentTimeMillis();
    Map<String, Object> result;

    try {
      client = availableClients.poll(rtsAvailabilityTimeout, TimeUnit.MILLISECONDS);

      // Wait time is measured in whole milliseconds, so the nanosecond figure is always a multiple
      // of a million: a 3 ms wait gives 3,000,000 ns, and a 1500 ms wait adds 1.5 to the seconds
      // metric.
      final long elapsedMs = System.currentTimeMillis() - time0;
      DataClientImpl.MetricsCollector.dedicatedClientWaitTimeSec.inc(elapsedMs / 1000.0);
      long waitTimeNs = TimeUnit.MILLISECONDS.toNanos(elapsedMs);

      if (client == null) {
        throw AdsExceptionBuilder.builder()
            .message("Timed out waiting for an available RTS")
            .code("APNX-3-4300-002")
            .request(context)
            .retryable(false).build();
      }
      result = rtsFn.apply(client);
      if (!result.containsKey("metrics")) {
        result.put("metrics", new HashMap<>());
      }
      Object metrics = result.get(METRICS_KEY);

      if (!(metrics instanceof Map)) {
        return result;
      }

      @SuppressWarnings("unchecked")
      Map<String, Object> metricsMap = (Map<String, Object>) metrics;

      if (!metricsMap.containsKey(WAIT_TIME_KEY)) {
        metricsMap.put(WAIT_TIME_KEY, waitTimeNs);
      } else {
        // A wait time already set by rtsFn is added to, not overwritten: 2,000,000 already present
        // plus a 1 ms wait stores 3,000,000.
        metricsMap.put(WAIT_TIME_KEY, (Long) metricsMap.get(WAIT_TIME_KEY) + waitTimeNs);
      }

    } catch (InterruptedException e) {
      throw AdsExceptionBuilder.builder()
        .message("Thread interrupted when executing query")
        .code("APNX-3-0300-000")
        .request(context)
        .cause(e)
        .retryable(true).build();
    } finally {
      // Returning the client here puts it back even when rtsFn throws; a timed-out poll took
      // nothing, so nothing is offered.
      if (client != null) {
        availableClients.offer(client);
      }
    }

    return result;
  }

}
