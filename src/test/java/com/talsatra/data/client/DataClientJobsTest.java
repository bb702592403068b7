/*
 * Exercises the data client's jobs against the test data server, with each test working in a fresh
 * namespace. The shared helper createPeople builds a people table of three rows that the error and
 * server tests reuse. column reads one column in id order, and streamInto collects streamed
 * batches and completion results. Tests check their effects by querying the namespace and table
 * catalogs as well as the data itself.
 */
package com.talsatra.data.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsatra.data.SecurityConfig;
import com.talsatra.data.TopologyUtil;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.Alias;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.query.Context;
import com.talsatra.data.client.api.query.Query.Filter;
import com.talsatra.data.client.api.query.Query.Sort;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.ForeignColumn;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.examples.ExampleUser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.azam.ulidj.ULID;
import io.reactivex.Observable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the data client against the data server stand-in: namespaces, tables, rows, queries, branches and
 * the security context of queries.
 */
class DataClientJobsTest {

  private final DataClientImpl client = StandInServer.client(new ExampleUser(7L, "alice", 1L));

  @AfterEach
  void closeClient() {
    client.close();
  }

  /**
   * The namespace starts at version 1. id and name are non-null, and id is the primary key. The
   * groupIds 1, 1 and 5 feed the security tests.
   */
  static TableRef createPeople(DataClient client, String ns) {
    TableRef people = TableRef.of(ns, "people");
    client.write(TxData.createNamespace(ns, "1"));
    client.write(TxData.createTable(people)
        .withColumns(new Column("id", Type.Long, false), new Column("name", Type.String, false),
            new Column("age", Type.Integer), new Column("groupId", Type.Long))
        .withPrimaryKey("id")
        .build());
    client.write(TxData.insert(people, List.of(
        Map.of("id", 1L, "name", "Ann", "age", 31, "groupId", 1L),
        Map.of("id", 2L, "name", "Bob", "age", 25, "groupId", 1L),
        Map.of("id", 3L, "name", "Cid", "age", 47, "groupId", 5L))));
    return people;
  }

  /**
   * Sorting by id ascending gives a fixed order, so results compare as Ann, Bob, Cid.
   */
  private List<Object> column(TableRef table, String column) {
    List<Object> values = new ArrayList<>();
    client.query(Query.target(table).project(column).addSort(Sort.of("id", "asc"))).execute()
        .forEach(row -> values.add(row.get(column)));
    return values;
  }

  /**
   * Each batch is appended as it arrives and each completion result is recorded, so callers can
   * check both the rows and how many times completion fired.
   */
  private static void streamInto(QueryExecutor query, List<Map<String, Object>> streamed,
      List<Map<String, Object>> completed) {
    query.stream(new StreamConsumer() {
      @Override
      public void consume(List<Map<String, Object>> batch) {
        streamed.addAll(batch);
      }

      @Override
      public void onComplete(Map<String, Object> result) {
        completed.add(result);
      }
    });
  }

  @Test
  void createsAndEvolvesNamespaces() {
    String ns = StandInServer.namespace();
    client.write(TxData.createNamespace(ns, "1"));
    // Evolve takes the new version, then the current one, so this moves the namespace from 1 to 2.
    client.write(TxData.evolveNamespace(ns, "2", "1"));

    // The namespace catalog shows the evolved version, 2.
    List<Map<String, Object>> rows = client.query(Query.target(DataClient.ADS_NAMESPACE).project("version")
        .filter(Filter.eq(DataClient.ADS_NAMESPACE_NAME, ns))).execute();

    assertEquals(List.of(Map.of("version", "2")), rows);
  }

  @Test
  void createsAltersAndDropsTables() {
    String ns = StandInServer.namespace();
    TableRef people = createPeople(client, ns);
    // The table is renamed from people to persons. A foreign table is then created and dropped;
    // partition turns its creation into a sequence of transactions that are written one by one.
    client.write(TxData.alterTable(people).withNewName("persons").build());
    TxData.partition(TxData.createForeignTable(TableRef.of(ns, "orders"), "ORDERS", "erp")
        .withColumns(new ForeignColumn(new Column("id", Type.Long), "ORDER_ID")).build(), 2).forEach(client::write);
    client.write(TxData.dropTable(TableRef.of(ns, "orders")));

    List<Map<String, Object>> tables = client.query(Query.target(DataClient.ADS_TABLE).project("name")
        .filter(Filter.eq(DataClient.ADS_TABLE_NAMESPACE, ns))).execute();

    // Only persons remains in the catalog, and the renamed table keeps its rows.
    assertEquals(List.of(Map.of("name", "persons")), tables);
    assertEquals(List.of("Ann", "Bob", "Cid"), column(TableRef.of(ns, "persons"), "name"));
  }

  @Test
  void insertsUpdatesUpsertsAndDeletesRows() {
    TableRef people = createPeople(client, StandInServer.namespace());
    // Each of the three writes below adds one transaction, so the delete's id is before plus 3.
    long before = client.lastTxId();

    // The update goes with write options: a random ULID write id and a list of advisory error
    // codes.
    client.write(TxData.update(people, Map.of("id", 2L, "name", "Bert")),
        Map.of(DataClientImpl.WRITE_ID_KEY, ULID.randomBinary(), "advisoryErrors", List.of("APNX-3-1000-0A7")));
    // The upsert changes row 3 and inserts row 4.
    client.write(TxData.upsert(people, List.of(Map.of("id", 3L, "name", "Cyd"), Map.of("id", 4L, "name", "Dee"))));
    long deleteTx = client.write(TxData.delete(people, Map.of("id", 1L))).getTxId();

    // Row 1 is gone, Bob became Bert and Cid became Cyd. Cyd keeps age 47, so the upsert left the
    // age column it did not mention untouched.
    assertEquals(List.of("Bert", "Cyd", "Dee"), column(people, "name"));
    assertEquals(List.of(25, 47), column(people, "age").subList(0, 2));
    assertEquals(before + 3, deleteTx);
    assertEquals(deleteTx, client.lastTxId());
  }

  @Test
  void queriesWithFilterSortLimitOffsetCountAndStream() {
    TableRef people = createPeople(client, StandInServer.namespace());
    // age >= 30 matches Ann and Cid, and the case-insensitive name like b% matches Bob. Sorting by
    // the alias who descending gives Cid, Bob, Ann.
    Query adults = Query.target(people).project("who", "name")
        .filter(Filter.or(Filter.ge(ColumnRef.of("age"), 30), Filter.likeCi(ColumnRef.of("name"), "b%")))
        .addSort(Sort.of(Alias.of("who"), "desc"));

    assertEquals(List.of(Map.of("who", "Cid"), Map.of("who", "Bob"), Map.of("who", "Ann")),
        client.query(adults).execute());
    // limit 1 after skipping 1 row gives the second row, Bob.
    assertEquals(List.of(Map.of("who", "Bob")), client.query(adults.limit(1).offset(1L)).execute());
    // Every age is non-zero, so all 3 rows count.
    assertEquals(3L, client.query(Query.target(people).filter(Filter.ne(ColumnRef.of("age"), 0))).getTotalCount());
    QueryResult withMetrics = client.query(Query.target(people).project("id")).executeWithMetrics();
    assertEquals(3, withMetrics.getData().size());
    assertTrue(withMetrics.getQueryEvalNs() >= 0);

    List<Map<String, Object>> streamed = new ArrayList<>();
    List<Map<String, Object>> completed = new ArrayList<>();
    // Streaming the rows with ids 1 and 3 delivers both rows in batches and signals completion
    // exactly once.
    streamInto(client.query(Query.target(people).project("id").filter(Filter.in(ColumnRef.of("id"), List.of(1L, 3L)))),
        streamed, completed);
    assertEquals(List.of(Map.of("id", 1L), Map.of("id", 3L)), streamed);
    assertEquals(1, completed.size());
    // Subscribing twice to the same Observable gives the same two rows both times.
    Observable<Map<String, Object>> twoRows = client.query(Query.target(people).project("id")
        .filter(Filter.in(ColumnRef.of("id"), List.of(1L, 3L)))).streamingQuery();
    assertEquals(List.of(Map.of("id", 1L), Map.of("id", 3L)), twoRows.toList().blockingGet());
    assertEquals(List.of(Map.of("id", 1L), Map.of("id", 3L)), twoRows.toList().blockingGet());
  }

  @Test
  void exportsSortedRowsAsCsvAndJson() throws Exception {
    TableRef people = createPeople(client, StandInServer.namespace());
    Query byAge = Query.target(people).project("name").project("age").addSort(Sort.of("age", "desc"));
    String key = "exports/" + people.getNamespace() + "/people.csv";

    // The CSV export goes to the given key. The JSON export with a null key still returns a path.
    ExportResult csv = client.query(byAge).export(key, Map.of(QueryExecutor.EXPORT_FORMAT, ExportOptions.FORMAT_TYPE_CSV));
    ExportResult json = client.query(byAge).export(null, Map.of(QueryExecutor.EXPORT_FORMAT, ExportOptions.FORMAT_TYPE_JSON));

    assertTrue(csv.getExportPath().endsWith(key));
    // The file holds the header, then the rows sorted by age descending: 47, 31, 25.
    assertEquals(List.of("name,age", "Cid,47", "Ann,31", "Bob,25"), Files.readAllLines(Path.of(csv.getExportPath())));
    // The JSON file parses to the same rows the query returns.
    assertEquals(client.query(byAge).execute(),
        new ObjectMapper().readValue(new File(json.getExportPath()), new TypeReference<List<Map<String, Object>>>() {}));
  }

  @Test
  void streamsInTheDedicatedConnectionMode() {
    TableRef people = createPeople(client, StandInServer.namespace());
    // A second client in dedicated connection mode, built with the same topology and password.
    DataClientConfig config = new DataClientConfig(StandInServer.topology(), new SecurityConfig(StandInServer.PASSWORD),
        TopologyUtil.getHostName(), DataClient.DEDICATED_CONNECTION_MODE);
    DataClientImpl dedicated = new DataClientBuilder().withConfig(config)
        .withUserContextProvider(new ExampleUser(7L, "alice", 1L)).build();
    List<Map<String, Object>> streamed = new ArrayList<>();
    List<Map<String, Object>> completed = new ArrayList<>();

    streamInto(dedicated.query(Query.target(people).project("id").addSort(Sort.of("id", "asc"))), streamed, completed);
    dedicated.close();

    assertEquals(List.of(Map.of("id", 1L), Map.of("id", 2L), Map.of("id", 3L)), streamed);
    // The completion result carries totalCount, which is 3 here.
    assertEquals(3L, completed.get(0).get("totalCount"));
  }

  @Test
  void writesToABranchAndMergesIt() {
    TableRef people = createPeople(client, StandInServer.namespace());
    String branch = client.openBranch();

    client.write(TxData.insert(people, Map.of("id", 9L, "name", "Eve")), branch);

    // The main table still has 3 rows, while the branchId option shows the branch's 4.
    assertEquals(3, column(people, "name").size());
    assertEquals(4, client.query(Query.target(people)).withOptions(Map.of("branchId", branch)).execute().size());
    // The merge runs under a claimed write reservation, which is released when the try block ends.
    try (Reservation reservation = client.claimWriteReservation()) {
      client.mergeBranch(branch, reservation);
    }
    assertEquals(List.of("Ann", "Bob", "Cid", "Eve"), column(people, "name"));

    // A closed branch is dropped: its delete of row 1 never reaches the main table, which keeps 4
    // rows.
    String dropped = client.openBranch();
    client.write(TxData.delete(people, Map.of("id", 1L)), dropped);
    client.closeBranch(dropped);
    assertEquals(4, column(people, "name").size());
  }

  @Test
  void securityPolicyUsesTheGroupsOfTheQuery() throws Exception {
    String ns = StandInServer.namespace();
    TableRef secured = TableRef.of(ns, "secured");
    client.write(TxData.createNamespace(ns, "1"));
    // The policy keeps only rows whose groupId is among the groups in the query's context.
    client.write(TxData.createTable(secured)
        .withColumns(new Column("id", Type.Long, false), new Column("groupId", Type.Long))
        .withPrimaryKey("id")
        .withUnvalidatedSecurityPolicy(Filter.in(ColumnRef.of("groupId"), Context.groups()))
        .build());
    client.write(TxData.insert(secured, List.of(Map.of("id", 1L, "groupId", 1L), Map.of("id", 2L, "groupId", 5L))));

    // Without extra groups, the client's user sees only row 1, with groupId 1. Adding group 5 lets
    // row 2 through, whether it comes from runWithAdditionalGroups or from the additionalGroups
    // query option.
    assertEquals(List.of(1L), column(secured, "id"));
    assertEquals(List.of(1L, 2L), client.runWithAdditionalGroups(new long[] {5L}, () -> column(secured, "id")));
    assertEquals(2, client.query(Query.target(secured))
        .withOptions(Map.of("additionalGroups", new UserContextProvider.AdditionalGroups(5L))).execute().size());
  }

  @Test
  void namespaceModifierKeepsATenantApartAndDecoratedQueriesResolveAliases() {
    String ns = StandInServer.namespace();
    // A second client with the namespace modifier tenant, so its writes land in namespace
    // ns_tenant.
    DataClientImpl tenant = StandInServer.client(new ExampleUser(8L, "bob", 1L));
    tenant.setNamespaceModifier("tenant");
    TableRef people = createPeople(tenant, ns);
    tenant.write(TxData.createForeignTable(TableRef.of(ns, "orders"), "ORDERS", "erp")
        .withColumns(new ForeignColumn(new Column("id", Type.Long), "ORDER_ID")).build());

    // The decorator uses all default methods, and the query still resolves the alias who used in
    // the filter.
    QueryDecoratorDataClient decorated = new QueryDecoratorDataClient(tenant, new QueryDecorator() {});
    List<Map<String, Object>> rows = decorated.query(Query.target(people).project("who", "name")
        .filter(Filter.eq(Alias.of("who"), "Bob"))).execute();

    assertEquals(List.of(Map.of("who", "Bob")), rows);
    // The first client's catalog shows only ns_tenant for this prefix, and it holds 2 tables:
    // people and orders.
    assertEquals(List.of(Map.of("name", ns + "_tenant")), client.query(Query.target(DataClient.ADS_NAMESPACE)
        .project("name").filter(Filter.like(DataClient.ADS_NAMESPACE_NAME, ns + "%"))).execute());
    assertEquals(2, client.query(Query.target(DataClient.ADS_TABLE)
        .filter(Filter.eq(DataClient.ADS_TABLE_NAMESPACE, ns + "_tenant"))).getTotalCount());
    tenant.close();
  }
}
