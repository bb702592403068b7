package com.talsatra.data.client;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Iterables;

import io.opentracing.Tracer;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RTS connection strategy that will create a client for each RTS in the node and return them round robin.
 */
public class AllRtsConnectionStrategy implements RtsConnectionStrategy {

  private static final Logger LOG = LoggerFactory.getLogger(AllRtsConnectionStrategy.class);
  /**
   * RTS clients.
   */
  private final List<RtsGwClient> clients;

  /**
   * Iterator for RTS Clients
   */
  private final Iterator<RtsGwClient> rtsGwClientIterator;

  public AllRtsConnectionStrategy(DataClientConfig config, RtsClientConfig rtsClientConfig, Tracer tracer) {
    // Builds one client per RTS of every node. The pool timeout is converted from milliseconds to
    // whole seconds with truncation: 1500 ms gives 1 s, and anything below 1000 ms gives 0.
    clients = config.getTopology().getNodes().stream()
        // Create a stream of stream of there rtsGwClients for that node
        .flatMap(
            n ->
                IntStream.range(0, n.getRtsCount())
                    .mapToObj(
                        i ->
                            new RtsGwClient(
                                n.getRtsGwHp(i),
                                config.getSecurityConfig().getPassword(),
                                new ClientTracer(tracer, i),
                                RestClient.MAX_CONN_PER_ROUTE,
                                TimeUnit.MILLISECONDS.toSeconds(config.getQueryConnectionPoolTimeout()),
                                rtsClientConfig)))
        // Collect the Stream of node streams into a single stream containing all the rts clients for
        // all
        // the nodes.   Then shuffle and then collect the List.
        .collect(
            Collectors.collectingAndThen(
                Collectors.toList(),
                rtsList -> {
                  // Each strategy instance gets its own round-robin order instead of always
                  // starting at the first RTS of the first node.
                  Collections.shuffle(rtsList);
                  return rtsList;
                }));
    // The cycle repeats forever. With no clients, next() throws NoSuchElementException.
    this.rtsGwClientIterator = Iterables.cycle(clients).iterator();
    LOG.info("DataClient is using all-RTS connection mode.");
  }

  @VisibleForTesting
  public AllRtsConnectionStrategy(List<RtsGwClient> clients) {
    // The given order is kept without shuffling, so tests know which client comes next.
    this.clients = Collections.unmodifiableList(clients);
    this.rtsGwClientIterator = Iterables.cycle(clients).iterator();
  }

  @Override
  public List<RtsGwClient> getClients() {
    return clients;
  }

  @Override
  public RtsExecutor getExecutor() {
    RtsGwClient clientToUse;
    // The cycling iterator is not thread-safe. The lock makes each concurrent caller take its own
    // step.
    synchronized (rtsGwClientIterator) {
      clientToUse = rtsGwClientIterator.next();
    }
    return new SingleClientRtsExecutor(clientToUse);
  }
}
