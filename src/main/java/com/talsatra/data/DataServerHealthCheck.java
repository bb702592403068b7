package com.talsatra.data;

import static com.google.common.base.Preconditions.checkNotNull;

import com.talsatra.data.Topology.DataServerNode;
import com.talsatra.data.client.HsGwClient;
import com.talsatra.data.server.WatchdogClient;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Used to determine health of a data server. Health checking for this relies on the health of the data server watchdog
 * process running on the node.
 */
public final class DataServerHealthCheck {
  private static final Logger LOG = Logger.getLogger(DataServerHealthCheck.class);

  private final Topology topology;
  private final SecurityConfig securityConfig;
  private final boolean logExceptions;

  public enum Group {
    QUORUM, ALL;

    /**
     * QUORUM is a strict majority: 5 nodes need 3, and 4 nodes also need 3. ALL needs every node.
     */
    int minSize(int numNodes) {
      switch (this) {
        case QUORUM:
          return numNodes / 2 + 1;
        case ALL:
          return numNodes;
        default:
          return 0;
      }
    }
  }

  /**
   * Used to give details on status about our database.
   */
  public static final class Status {

    private final boolean isHealhty;
    private final int numNodes;
    private final int numHealthyNodes;

    public Status(boolean isHealthy, int numNodes, int numHealthyNodes) {
      this.isHealhty = isHealthy;
      this.numNodes = numNodes;
      this.numHealthyNodes = numHealthyNodes;
    }

    public boolean isHealhty() {
      return isHealhty;
    }

    public int getNumNodes() {
      return numNodes;
    }

    public int getNumHealthyNodes() {
      return numHealthyNodes;
    }
  }

  /**
   * @param topology topology of the ADS database to be checked for health.
   * @param securityConfig security configuration ADS database to be checked for health.
   * @param logExceptions if true log underlying exceptions if unable to determine if cluster is healthy.
   */
  public DataServerHealthCheck(
      Topology topology,
      SecurityConfig securityConfig,
      boolean logExceptions) {
    this.topology = checkNotNull(topology);
    this.securityConfig = checkNotNull(securityConfig);
    this.logExceptions = logExceptions;
  }

  public Status isDataServerHealthy(Group group) {
    checkNotNull(group);

    List<DataServerNode> nodes = topology.getNodes();
    String password = securityConfig.getPassword();
    // A single node is judged on its own watchdog alone, so the group and the leader check do not
    // apply.
    if (topology.isSingleNode()) {
      boolean isNodeHealthy = isNodeHealthy(nodes.get(0), password);
      return new Status(isNodeHealthy, 1, isNodeHealthy ? 1 : 0);
    }

    if (topology.isHotHot()) {
      return isHotHotHealthy(group, nodes, password);
    } else { // assert that never happens
      throw new IllegalStateException("Invalid ADS topology found");
    }
  }

  private Status isHotHotHealthy(Group group, List<DataServerNode> nodes, String password) {
    // Every node is probed through its own client, and a probe that throws counts as unhealthy.
    int numHealthyNodes = (int) nodes.stream().filter(n -> isNodeHealthy(n, password)).count();
    int minGroupSize = group.minSize(nodes.size());

    // Meeting the group size is not enough, because some node must also report a leader.
    // Short-circuiting skips the leader probes when too few nodes are healthy.
    boolean isHealthy = numHealthyNodes >= minGroupSize && hasLeader(nodes, password);
    // If at least a quorum is healthy, but not all nodes are healthy, just log this for debugging
    if (isHealthy && nodes.size() - numHealthyNodes > 0) {
      LOG.debug(String.format(
          "A quorum of ADS nodes is healthy, but there are still unhealthy nodes. Number of healthy nodes=%d. Total "
              + "number of nodes=%d",
          numHealthyNodes,
          nodes.size()));
    }

    return new Status(isHealthy, nodes.size(), numHealthyNodes);
  }

  /**
   * Stops at the first node that reports a leader. A node that fails to answer is skipped, and
   * false comes back only when none reports one.
   */
  private boolean hasLeader(List<DataServerNode> nodes, String password) {
    for (DataServerNode node : nodes) {
      try (HsGwClient hsGwClient = new HsGwClient(node.getHsGwHp(), password)) {
        if (hsGwClient.hasLeader()) {
          return true;
        }
      } catch (Exception e) {
        if (logExceptions) {
          LOG.error("Could not retrieve leader information for " + node, e);
        }
      }
    }

    return false;
  }

  private boolean isNodeHealthy(DataServerNode dsNode, String password) {
    try (WatchdogClient wdClient = new WatchdogClient(dsNode.getWatchdogHp(), password)) {
      return wdClient.isHealthy();
    } catch (Exception e) {
      if (logExceptions) {
        LOG.error("Could not retrieve health status for " + dsNode, e);
      }
      return false;
    }
  }
}
