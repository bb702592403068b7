/*
 * Runs a request on one fixed RTS client chosen by the connection strategy. When the request fails
 * with a connection-level cause, it tells the strategy to fail over that client before rethrowing;
 * it never retries.
 */
package com.talsatra.data.client;

import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.HttpHostConnectException;

public class ElasticRtsExecutor implements RtsExecutor {

  private final RtsGwClient rtsGwClient;
  private final RtsConnectionStrategy strategy;

  /**
   * Subclasses match as well, since isAssignableFrom is used; for example, ConnectException,
   * NoRouteToHostException and PortUnreachableException are all SocketExceptions.
   */
  private static final List<Class<? extends Exception>> FAILOVER_EXCEPTIONS = new ArrayList<>(Arrays.asList(
      HttpHostConnectException.class,
      UnknownHostException.class,
      NoRouteToHostException.class,
      PortUnreachableException.class,
      NoHttpResponseException.class,
      SocketException.class));

  public ElasticRtsExecutor(RtsConnectionStrategy connectionStrategy, RtsGwClient client) {
    this.rtsGwClient = client;
    this.strategy = connectionStrategy;
  }

  @Override
  public RtsGwClient getClient() {
    return rtsGwClient;
  }

  @Override
  public RtsExecutor withContext(Object context) {
    // The context is discarded, and this executor attaches nothing to errors.
    return this;
  }

  @Override
  public Map<String, Object> execute(Function<RtsGwClient, Map<String, Object>> rtsFn) {
    try {
      return rtsFn.apply(rtsGwClient);
    } catch (AdsException e) {
      // we only want to failover if there was a connection issue
      if (e.getCause() == null) {
        throw e;
      }
      // Only the direct cause is checked, so a connection error nested one level deeper does not
      // trigger failover; the exception is rethrown either way.
      for (Class<? extends Exception> failoverException : FAILOVER_EXCEPTIONS) {
        if (failoverException.isAssignableFrom(e.getCause().getClass())) {
          strategy.failover(rtsGwClient);
          break;
        }
      }
      throw e;
    }
  }

}
