/*
 * Describes an installation as lists of application server names, ZooKeeper and Kafka addresses
 * and data server nodes, plus a topic name. The constructor copies every list into an
 * ImmutableList, so later changes to the caller's lists do not show, and getters hand out the
 * fields directly. The number of nodes decides between single-node and hot-hot mode. Each
 * DataServerNode derives all its gateway addresses from one base port by fixed offsets.
 */
package com.talsatra.data;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.net.HostAndPort;

import java.util.List;
import java.util.Objects;

import javax.annotation.concurrent.Immutable;

/**
 * The servers that make up an installation: the application servers, ZooKeeper, Kafka and the data server nodes.
 */
@Immutable
public class Topology {

  private final List<String> aeServerNames;
  private final List<HostAndPort> zookeeperNodes;
  private final List<HostAndPort> kafkaBrokers;
  private final List<DataServerNode> nodes;
  private final String txEffectsTopic;

  public Topology(List<String> aeServerNames, List<HostAndPort> zookeeperNodes, List<HostAndPort> kafkaBrokers,
      List<DataServerNode> nodes, String txEffectsTopic) {
    // ImmutableList.copyOf throws NullPointerException for a null list or a null element.
    this.aeServerNames = ImmutableList.copyOf(aeServerNames);
    this.zookeeperNodes = ImmutableList.copyOf(zookeeperNodes);
    this.kafkaBrokers = ImmutableList.copyOf(kafkaBrokers);
    this.nodes = ImmutableList.copyOf(nodes);
    // The topic may be null; equals and hashCode handle it through Objects.
    this.txEffectsTopic = txEffectsTopic;
  }

  public List<String> getAeServerNames() {
    return aeServerNames;
  }

  public List<HostAndPort> getZookeeperNodes() {
    return zookeeperNodes;
  }

  public List<HostAndPort> getKafkaBrokers() {
    return kafkaBrokers;
  }

  public List<DataServerNode> getNodes() {
    return nodes;
  }

  public String getTxEffectsTopic() {
    return txEffectsTopic;
  }

  /**
   * An empty node list makes both isSingleNode and isHotHot false.
   */
  public boolean isSingleNode() {
    return nodes.size() == 1;
  }

  /**
   * @return true if several data server nodes serve together, one of them the leader
   */
  public boolean isHotHot() {
    return nodes.size() > 1;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Topology)) {
      return false;
    }
    Topology other = (Topology) o;
    // Lists compare in order, so the same nodes in another order make the topologies unequal.
    return aeServerNames.equals(other.aeServerNames) && zookeeperNodes.equals(other.zookeeperNodes)
        && kafkaBrokers.equals(other.kafkaBrokers) && nodes.equals(other.nodes)
        && Objects.equals(txEffectsTopic, other.txEffectsTopic);
  }

  @Override
  public int hashCode() {
    return Objects.hash(aeServerNames, zookeeperNodes, kafkaBrokers, nodes, txEffectsTopic);
  }

  @Override
  public String toString() {
    // Only nodes and topic are printed, so topologies differing in server names, ZooKeeper or
    // Kafka print alike.
    return MoreObjects.toStringHelper(this).add("nodes", nodes).add("txEffectsTopic", txEffectsTopic).toString();
  }

  /**
   * A data server node. Its port is the port of its watchdog; the gateways listen at fixed offsets from it.
   */
  @Immutable
  public static class DataServerNode {
    static final int HS_GW_PORT_OFFSET = 1;
    static final int APPENDER_GW_PORT_OFFSET = 2;
    static final int BINGE_GW_PORT_OFFSET = 3;
    /**
     * With a watchdog port of 9000, the HS gateway is 9001, the appender 9002, the binge 9003, and
     * RTS gateways start at 9010.
     */
    static final int RTS_GW_PORT_OFFSET = 10;

    private final String host;
    private final int port;
    private final int rtsCount;

    public DataServerNode(String host, int port, int rtsCount) {
      // Host is required non-null so equals and hashCode can use it without null checks.
      this.host = Objects.requireNonNull(host);
      this.port = port;
      this.rtsCount = rtsCount;
    }

    public String getHost() {
      return host;
    }

    public int getRtsCount() {
      return rtsCount;
    }

    public HostAndPort getWatchdogHp() {
      // HostAndPort.fromParts throws IllegalArgumentException for a port outside 0 to 65535, so an
      // offset that crosses that bound fails here, not in the constructor.
      return HostAndPort.fromParts(host, port);
    }

    public HostAndPort getHsGwHp() {
      return HostAndPort.fromParts(host, port + HS_GW_PORT_OFFSET);
    }

    public HostAndPort getAppenderGwHp() {
      return HostAndPort.fromParts(host, port + APPENDER_GW_PORT_OFFSET);
    }

    public HostAndPort getBingeGwHp() {
      return HostAndPort.fromParts(host, port + BINGE_GW_PORT_OFFSET);
    }

    /**
     * @param rtsIndex index of the RTS on this node, from 0
     */
    public HostAndPort getRtsGwHp(int rtsIndex) {
      // The index is added as is: with rtsCount 3, indices 0 to 2 give ports port+10 to port+12.
      return HostAndPort.fromParts(host, port + RTS_GW_PORT_OFFSET + rtsIndex);
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof DataServerNode)) {
        return false;
      }
      DataServerNode other = (DataServerNode) o;
      return host.equals(other.host) && port == other.port && rtsCount == other.rtsCount;
    }

    @Override
    public int hashCode() {
      return Objects.hash(host, port, rtsCount);
    }

    @Override
    public String toString() {
      // addValue prints the watchdog address without a label.
      return MoreObjects.toStringHelper(this).addValue(getWatchdogHp()).add("rtsCount", rtsCount).toString();
    }
  }
}
