/*
 * Exercises the data server services beyond plain queries and writes. These are bulk load through
 * the binge client, table and system metrics, should-load answers and the user filter JSON. The
 * watchdog, the HS gateway and the health check run against a server started for one test only.
 * The client and the binge client come from one builder, and every test starts from the three
 * people rows.
 */
package com.talsatra.data.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsatra.data.DataServerHealthCheck;
import com.talsatra.data.SecurityConfig;
import com.talsatra.data.Topology;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.query.Context;
import com.talsatra.data.client.api.query.Query.Filter;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.client.binge.api.BingeClient;
import com.talsatra.data.client.binge.api.BingeInitResult;
import com.talsatra.data.client.binge.api.BingeOperation;
import com.talsatra.data.client.binge.api.BingeResult;
import com.talsatra.data.client.binge.api.ColumnFactory;
import com.talsatra.data.client.binge.impl.BingeClientImpl;
import com.talsatra.data.examples.ExampleUser;
import com.talsatra.data.server.WatchdogClient;
import com.talsatra.data.standin.DataServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs that reach the data server's other services: bulk load, metrics, should-load, user filters, the
 * watchdog and the health check.
 */
class DataServerJobsTest {

  private final DataClientBuilder builder = new DataClientBuilder().withConfig(StandInServer.config())
      .withUserContextProvider(new ExampleUser(7L, "alice", 1L));
  private final DataClientImpl client = builder.build();
  /**
   * Built from the same builder and bound to this client.
   */
  private final BingeClient bingeClient = builder.buildBingeClient(client);
  private final TableRef people = DataClientJobsTest.createPeople(client, StandInServer.namespace());

  @AfterEach
  void closeClient() {
    client.close();
  }

  private BingeResult load(List<List<com.talsatra.data.client.binge.api.Column>> batches) throws Exception {
    // An empty insert names the target table, and the returned id opens the operation that takes
    // the column batches.
    BingeInitResult init = bingeClient.initBinge(TxData.insert(people, List.of()));
    BingeOperation operation = bingeClient.bingeFrom(init.getId());
    for (List<com.talsatra.data.client.binge.api.Column> batch : batches) {
      operation.loadData(batch);
    }
    // Completion must follow the last batch, and the result future is then waited on for at most
    // 30 s.
    operation.loadDataComplete();
    return operation.getResult().get(30, TimeUnit.SECONDS);
  }

  @Test
  void bulkLoadsRowsInOneTransaction() throws Exception {
    // Two batches, two rows and then one, load as one transaction. Its id is the client's last,
    // and the table grows from 3 to 6 rows.
    BingeResult result = load(List.of(
        List.of(ColumnFactory.create("id", Long.class).addAll(10L, 11L),
            ColumnFactory.create("name", String.class).addAll("Kay", "Lee")),
        List.of(ColumnFactory.create("id", Long.class).addAll(12L),
            ColumnFactory.create("name", String.class).addAll("Mo"))));

    assertTrue(result.isSuccess());
    assertEquals(client.lastTxId(), result.getTxId());
    assertEquals(6L, client.query(Query.target(people)).getTotalCount());
  }

  @Test
  void bulkLoadErrors() throws Exception {
    // Two ids but only one name, so loadData refuses the batch at once with code APNX-3-1000-02E.
    AdsException unequal = assertThrows(AdsUserInputException.class, () -> bingeClient.bingeFrom(
        bingeClient.initBinge(TxData.insert(people, List.of())).getId()).loadData(List.of(
            ColumnFactory.create("id", Long.class).addAll(20L, 21L), ColumnFactory.create("name", String.class).addAll("X"))));
    assertEquals("APNX-3-1000-02E", unequal.getCode());

    // An unknown column, a null in the non-null name, and the existing id 1 each make the load
    // result fail instead of throwing. None of them adds a row.
    assertFalse(load(List.of(List.of(ColumnFactory.create("id", Long.class).addAll(30L),
        ColumnFactory.create("shoeSize", Integer.class).addAll(44)))).isSuccess());
    assertFalse(load(List.of(List.of(ColumnFactory.create("id", Long.class).addAll(31L),
        ColumnFactory.create("name", String.class).add(null)))).isSuccess());
    assertFalse(load(List.of(List.of(ColumnFactory.create("id", Long.class).addAll(1L),
        ColumnFactory.create("name", String.class).addAll("Ann twice")))).isSuccess());
    assertEquals(3L, client.query(Query.target(people)).getTotalCount());

    // Retrying init for an id that no binge has is a user-input error.
    assertThrows(AdsUserInputException.class, () -> ((BingeClientImpl) bingeClient).initBingeWithRetry(987_654L));
  }

  @Test
  void reportsTableAndSystemMetrics() {
    List<Map<String, Object>> rows = new ArrayList<>();
    // Only the rows for this test's namespace are kept.
    client.getPerTableProductMetrics().forEachRemaining(row -> {
      if (people.getNamespace().equals(row.get("Table Namespace"))) {
        rows.add(row);
      }
    });
    assertEquals(List.of(Map.of("Table Namespace", people.getNamespace(), "Table Name", "people",
        "Columns Count", 4L, "Snapshot Row Count", 3L)), rows);

    Map<String, Double> system = client.getSystemProductMetrics();
    // Three rows of 8 + 32 + 4 + 8 bytes, one term for each of the id, name, age and groupId
    // columns, make at least 156 bytes.
    assertTrue(system.get(DataServerProductMetrics.SS_DIR_SIZE_BYTES) >= 3 * (8 + 32 + 4 + 8));
    assertEquals(4.0, system.get(DataServerProductMetrics.RTS_COUNT_PER_NODE));
    assertTrue(client.getMetrics().size() > 0);
  }

  @Test
  void answersShouldLoadAndUserFilters() {
    ShouldLoadResult ten = client.shouldLoad(people, 10);
    assertTrue(ten.shouldLoad());
    // Ten rows at 52 bytes each give 520.
    assertEquals(10 * (8 + 32 + 4 + 8), ten.getExpectedLoadSize());
    assertTrue(ten.getDiskSpaceAvailable() > 0);

    TableRef secured = TableRef.of(people.getNamespace(), "secured");
    client.write(TxData.createTable(secured).withColumns(new Column("id", Type.Long), new Column("groupId", Type.Long))
        .withUnvalidatedSecurityPolicy(Filter.in(ColumnRef.of("groupId"), Context.groups())).build());
    // Once the secured table exists, the user filter JSON names it and names the groupId column of
    // its policy.
    assertTrue(client.getUserFilterParentJson().contains("\"name\":\"secured\""));
    assertTrue(client.getUserFilterChildJson().contains("\"column\":\"groupId\""));

    assertThrows(AdsUserInputException.class, () -> client.shouldLoad(TableRef.of(people.getNamespace(), "missing"), 1));
  }

  @Test
  void watchdogAndHealthCheckFollowTheServer() throws Exception {
    // A topology of its own lets this test start and stop its own server, and the health check
    // asks for a quorum.
    Topology topology = StandInServer.freeTopology();
    Topology.DataServerNode node = topology.getNodes().get(0);
    DataServerHealthCheck healthCheck = new DataServerHealthCheck(topology, new SecurityConfig("token"), false);
    try (DataServerStandIn server = DataServerStandIn.start(topology);
         WatchdogClient watchdog = new WatchdogClient(node.getWatchdogHp(), "token");
         HsGwClient hs = new HsGwClient(node.getHsGwHp(), "token")) {
      assertTrue(healthCheck.isDataServerHealthy(DataServerHealthCheck.Group.QUORUM).isHealhty());
      assertTrue(watchdog.isHealthy());
      assertEquals("running", watchdog.status().get("state"));
      // A fresh server has no transactions yet, so the watchdog's last transaction id is 0.
      assertEquals(0L, watchdog.getPatches().getLastTxId());
      assertTrue(hs.hasLeader());
    }
    // After the try block has closed the server, the same check reports unhealthy.
    assertFalse(healthCheck.isDataServerHealthy(DataServerHealthCheck.Group.QUORUM).isHealhty());
  }
}
