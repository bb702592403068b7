/*
 * Checks how topologies load. The shipped conf directory gives one localhost node with fixed
 * gateway ports, a saved topology reads back equal, and a directory without a topology file gives
 * the default.
 */
package com.talsatra.data;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.net.HostAndPort;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TopologyFactoryTest {

  @Test
  void shippedConfigLoadsOneLocalNodeWithItsGateways() {
    // The watchdog, HS, appender and binge gateways sit on ports 5400 to 5403, and the first RTS
    // gateway sits on 5410.
    Topology topology = new TopologyFactory(new File("conf")).getTopology();

    assertEquals(1, topology.getNodes().size());
    Topology.DataServerNode node = topology.getNodes().get(0);
    assertEquals("localhost", node.getHost());
    assertEquals(1, node.getRtsCount());
    assertEquals(HostAndPort.fromParts("localhost", 5400), node.getWatchdogHp());
    assertEquals(HostAndPort.fromParts("localhost", 5401), node.getHsGwHp());
    assertEquals(HostAndPort.fromParts("localhost", 5402), node.getAppenderGwHp());
    assertEquals(HostAndPort.fromParts("localhost", 5403), node.getBingeGwHp());
    assertEquals(HostAndPort.fromParts("localhost", 5410), node.getRtsGwHp(0));
    assertEquals(TopologyFactory.DEFAULT_ADS2_TX_EFFECTS_TOPIC, topology.getTxEffectsTopic());
  }

  @Test
  void savedTopologyLoadsBackEqual(@TempDir Path dir) {
    Topology topology = TopologyFactory.getTestTopology("effects", "db.example", 6100, 3);

    // Saving into the temporary directory and reading it back must give an equal topology.
    TopologyFactory.saveTopology(topology, dir.toFile());

    assertEquals(topology, new TopologyFactory(dir.toFile()).getTopology());
  }

  @Test
  void missingFileGivesTheDefaultTopology(@TempDir Path dir) {
    // The empty temporary directory has no topology file, so the factory falls back to the default
    // topology.
    assertEquals(TopologyFactory.getDefaultTopology(), new TopologyFactory(dir.toFile()).getTopology());
  }
}
