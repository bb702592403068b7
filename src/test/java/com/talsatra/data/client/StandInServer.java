package com.talsatra.data.client;
import com.talsatra.data.SecurityConfig;
import com.talsatra.data.Topology;
import com.talsatra.data.TopologyFactory;
import com.talsatra.data.standin.DataServerStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * One data server stand-in for the test JVM, on free local ports, and the clients the tests build against it.
 */
public final class StandInServer {

  public static final String PASSWORD = "test-token";

  private static Topology topology;
  private static DataServerStandIn server;

  private StandInServer() {
  }

  public static synchronized Topology topology() {
    if (topology == null) {
      topology = freeTopology();
      try {
        server = DataServerStandIn.start(topology);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      Runtime.getRuntime().addShutdownHook(new Thread(server::close));
    }
    return topology;
  }

  public static DataClientConfig config() {
    DataClientConfig config = new DataClientConfig(topology(), new SecurityConfig(PASSWORD));
    // Two-second retry windows make a test that meets a server error fail quickly.
    config.setWriteRetryTimeoutSec(2L);
    config.setQueryRetryTimeoutSec(2L);
    return config;
  }

  public static DataClientImpl client(UserContextProvider user) {
    return new DataClientBuilder().withConfig(config()).withUserContextProvider(user).build();
  }

  /**
   * @return a namespace no other test uses
   */
  public static String namespace() {
    // Twelve hex digits of a random UUID, e.g. "ns3f2a9c01b7e4", 14 characters in all.
    return "ns" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
  }

  /**
   * @return a one-node topology on localhost with four RTS, as the dedicated connection mode needs, on free ports
   */
  public static Topology freeTopology() {
    return TopologyFactory.getTestTopology("effects", "localhost", freeBasePort(), 4);
  }

  /**
   * @return a watchdog port whose gateway ports (+1..+3, +10..+13) are free too
   */
  private static int freeBasePort() {
    // Up to 50 random bases in [20000, 60000); the highest port used, base + 13, stays below
    // 60013.
    for (int attempt = 0; attempt < 50; attempt++) {
      int base = ThreadLocalRandom.current().nextInt(20_000, 60_000);
      if (isFree(base) && isFree(base + 1) && isFree(base + 2) && isFree(base + 3)
          && isFree(base + 10) && isFree(base + 11) && isFree(base + 12) && isFree(base + 13)) {
        return base;
      }
    }
    throw new IllegalStateException("No free ports");
  }

  private static boolean isFree(int port) {
    try (ServerSocket socket = new ServerSocket(port)) {
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
