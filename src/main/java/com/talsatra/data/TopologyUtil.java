package com.talsatra.data;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class TopologyUtil {

  private TopologyUtil() {
  }

  /**
   * @return the name of this host, or "localhost" if it can't be resolved
   */
  public static String getHostName() {
    try {
      return InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      return "localhost";
    }
  }
}
