/*
 * Spreads requests across data server nodes and, within each node, keeps one current
 * high-availability router among that node's RTS clients. Each node's clients sit in a
 * NodeRouterInfo, and getExecutor walks these in an endless cycle, handing out the current router
 * of the next node. When an executor reports a connection failure, failover moves that node's
 * router to its next client. The periodic onInterval probes each node's primary and switches back
 * to it once the primary's status call succeeds.
 */
package com.talsatra.data.client;

import com.talsatra.data.Topology.DataServerNode;
import com.talsatra.data.server.IntervalTask;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import io.opentracing.Tracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection strategy where:
 *  * Client spreads requests across all available nodes
 *  * Client rotates high availability (HA) routers on exceptions
 */
public class ElasticRtsConnectionStrategy extends IntervalTask implements RtsConnectionStrategy {
  
  private static final Logger LOG = LoggerFactory.getLogger(ElasticRtsConnectionStrategy.class);
  
  /** Maximum number of connections per RTS client */
  private static final int MAX_CONNECTIONS = 20;
  
  private static final String ROUTING_STRATEGY = "gwRouting";

  private static final long DEFAULT_ENSURE_ROUTER_INTERVAL_S = 10L; // 10 seconds

  private final List<NodeRouterInfo> nodeRouterInfos;
  /**
   * Endless iterator over nodeRouterInfos; getExecutor advances it only while holding its lock,
   * because several threads may ask for executors at once.
   */
  private final Iterator<NodeRouterInfo> rtsGwClientIterator;
  /**
   * Counts router rotations performed by failover; tests read it and reset it.
   */
  private final AtomicInteger numFailovers = new AtomicInteger(0);
  private long ensureRouterIntervalSeconds;

  /**
   * Holds one node's RTS clients in a fixed order; index 0 is the primary that ensureRouter tries
   * to return to, and currentRouterIndex selects the client that requests use.
   */
  static class NodeRouterInfo {
    private final List<RtsGwClient> clients;
    private final AtomicInteger currentRouterIndex = new AtomicInteger(0);

    public NodeRouterInfo(List<RtsGwClient> clients) {
      this.clients = ImmutableList.copyOf(clients);
      this.currentRouterIndex.set(0);
    }

    public void rotateRouter() {
      // Wraps back to the primary after the last client: with three clients, index 2 becomes 0,
      // and a node with one client keeps using that client.
      setRouter((currentRouterIndex.get() + 1) % clients.size());
    }

    public void resetRouter() {
      currentRouterIndex.set(0);
    }

    @VisibleForTesting
    public void setRouter(int routerIndex) {
      currentRouterIndex.set(routerIndex);
    }

    public RtsGwClient getCurrentRouter() {
      return clients.get(currentRouterIndex.get());
    }

    public List<RtsGwClient> getClients() {
      return clients;
    }

    public void ensureRouter() {
      final int currentIdx = currentRouterIndex.get();
      if (currentIdx == 0) {
        // Current HA router is the primary so no ensuring needed
        return;
      }
      
      // Current HA router is not the primary so check if the primary HA router is available
      final RtsGwClient client0 = this.getClients().get(0);
      try {
        client0.status(); // Throws if unsuccessful  
      } catch (Exception e) {
        // Primary HA router is still not available so continue using the current HA router
        return;
      }

      // Primary HA router is now available so reset using the primary
      this.resetRouter();
    }
  }

  public ElasticRtsConnectionStrategy(
      final DataClientConfig config,
      final RtsClientConfig rtsClientConfig,
      final Tracer tracer) {
      this(config, rtsClientConfig, tracer, DEFAULT_ENSURE_ROUTER_INTERVAL_S);
  }

  public ElasticRtsConnectionStrategy(
    final DataClientConfig config,
    final RtsClientConfig rtsClientConfig,
    final Tracer tracer,
    final long ensureRouterIntervalSeconds) {
    super(LOG, ElasticRtsConnectionStrategy.class.getSimpleName());
    this.ensureRouterIntervalSeconds = ensureRouterIntervalSeconds;
    List<DataServerNode> nodes = config.getTopology().getNodes();
    nodeRouterInfos = new ArrayList<>();
    for (final DataServerNode n : nodes) {
      List<RtsGwClient> clients = new ArrayList<>();
      // Creates one client per RTS index of the node, each tagged with the gateway routing
      // strategy and traced under its index.
      for (int i = 0; i < n.getRtsCount(); i++) {
        // The pool timeout is configured in milliseconds and truncated to whole seconds here, so
        // 1500 becomes 1 and anything under 1000 becomes 0.
        clients.add(new RtsGwClient(
            n.getRtsGwHp(i),
            config.getSecurityConfig().getPassword(),
            new ClientTracer(tracer, i),
            MAX_CONNECTIONS,
            TimeUnit.MILLISECONDS.toSeconds(config.getQueryConnectionPoolTimeout()),
            rtsClientConfig,
            ROUTING_STRATEGY));
      }
      // Nodes without RTS are left out, so every info built here has at least one client, which
      // rotateRouter and getCurrentRouter rely on.
      if (!clients.isEmpty()) {
        nodeRouterInfos.add(new NodeRouterInfo(clients));
      }
    }

    // Iterate through all successful clients by node in round-robin.  This should result in a fair distribution of requests.
    Collections.shuffle(nodeRouterInfos);
    rtsGwClientIterator = Iterables.cycle(nodeRouterInfos).iterator();
    LOG.info("DataClient is using elastic RTS connection mode.");
  }

  @VisibleForTesting
  public ElasticRtsConnectionStrategy(List<List<RtsGwClient>> nodeClients) {
      this(nodeClients, DEFAULT_ENSURE_ROUTER_INTERVAL_S);
  }

  /**
   * Test constructor: it keeps the given node order without shuffling, does not drop empty lists,
   * and sets the routing strategy on the clients it is given.
   */
  @VisibleForTesting
  public ElasticRtsConnectionStrategy (List<List<RtsGwClient>> nodeClients, long ensureRouterIntervalSeconds) {
    super(LOG, ElasticRtsConnectionStrategy.class.getSimpleName());
    this.ensureRouterIntervalSeconds = ensureRouterIntervalSeconds;
    nodeRouterInfos = new ArrayList<>();
    for (List<RtsGwClient> clients : nodeClients) {
      for (RtsGwClient c : clients) {
        c.setRoutingStrategy(ROUTING_STRATEGY);
      }
      nodeRouterInfos.add(new NodeRouterInfo(clients));
    }
    rtsGwClientIterator = Iterables.cycle(nodeRouterInfos).iterator();
  }

  @Override
  public List<RtsGwClient> getClients() {
    return nodeRouterInfos.stream()
      .map(NodeRouterInfo::getClients)
      .flatMap(Collection::stream)
      .collect(Collectors.toList());
  }

  @Override
  public synchronized void failover(RtsGwClient client) {
    for (NodeRouterInfo n : nodeRouterInfos) {
      boolean foundRts = false;
      for (final RtsGwClient r : n.clients) {
        if (r.getUrl().toString().equals(client.getUrl().toString())) {
          foundRts = true;
          break;
        }
      }
      // if the given rts is in this group and is the current router
      if (foundRts && n.getCurrentRouter().toString().equals(client.toString())) {
        numFailovers.incrementAndGet();
        n.rotateRouter();
        return;
      }
    }
  }

  @Override
  public RtsExecutor getExecutor() {
    final RtsGwClient clientToUse;
    // Each call advances to the next node, so successive executors use the nodes in turn: with
    // nodes A, B and C they get A, B, C, A and so on.
    synchronized (rtsGwClientIterator) {
      clientToUse = rtsGwClientIterator.next().getCurrentRouter();
    }
    return new ElasticRtsExecutor(this, clientToUse);
  }

  public void onInterval() {
    // Attempt to reset to the primary HA router if needed
    for (NodeRouterInfo nodeRouterInfo : nodeRouterInfos) {
      // Nodes already on index 0 are skipped; for any other node, ensureRouter makes a status call
      // to that node's primary.
      nodeRouterInfo.ensureRouter();
    }
  }

  /**
   * Interval value for the periodic check; it is ten seconds unless a constructor is given another
   * value or the test setter changes it.
   */
  public long getIntervalSeconds() {
    return ensureRouterIntervalSeconds;
  }

  @VisibleForTesting
  public void setEnsureRouterIntervalSeconds(long intervalSeconds) {
    ensureRouterIntervalSeconds = intervalSeconds;
  }

  public void onEnable() {
    LOG.info("Ensure router is enabled");
  }

  public void onDisable() {
    LOG.info("Ensure router is disabled");
  }

  @VisibleForTesting
  public List<List<RtsGwClient>> getNodeClients() {
    return nodeRouterInfos.stream()
      .map(NodeRouterInfo::getClients)
      .collect(Collectors.toList());
  }

  @VisibleForTesting
  public List<RtsGwClient> getNodeRouters() {
    return nodeRouterInfos.stream()
      .map(NodeRouterInfo::getCurrentRouter)
      .collect(Collectors.toList());
  }

  @VisibleForTesting
  public List<NodeRouterInfo> getNodeRouterInfos() {
    return nodeRouterInfos;
  }

  @VisibleForTesting
  public void sortNodeRouterInfos() {
    // Sort by the url of the current router to produce
    // deterministic ordering
    nodeRouterInfos.sort(
      Comparator.comparing(
        info -> info.getCurrentRouter().url.toString()));
  }

  @VisibleForTesting
  public int getNumFailovers() {
    return numFailovers.get();
  }

  @VisibleForTesting
  public void resetNumFailovers() {
    numFailovers.set(0);
  }
}
