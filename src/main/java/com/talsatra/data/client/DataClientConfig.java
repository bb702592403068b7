package com.talsatra.data.client;

import com.talsatra.data.SecurityConfig;
import com.talsatra.data.Topology;
import com.talsatra.data.TopologyUtil;
import com.google.common.annotations.VisibleForTesting;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Data client config.
 * Wrapper for connection related details.
 *
 */
public class DataClientConfig {
  /**
   * A fixed five-second duration shared by every instance. It is a constant, not a per-config
   * setting, so no setter can change it.
   */
  public static final Duration FAILOVER_RTO_DURATION = Duration.ofMillis(5000);
  @VisibleForTesting
  public static final long DEFAULT_SHOULD_LOAD_TIMEOUT_SEC = 5;
  private final Topology topology;
  private final SecurityConfig securityConfig;

  private final String peerHostnames;
  private final String connectionMode;
  private int minRtsPerClient = 4;
  /**
   * Stored in milliseconds (30 s becomes 30000), while the setter takes seconds. The getter and
   * setter therefore use different units.
   */
  private long queryConnectionPoolTimeout = (int) TimeUnit.SECONDS.toMillis(30); // 30 seconds
  private String defaultQuerySource = "default";
  /**
   * The retry timeouts below are boxed Longs in seconds. The setters store whatever they are
   * given, including null, without checking.
   */
  private Long writeRetryTimeoutSec = 120L;
  private Long queryRetryTimeoutSec = 65L;
  private Long shouldLoadRetryTimeoutSec = DEFAULT_SHOULD_LOAD_TIMEOUT_SEC;
  private Long lastTxIdRetryTimeoutSec = 5L;
  private Long bingeInitStatusRetryTimeoutSec = 10L;
  private Long bingeOpStatusRetryTimeoutSec = 30L;

  //limit the number of concurrent write reservations.
  private int writeReservationLimit = 10;
  /**
   * How long a caller may wait for one of the writeReservationLimit slots. The default is 10
   * seconds.
   */
  private Duration writeReservationMaxWait = Duration.ofSeconds(10);

  /**
   * Default of 5 minutes.
   */
  private Duration writeReservationRemoveAbandonedTimeout = Duration.ofMinutes(5);

  public DataClientConfig(Topology topology, SecurityConfig securityConfig) {
    // Defaults to no peer hostnames and to "all" mode, which opens an RTS for each allowed JVM
    // user.
    this(topology, securityConfig, null, "all");
  }

  /**
   * @param topology
   * @param securityConfig
   * @param peerHostnames
   * @param connectionMode If "all" or null, open an RTS for each allowed JVM user found in the current
   *     DataClientConfig. If "one", open an RTS for the current JVM user only.
   */
  public DataClientConfig(Topology topology, SecurityConfig securityConfig, String peerHostnames,
                          String connectionMode) {
    // None of the arguments is checked, so null topology, security config, peer hostnames or mode
    // are all stored as given.
    this.topology = topology;
    this.securityConfig = securityConfig;
    this.peerHostnames = peerHostnames;
    this.connectionMode = connectionMode;
  }

  /**
   * @return Topology
   */
  public Topology getTopology() {
    return topology;
  }

  /**
   * @return Security config
   */
  public SecurityConfig getSecurityConfig() {
    return securityConfig;
  }


  /**
   * @return Host name for this data client
   */
  public String getHostName() {
    // Taken from TopologyUtil on every call, not from this config's topology or peerHostnames.
    return TopologyUtil.getHostName();
  }

  /**
   * @return Min number of persistent streams to open for a client
   */
  public int getMinRtsPerClient() {
    return minRtsPerClient;
  }

  /**
   * @param numRts Min number of persistent streams to open for a client
   */
  public void setMinRtsPerClient(int numRts) {
    // There is no bounds check, so zero or negative values are stored as given.
    minRtsPerClient = numRts;
  }

  /**
   * @return the configured RTS peer hostnames
   */
  public String getPeerHostnames() {
    return peerHostnames;
  }

  /**
   * @return Connection Mode
   */
  public String getConnectionMode() {
    return connectionMode;
  }

  /**
   * How long to wait for a read lock on connection or a connection from the query connection pool.
   *
   * @return milliseconds or 0 if no timeout
   */
  public long getQueryConnectionPoolTimeout() {
    return queryConnectionPoolTimeout;
  }

  /**
   * How long to wait for a read lock on connection or a connection from the query connection pool, in seconds.
   *
   * @param httpConnectionPoolTimeout maximum number of seconds to wait
   */
  public void setQueryConnectionPoolTimeoutSeconds(long httpConnectionPoolTimeout) {
    // Converts seconds to milliseconds, for example 45 becomes 45000. TimeUnit.toMillis saturates
    // at Long.MAX_VALUE instead of overflowing. Zero is kept, and the getter documents zero as no
    // timeout.
    this.queryConnectionPoolTimeout = TimeUnit.SECONDS.toMillis(httpConnectionPoolTimeout);
  }

  public int getWriteReservationLimit() {
    return writeReservationLimit;
  }

  public void setWriteReservationLimit(int writeReservationLimit) {
    this.writeReservationLimit = writeReservationLimit;
  }

  public Duration getWriteReservationMaxWait() {
    return writeReservationMaxWait;
  }

  public void setWriteReservationMaxWait(Duration writeReservationMaxWait) {
    this.writeReservationMaxWait = writeReservationMaxWait;
  }

  public Duration getWriteReservationRemoveAbandonedTimeout() {
    return writeReservationRemoveAbandonedTimeout;
  }

  public void setWriteReservationRemoveAbandonedTimeout(Duration writeReservationRemoveAbandonedTimeout) {
    this.writeReservationRemoveAbandonedTimeout = writeReservationRemoveAbandonedTimeout;
  }

  /**
   * Sets the default querySource to use when a user does not set one on a Query.
   *
   * @param defaultQuerySource querySource to use for all non-user-set queries
   */
  public void setDefaultQuerySource(String defaultQuerySource) {
    this.defaultQuerySource = defaultQuerySource;
  }

  /**
   * Returns the default querySource to use when a user does not set one on a Query.
   */
  public String getDefaultQuerySource() {
    return defaultQuerySource;
  }

  /**
   * Returns the default requested timeout to use when waiting for an un-reserved Write to complete safely on a quorum of
   * peers. After this timeout has expired, a Write will eventually still succeed but the callsite will throw a
   * TimeoutException.
   */
  public Long getWriteRetryTimeoutSec() {
    return writeRetryTimeoutSec;
  }

  /**
   * A value of 0 or less will result in an infinite timeout.
   *
   * @param writeRetryTimeoutSec in seconds
   */
  public void setWriteRetryTimeoutSec(Long writeRetryTimeoutSec) {
    this.writeRetryTimeoutSec = writeRetryTimeoutSec;
  }

  /**
   * Returns the default requested timeout to use when waiting for a Query to queue.
   * If the request is still queued after this timeout has expired, a TimeoutException will be thrown.
   */
  public Long getQueryRetryTimeoutSec() {
    return queryRetryTimeoutSec;
  }

  /**
   * A value of 0 or less will result in an infinite timeout.
   *
   * @param queryRetryTimeoutSec in seconds
   */
  public void setQueryRetryTimeoutSec(Long queryRetryTimeoutSec) {
    this.queryRetryTimeoutSec = queryRetryTimeoutSec;
  }

  /**
   * Returns the default requested timeout to use when waiting for shouldLoad request to complete.
   * If the request is still waiting after this timeout has expired, a TimeoutException will be thrown.
   */
  public Long getShouldLoadRetryTimeoutSec() {
    return shouldLoadRetryTimeoutSec;
  }

  /**
   * A value of 0 or less will result in an infinite timeout.
   *
   * @param shouldLoadRetryTimeoutSec in seconds
   */
  public void setShouldLoadRetryTimeoutSec(Long shouldLoadRetryTimeoutSec) {
    this.shouldLoadRetryTimeoutSec = shouldLoadRetryTimeoutSec;
  }

  public Long getLastTxIdRetryTimeoutSec() {
    return lastTxIdRetryTimeoutSec;
  }

  public void setLastTxIdRetryTimeoutSec(Long lastTxIdRetryTimeoutSec) {
    this.lastTxIdRetryTimeoutSec = lastTxIdRetryTimeoutSec;
  }

  public Long getBingeInitStatusRetryTimeoutSec() {
    return bingeInitStatusRetryTimeoutSec;
  }

  public void setBingeInitStatusRetryTimeoutSec(Long bingeInitStatusRetryTimeoutSec) {
    this.bingeInitStatusRetryTimeoutSec = bingeInitStatusRetryTimeoutSec;
  }

  public Long getBingeOpStatusRetryTimeoutSec() {
    return bingeOpStatusRetryTimeoutSec;
  }

  public void setBingeOpStatusRetryTimeoutSec(Long bingeOpStatusRetryTimeoutSec) {
    this.bingeOpStatusRetryTimeoutSec = bingeOpStatusRetryTimeoutSec;
  }
}
