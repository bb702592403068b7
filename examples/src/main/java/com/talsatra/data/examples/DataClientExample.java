package com.talsatra.data.examples;

import com.talsatra.data.SecurityConfig;
import com.talsatra.data.Topology;
import com.talsatra.data.TopologyFactory;
import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.DataClientConfig;
import com.talsatra.data.client.DataClientSingletonSupplier;
import com.talsatra.data.client.ExportOptions;
import com.talsatra.data.client.ExportResult;
import com.talsatra.data.client.QueryExecutor;
import com.talsatra.data.client.ShouldLoadResult;
import com.talsatra.data.client.StreamConsumer;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.query.Context;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.query.Query.Filter;
import com.talsatra.data.client.api.query.Query.Sort;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.client.binge.api.BingeClient;
import com.talsatra.data.client.binge.api.BingeOperation;
import com.talsatra.data.client.binge.api.BingeResult;
import com.talsatra.data.client.binge.api.ColumnFactory;
import com.talsatra.data.standin.DataServerStandIn;

import io.opentracing.noop.NoopTracerFactory;
import io.opentracing.util.GlobalTracer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Writes, queries and branches a table through the data client, against the data server stand-in started on the
 * topology of conf/talsatra-topology.xml.
 */
public class DataClientExample {

  public static void main(String[] args) throws Exception {
    // the host program registers its tracer; this one traces nothing
    GlobalTracer.registerIfAbsent(NoopTracerFactory.create());
    Topology topology = new TopologyFactory(new File("conf")).getTopology();
    try (DataServerStandIn server = DataServerStandIn.start(topology)) {
      // The user has id 1, name ann and the single group 10, which is the group the books security
      // policy compares shelfGroup against.
      DataClientSingletonSupplier supplier = DataClientSingletonSupplier
          .builder(new DataClientConfig(topology, new SecurityConfig("example-token")), new ExampleUser(1L, "ann", 10L))
          .buildAndGetInstance();
      DataClient client = supplier.get();
      run(client);
      runServices(client, supplier.getBingeClient());
      client.close();
    }
  }

  static void run(DataClient client) throws Exception {
    TableRef books = TableRef.of("library", "books");
    print("create namespace", client.write(TxData.createNamespace("library", "1")));
    // The policy filter matches rows whose shelfGroup is among the context groups, so with ann in
    // group 10 only, row 3 (group 99) is expected to stay out of results until the last query in
    // run adds group 99.
    print("create table", client.write(TxData.createTable(books)
        .withColumns(new Column("id", Type.Long, false), new Column("title", Type.String, false),
            new Column("year", Type.Integer), new Column("shelfGroup", Type.Long))
        .withPrimaryKey("id")
        .withUnvalidatedSecurityPolicy(Filter.in(ColumnRef.of("shelfGroup"), Context.groups()))
        .build()));
    print("insert three rows", client.write(TxData.insert(books, List.of(
        Map.of("id", 1L, "title", "Dune", "year", 1965, "shelfGroup", 10L),
        Map.of("id", 2L, "title", "Emma", "year", 1815, "shelfGroup", 10L),
        Map.of("id", 3L, "title", "Ulysses", "year", 1922, "shelfGroup", 99L)))));
    // Update and delete find the row by its primary key id; afterwards Dune is gone and Emma's
    // year is 1816.
    print("update row 2", client.write(TxData.update(books, Map.of("id", 2L, "year", 1816))));
    print("delete row 1", client.write(TxData.delete(books, Map.of("id", 1L))));

    // Of the remaining rows, Emma (1816) and Ulysses (1922) pass year < 1950, and descending year
    // would put Ulysses first if the policy lets it through.
    Query older = Query.target(books).project("title").project("year")
        .filter(Filter.lt(ColumnRef.of("year"), 1950)).addSort(Sort.of("year", "desc")).limit(5);
    print("query year < 1950, newest first", client.query(older).execute());
    print("count", client.query(Query.target(books)).getTotalCount());
    // Unlike execute, stream hands rows to consume in batches and then reports a closing result to
    // onComplete.
    client.query(Query.target(books).project("title")).stream(new StreamConsumer() {
      @Override
      public void consume(List<Map<String, Object>> batch) {
        print("stream batch", batch);
      }

      @Override
      public void onComplete(Map<String, Object> result) {
        print("stream complete", result);
      }
    });
    ExportResult export = client.query(older).export("exports/books.csv",
        Map.of(QueryExecutor.EXPORT_FORMAT, ExportOptions.FORMAT_TYPE_CSV));
    print("export as csv", export.getExportPath());
    // The file is read from the path the export result reports, not from the requested relative
    // path.
    Files.readAllLines(Path.of(export.getExportPath())).forEach(line -> print("exported line", line));

    // Passing the branch id to write puts the insert on the branch. Kim omits year because Map.of
    // rejects null values, and the year column is nullable.
    String branch = client.openBranch();
    print("open branch", branch);
    print("insert on branch", client.write(TxData.insert(books, Map.of("id", 4L, "title", "Kim", "shelfGroup", 10L)),
        branch));
    // Kim should show only in the read after mergeBranch, so the two main-table reads bracket the
    // merge.
    print("main before merge", client.query(Query.target(books).project("title")).execute());
    print("merge", client.mergeBranch(branch));
    print("main after merge", client.query(Query.target(books).project("title")).execute());

    // The extra group 99 applies only while the supplied query runs, which lets Ulysses pass the
    // shelfGroup policy there.
    print("query with shelf group 99 added", client.runWithAdditionalGroups(new long[] {99L},
        () -> client.query(Query.target(books).project("title")).execute()));
  }

  /**
   * Bulk load, metrics, should-load and user filters on the table of {@link #run}.
   */
  static void runServices(DataClient client, BingeClient bingeClient) throws Exception {
    TableRef books = TableRef.of("library", "books");
    // initBinge opens a bulk load from an empty insert on books, and its id starts the operation.
    BingeOperation load = bingeClient.bingeFrom(bingeClient.initBinge(TxData.insert(books, List.of())).getId());
    // Data goes in column by column with one value per row, so three lists of two values give rows
    // 5 Beloved and 6 Solaris.
    load.loadData(List.of(ColumnFactory.create("id", Long.class).addAll(5L, 6L),
        ColumnFactory.create("title", String.class).addAll("Beloved", "Solaris"),
        ColumnFactory.create("shelfGroup", Long.class).addAll(10L, 10L)));
    // The load is marked complete before its result is awaited, and the wait gives up after 30
    // seconds.
    load.loadDataComplete();
    BingeResult loaded = load.getResult().get(30, TimeUnit.SECONDS);
    print("bulk load", "success=" + loaded.isSuccess() + ", txId=" + loaded.getTxId());
    print("main after bulk load", client.query(Query.target(books).project("title")).execute());
    client.getPerTableProductMetrics().forEachRemaining(row -> print("table metrics", row));
    print("system metrics", client.getSystemProductMetrics());
    // Asks whether loading 100000 rows into books is advised, and reports the expected load size
    // in bytes with the answer.
    ShouldLoadResult shouldLoad = client.shouldLoad(books, 100_000);
    print("should load 100000 rows", shouldLoad.shouldLoad() + ", expected bytes " + shouldLoad.getExpectedLoadSize());
    print("user filters", client.getUserFilterParentJson() + " on " + client.getUserFilterChildJson());
  }

  private static void print(String step, Object result) {
    System.out.println(step + ": " + result);
  }
}
