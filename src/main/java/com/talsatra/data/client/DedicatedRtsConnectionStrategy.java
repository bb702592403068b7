package com.talsatra.data.client;

import com.talsatra.data.Topology;
import com.talsatra.data.Topology.DataServerNode;
import com.google.common.annotations.VisibleForTesting;

import io.opentracing.Tracer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives this client its own share of RTS gateways. Every peer computes the full assignment on its
 * own from the same hostname list and topology, so all peers must be given identical inputs to
 * agree on who owns which RTS.
 */
public class DedicatedRtsConnectionStrategy implements RtsConnectionStrategy {

  private static final Logger LOG = LoggerFactory.getLogger(DedicatedRtsConnectionStrategy.class);
  
  private final int minRtsPerClient;
  private final List<RtsGwClient> clients;
  private final BlockingQueue<RtsGwClient> availableClients;
  private final long rtsAvailabilityTimeout;

  @VisibleForTesting
  DedicatedRtsConnectionStrategy() {
    clients = Collections.emptyList();
    availableClients = new ArrayBlockingQueue<>(1);
    rtsAvailabilityTimeout = TimeUnit.SECONDS.toMillis(30);
    minRtsPerClient = 4;
  }
  
  public DedicatedRtsConnectionStrategy(
      final DataClientConfig config,
      final RtsClientConfig rtsClientConfig,
      final Tracer tracer) {
    
    this.minRtsPerClient = config.getMinRtsPerClient();
    // Trimming, lowercasing and sorting give every peer the same order. For example, "nodeB,
    // NodeA" becomes [nodea, nodeb], so nodea gets client id 0 on every machine.
    final List<String> hostnames = Arrays.stream(config.getPeerHostnames().split(","))
      .map(it -> it.trim().toLowerCase())
      .sorted()
      .collect(Collectors.toList());
    
    final int clientId = getClientId(hostnames, config);

    final List<Assignment> allAssignments = computeAssignments(hostnames.size(), config.getTopology());
    final Map<Integer, List<Assignment>> groupedAssignments = allAssignments.stream()
      .collect(Collectors.groupingBy(Assignment::getClientId));
    
    // This rejects the whole topology if any client, not only this one, falls short of
    // minRtsPerClient, so all peers fail together rather than running with different shares.
    if (!groupedAssignments.containsKey(clientId) || groupedAssignments.values().stream().anyMatch(it -> it.size() < minRtsPerClient)) {
      throw new IllegalStateException(
          String.format("A client does not have access to a sufficient number of RTS. %d RTS required per client", minRtsPerClient));
    }
    
    final List<Assignment> assignments = groupedAssignments.get(clientId);
    clients = assignments.stream()
      .map(it -> new RtsGwClient(it.node.getRtsGwHp(it.rtsIndex), config.getSecurityConfig().getPassword(),
          new ClientTracer(tracer, it.rtsIndex), 1, rtsClientConfig))
      .collect(Collectors.toList());
        
    LOG.info("DataClient is using dedicated connection mode. Client will connect to {} RTS: {}",
        clients.size(), clients.stream().map(it -> it.url).collect(Collectors.toSet()));
    // The capacity equals the client count, so addAll cannot overflow and every client starts out
    // available.
    this.availableClients = new ArrayBlockingQueue<>(clients.size());
    availableClients.addAll(clients);
    this.rtsAvailabilityTimeout = rtsClientConfig.getRtsAvailabilityTimeout();
  }
  
  /**
   * Computes a distribution of RTS to each client.
   * This guarantees:
   * - Every RTS is assigned to exactly one client.
   * - The numbers of RTS of any two clients differ by at most one.
   * @return A list of assignments, where each assignment groups together an RTS with the given client via the client id.
   */
  List<Assignment> computeAssignments(final int numClients, final Topology topology) {
    // Focus first on distributing the RTS that is uniform across all nodes
    int minRts = topology.getNodes().stream().mapToInt(DataServerNode::getRtsCount).min().orElse(0);
    int totalRts = topology.getNodes().stream().mapToInt(DataServerNode::getRtsCount).sum();
    int availableRts = totalRts;

    LOG.info("Total number of clients: {}", numClients);
    LOG.info("Total number of RTS: {}", totalRts);
    
    final List<DataServerNode> nodes = new ArrayList<>(topology.getNodes());
    // Nodes with the most RTS come first, so the round-robin leftovers land on the larger nodes
    // first.
    nodes.sort(Comparator.comparing(DataServerNode::getRtsCount).reversed());
    final int[] rtsIndex = new int[nodes.size()];
    final List<Assignment> assignments = new ArrayList<>();

    // Distribute the RTS that is uniform across all nodes first
    while (minRts >= numClients) {
      for (int i = 0; i < numClients; i++) {
        for (int j = 0; j < nodes.size(); j++) {
          assignments.add(new Assignment(nodes.get(j), rtsIndex[j], i));
          rtsIndex[j]++;
        }
      }
      minRts -= numClients;
      availableRts -= numClients * nodes.size();
    }

    int nodeId = 0;
    // Distribute the remaining available RTS round-robin over the nodes
    // until every client has received floor(availableRts / numClients) more RTS
    final int rtsPerClient = availableRts / numClients;
    if (rtsPerClient > 0) {
      for (int i = 0; i < numClients; i++) {
        for (int j = 0; j < rtsPerClient; j++) {
          // This skips nodes whose RTS are all assigned. The loop ends because availableRts counts
          // only RTS that are still unassigned.
          while (rtsIndex[nodeId] >= nodes.get(nodeId).getRtsCount()) {
            nodeId = (nodeId + 1) % nodes.size();
          }
          assignments.add(new Assignment(nodes.get(nodeId), rtsIndex[nodeId], i));
          rtsIndex[nodeId]++;
          nodeId = (nodeId + 1) % nodes.size();
        }
      }
    }
    availableRts -= rtsPerClient * numClients;

    // In this case, the number of remaining RTS is less than the number of clients
    // hand out the remaining RTS to the clients round-robin
    int clientId = 0;
    // Fewer RTS remain than there are clients, so each client gets at most one more. This keeps
    // the per-client counts within one of each other. In the example, client 0 gets the fifth RTS
    // of the larger node.
    while (availableRts > 0) {
      while (rtsIndex[nodeId] >= nodes.get(nodeId).getRtsCount()) {
        nodeId = (nodeId + 1) % nodes.size();
      }
      assignments.add(new Assignment(nodes.get(nodeId), rtsIndex[nodeId], clientId));
      rtsIndex[nodeId]++;
      nodeId = (nodeId + 1) % nodes.size();
      clientId = (clientId + 1) % numClients;
      availableRts--;
    }

    // This guards the guarantee that every RTS is assigned exactly once.
    if (assignments.size() != totalRts) {
      throw new IllegalStateException(
        "Expected " + totalRts + " assignments but only found " + assignments.size() + " entries. Assignments: " + assignments);
    }
    return assignments;
  }
  
  /**
   * @return the client id of the current machine relative to its numerical order
   *         if all hostnames are sorted alphabetically.
   * @throws IllegalStateException if the client's hostname is not found in the list of the client hostnames
   */
  @VisibleForTesting
  protected int getClientId(final List<String> hostnames, final DataClientConfig config) {
    // The input is only lowercased here, while list entries were also trimmed, so a configured
    // hostname with surrounding spaces is not found.
    final int clientId = hostnames.indexOf(config.getHostName().toLowerCase());
    if (clientId == -1) {
      throw new IllegalStateException("The hostname of this data client " + config.getHostName() + " could not be found in the hostnames list: " + hostnames);
    }
    return clientId;
  }
  
  static class Assignment {
    final DataServerNode node;
    final int rtsIndex;
    final int clientId;
    
    public Assignment(final DataServerNode node, final int rtsIndex, final int clientId) {
      this.node = node;
      this.rtsIndex = rtsIndex;
      this.clientId = clientId;
    }

    public int getClientId() {
      return clientId;
    }
    
    @Override
    public String toString() {
      return node.getHost() + ":" + rtsIndex + ":" + clientId;
    }
  }
  
  @Override
  public RtsExecutor getExecutor() {
    // Every executor shares the same queue of available clients.
    return new DedicatedRtsExecutor(availableClients, rtsAvailabilityTimeout);
  }

  @Override
  public List<RtsGwClient> getClients() {
    return clients;
  }

}
