/*
 * Holds the HTTP timeouts an RTS client uses for queries. Values are stored in milliseconds, while
 * each setter takes seconds. RtsGwClient reads these values to build each request's config, and it
 * also overwrites the connection-request timeout when it is constructed.
 */
package com.talsatra.data.client;

import com.talsatra.data.util.DevOverridable;
import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.TimeUnit;

/**
 * RTS configuration parameters.
 */
public class RtsClientConfig {
  /**
   * The 60000 ms base goes through DevOverridable.getDebugModeAwareTimeout, so the stored default
   * is whatever that call returns, not necessarily 60000.
   */
  @VisibleForTesting
  public static final int DEFAULT_QUERY_SOCKET_TIMEOUT_MS = DevOverridable.getDebugModeAwareTimeout((int) TimeUnit.SECONDS.toMillis(60));
  static final int DEFAULT_QUERY_CONN_REQUEST_TIMEOUT_SEC = 10;
  /**
   * Upper bound in seconds for a per-query timeout. RtsGwClient clamps larger requested timeouts
   * to it and injects it as the timeout in debug mode.
   */
  @VisibleForTesting
  public static final int MAX_QUERY_TIMEOUT_SEC = 600;

  /**
   * Request timeout to acquire a connection.
   */
  private int queryConnRequestTimeout = (int) TimeUnit.SECONDS.toMillis(DEFAULT_QUERY_CONN_REQUEST_TIMEOUT_SEC);
  /**
   * Connection timeout. The time it takes to be able to open a socket.
   */
  private int queryConnTimeout = (int) TimeUnit.SECONDS.toMillis(5);
  /**
   * Socket timeout. The time it takes for RTS to return query results.
   */
  private int querySocketTimeout = DEFAULT_QUERY_SOCKET_TIMEOUT_MS;
  /**
   * Declared long but initialised through an int cast, so 30 s gives 30000 ms. Its setter is named
   * with a Seconds suffix and keeps the full long value.
   */
  private long rtsAvailabilityTimeout = (int) TimeUnit.SECONDS.toMillis(30);

  public int getQueryConnRequestTimeout() {
    return queryConnRequestTimeout;
  }

  /**
   * Converts seconds to milliseconds and narrows to int, so 10 becomes 10000. The other int
   * setters follow the same pattern.
   */
  public void setQueryConnRequestTimeout(int requestTimeoutSec) {
    this.queryConnRequestTimeout = (int) TimeUnit.SECONDS.toMillis(requestTimeoutSec);
  }

  public int getQueryConnTimeout() {
    return queryConnTimeout;
  }

  public void setQueryConnTimeout(int connTimeoutSec) {
    this.queryConnTimeout = (int) TimeUnit.SECONDS.toMillis(connTimeoutSec);
  }

  public int getQuerySocketTimeout() {
    return querySocketTimeout;
  }

  public void setQuerySocketTimeout(int socketTimeoutSec) {
    this.querySocketTimeout = (int) TimeUnit.SECONDS.toMillis(socketTimeoutSec);
  }

  public long getRtsAvailabilityTimeout() {
    return rtsAvailabilityTimeout;
  }

  public void setRtsAvailabilityTimeoutSeconds(long rtsAvailabilityTimeoutSeconds) {
    this.rtsAvailabilityTimeout = TimeUnit.SECONDS.toMillis(rtsAvailabilityTimeoutSeconds);
  }
}
