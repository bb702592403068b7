package com.talsatra.data.client;

import com.talsatra.data.util.DevOverridable;
import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.TimeUnit;

/**
 * Represents a configuration object containing the timeouts the clients use to communicate with any given HS instance.
 * All values are stored in milliseconds.
 */
public class HsClientConfig {

  // Read socket timeout in milliseconds.
  // Please note that this setting only controls the read socket timeout, there is a separate connection timeout which
  // is controlled using the connectionTimeout: {@link HsClientConfig#writeConnTimeout} setting.
  @VisibleForTesting
  public static final int DEFAULT_WRITE_SOCKET_TIMEOUT = DevOverridable.getDebugModeAwareTimeout((int) TimeUnit.SECONDS.toMillis(30));
  /**
   * Both defaults are computed once, when the class loads.
   */
  @VisibleForTesting
  public static final int DEFAULT_BRANCH_OP_TIMEOUT = DevOverridable.getDebugModeAwareTimeout((int) TimeUnit.SECONDS.toMillis(30));

  private int writeConnRequestTimeout = (int) TimeUnit.SECONDS.toMillis(15);
  private int writeConnTimeout = (int) TimeUnit.SECONDS.toMillis(5);
  private int lastTxIdConnRequestTimeout = (int) TimeUnit.SECONDS.toMillis(5);
  /**
   * The fields and getters are in milliseconds, while the setters take seconds. For example,
   * setWriteConnTimeout(5) stores 5000.
   */
  private int writeSocketTimeout = DEFAULT_WRITE_SOCKET_TIMEOUT;
  private int branchOpTimeout = DEFAULT_BRANCH_OP_TIMEOUT;

  public HsClientConfig() {
  }

  public int getWriteConnRequestTimeout() {
    return writeConnRequestTimeout;
  }

  // Setters take the timeout in seconds

  /**
   * In many cases we get connections that use the connection pool to connect to write client. This setting controls how
   * many seconds the write object will wait trying to get a connection from the connection pool before giving up.
   *
   * @param writeConnRequestTimeout number of seconds to wait for a connection.
   */
  public void setWriteConnRequestTimeout(int writeConnRequestTimeout) {
    // The long-to-int cast wraps above 2147483 seconds. For example, 2147484 s becomes 2147484000
    // ms, which exceeds Integer.MAX_VALUE and turns negative.
    this.writeConnRequestTimeout = (int) TimeUnit.SECONDS.toMillis(writeConnRequestTimeout);
  }

  public int getWriteConnTimeout() {
    return writeConnTimeout;
  }

  /**
   * This setting controls how many seconds the write client will wait trying to establish a connection before giving up.
   *
   * @param writeConnTimeout number of seconds to wait for a connection.
   */
  public void setWriteConnTimeout(int writeConnTimeout) {
    this.writeConnTimeout = (int) TimeUnit.SECONDS.toMillis(writeConnTimeout);
  }

  public int getLastTxIdConnRequestTimeout() {
    return lastTxIdConnRequestTimeout;
  }

  public void setLastTxIdConnRequestTimeout(int lastTxIdConnRequestTimeout) {
    this.lastTxIdConnRequestTimeout = (int) TimeUnit.SECONDS.toMillis(lastTxIdConnRequestTimeout);
  }

  public int getWriteSocketTimeout() {
    return writeSocketTimeout;
  }

  /**
   * This setting controls how many seconds the write client waits attempting to read data from the connection before
   * giving up.
   *
   * @param writeSocketTimeout number of seconds to wait for the connection.
   */
  public void setWriteSocketTimeout(int writeSocketTimeout) {
    this.writeSocketTimeout = (int) TimeUnit.SECONDS.toMillis(writeSocketTimeout);
  }

  public int getBranchOpTimeout() {
    return branchOpTimeout;
  }

  public void setBranchOpTimeout(int branchOpTimeoutSeconds) {
    this.branchOpTimeout = (int) TimeUnit.SECONDS.toMillis(branchOpTimeoutSeconds);
  }

}
