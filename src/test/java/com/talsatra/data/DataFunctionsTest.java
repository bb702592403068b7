/*
 * Loads the data expression functions and reactions through a Spring context and runs them against
 * a data server reached by a client built for user 7. Each test instance writes a namespace
 * holding a people table of three rows with ages 31, 25 and 47. The query function is then called
 * through the special-function supplier, with helpers that build the argument trees. The tests
 * cover filtering and sorting, argument validation, the engineering-features switch for extra
 * groups, the branch reactions, paging and internal writes that end in unsupported calls, and the
 * CSV call log.
 */
package com.talsatra.data;
import static com.talsatra.data.examples.DataFunctionsExample.dict;
import static com.talsatra.data.examples.DataFunctionsExample.list;
import static com.talsatra.data.examples.DataFunctionsExample.lit;
import static com.talsatra.data.examples.DataFunctionsExample.nothing;
import static com.talsatra.data.examples.DataFunctionsExample.ref;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsatra.data.client.AdsCallsLogger;
import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.DataClientSingletonSupplier;
import com.talsatra.data.client.StandInServer;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.examples.DataFunctionsExample;
import com.talsatra.data.examples.ExampleUser;
import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ParseException;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.environment.FeatureTogglesProvider;
import com.torneno.core.expr.tree.Args;
import com.torneno.expr.server.ServerAPIConverter;
import com.torneno.suiteapi.type.TypeService;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The expression functions and reactions, loaded through their Spring configuration as the engine loads them.
 */
class DataFunctionsTest {

  private final String ns = StandInServer.namespace();
  private final TableRef people = TableRef.of(ns, "people");
  /**
   * Not final, because one test closes this context and replaces it with one built without
   * engineering features. Field order matters: the client below is taken from this context's
   * supplier bean.
   */
  private AnnotationConfigApplicationContext spring = context(true);
  private final DataClient client = spring.getBean(DataClientSingletonSupplier.class).get();

  /**
   * JUnit makes a new instance for each test, so each test gets a fresh context and its own
   * namespace with the same three rows.
   */
  DataFunctionsTest() {
    client.write(TxData.createNamespace(ns, "1"));
    client.write(TxData.createTable(people)
        .withColumns(new Column("id", Type.Long, false), new Column("name", Type.String), new Column("age", Type.Integer))
        .withPrimaryKey("id").build());
    client.write(TxData.insert(people, List.of(Map.of("id", 1L, "name", "Ann", "age", 31),
        Map.of("id", 2L, "name", "Bob", "age", 25), Map.of("id", 3L, "name", "Cid", "age", 47))));
  }

  @AfterEach
  void close() {
    spring.close();
  }

  private static AnnotationConfigApplicationContext context(boolean engineeringFeatures) {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    // The nested lambdas end in the engineeringFeatures flag, which decides whether
    // additionalGroups may be passed to the query function.
    context.registerBean(FeatureTogglesProvider.class, () -> () -> () -> engineeringFeatures);
    context.registerBean(ServerAPIConverter.class, ServerAPIConverter::new);
    context.registerBean(TypeService.class, () -> new TypeService() {});
    // User 7 is the id that the call-log test expects to find in the logged line.
    context.registerBean(DataClientSingletonSupplier.class, () -> DataClientSingletonSupplier
        .builder(StandInServer.config(), new ExampleUser(7L, "alice", 1L)).buildAndGetInstance());
    // The data functions configuration is registered after the beans it draws on, and refresh then
    // creates all of the beans.
    context.register(TalsatraDataFunctionsSpringConfig.class);
    context.refresh();
    return context;
  }

  /**
   * Argument tree for a query: a view ref to the people table, the given options dictionary, and a
   * projection that exposes the name attribute under the alias who.
   */
  private Tree query(Tree options) {
    return list(ref("data_viewRef", ns + ".people"), options,
        dict(new String[] {"who"}, list(ref("data_attrRef", "name"), nothing(), nothing())));
  }

  private Value dataQuery(Id fnId, Tree... args) throws Exception {
    return DataFunctionsExample.call(spring.getBean(SpecialFunctionSupplier.class), fnId, args);
  }

  @Test
  void dataQueryFiltersAndSorts() throws Exception {
    Value rows = dataQuery(DataQueryFunction.FN_QUERY_ID, query(dict(new String[] {"filter", "sort"},
        list(lit(">="), ref("data_attrRef", "age"), lit(30)), list(list(ref("data_attrRef", "name"), lit("desc"))))));

    // age >= 30 keeps Ann (31) and Cid (47), and sorting by name descending puts Cid first.
    assertEquals("[{who=Cid}, {who=Ann}]", rows.toString());
  }

  @Test
  void validatorRefusesMalformedQueries() {
    Tree sorted = query(dict(new String[] {"sort"}, list(list(ref("data_attrRef", "name"), lit("up")))));
    Tree unknownOption = query(dict(new String[] {"colour"}, lit("red")));
    Tree badFilter = query(dict(new String[] {"filter"}, list(lit("~~"), ref("data_attrRef", "age"), lit(1))));
    Tree listSort = query(dict(new String[] {"sort"}, list(list(list(ref("data_attrRef", "name")), lit("desc")))));

    // Two extra arguments are refused. With only the query, the sort direction up is refused, and
    // the message names the allowed values.
    assertThrows(ParseException.class, () -> dataQuery(DataQueryFunction.FN_QUERY_ID, sorted, lit(1), lit(2)));
    assertTrue(assertThrows(ParseException.class, () -> dataQuery(DataQueryFunction.FN_QUERY_ID, sorted))
        .getMessage().contains("'asc' or 'desc'"));
    // An option name the function does not know is refused, and so is a filter operator it does
    // not know.
    assertThrows(ParseException.class, () -> dataQuery(DataQueryFunction.FN_QUERY_ID, unknownOption));
    assertThrows(ParseException.class, () -> dataQuery(DataQueryFunction.FN_QUERY_ID, badFilter));
    // Building a function instance whose sort column is itself a list does not throw.
    assertDoesNotThrow(() -> spring.getBean(SpecialFunctionSupplier.class).getFunctions().get(DataQueryFunction.FN_QUERY_ID)
        .newInstance(null, DataQueryFunction.FN_QUERY_ID, Args.newInstance("data_query", listSort)));
  }

  @Test
  void additionalGroupsNeedTheEngineeringFeatures() throws Exception {
    Tree groups = dict(new String[] {"additionalGroups"}, list(lit(5)));
    // With engineering features on, limit 5 together with additional group 5 returns all three
    // rows.
    assertEquals(3, ((Object[]) dataQuery(DataQueryFunction.FN_QUERY_ID, query(dict(new String[] {"limit"}, lit(5))),
        groups).getValue()).length);

    // After the context is rebuilt without engineering features, the same call throws
    // IllegalStateException.
    spring.close();
    spring = context(false);
    assertThrows(IllegalStateException.class,
        () -> dataQuery(DataQueryFunction.FN_QUERY_ID, query(dict(new String[] {"limit"}, lit(5))),
            dict(new String[] {"additionalGroups"}, list(lit(5)))));
  }

  @Test
  void reactionsOpenAndMergeABranch() {
    // The create-branch reaction takes no values and returns the branch id, and the insert of row
    // 4 is written to that branch.
    Value branch = spring.getBean(DataCreateBranchReaction.class).activate(new Value[0]);
    client.write(TxData.insert(people, Map.of("id", 4L, "name", "Dee")), (String) branch.getValue());

    // Merging returns a dictionary whose first field is the client's last transaction id, and the
    // main table then holds 4 rows.
    Value merged = spring.getBean(DataMergeBranchReaction.class).activate(new Value[] {branch});

    assertEquals(client.lastTxId(), ((Dictionary) merged.getValue()).getFieldsAsList().get(0).getValue());
    assertEquals(4L, client.query(Query.target(people)).getTotalCount());
  }

  @Test
  void pagingQueryAndInternalWriteEndInTheClientsUnsupportedCalls() {
    // The paging query and the internal write reaction both reach client calls that throw
    // UnsupportedOperationException.
    assertThrows(UnsupportedOperationException.class,
        () -> dataQuery(DataQueryFunction.FN_PAGING_QUERY_ID, query(dict(new String[] {"limit"}, lit(2)))));
    Value row = com.torneno.core.expr.portable.Type.LIST_OF_DICTIONARY.valueOf(new Dictionary[] {new Dictionary(Map.of())});
    assertThrows(UnsupportedOperationException.class, () -> spring.getBean(DataWriteReaction.class)
        .activate(new Value[] {row, com.torneno.core.expr.portable.Type.DICTIONARY.valueOf(null), Value.FALSE}, null));
  }

  @Test
  void callsLogWritesACsvLineForEachCall() throws Exception {
    StringWriter log = new StringWriter();
    // Captures the client's call logger with the CSV layout. The appender is removed in finally so
    // that no later test writes into this buffer.
    Logger calls = Logger.getLogger("ads.client.calls");
    WriterAppender appender = new WriterAppender(new AdsCallsLayout(), log);
    calls.addAppender(appender);
    calls.setLevel(Level.INFO);
    try {
      dataQuery(DataQueryFunction.FN_QUERY_ID, query(dict(new String[] {"limit"}, lit(1))));
    } finally {
      calls.removeAppender(appender);
    }

    // The first line is the CSV header, and the last line describes the query call and carries
    // user 7.
    String[] lines = log.toString().split(System.lineSeparator());
    assertEquals(AdsCallsLogger.AdsCallInfo.header().trim(), lines[0]);
    AdsCallsLogger.AdsCallInfo call = AdsCallsLogger.AdsCallInfo.fromCsvString(lines[lines.length - 1]);
    assertEquals(AdsCallsLogger.AdsCallInfo.Api.query, call.api);
    assertEquals(7L, call.user);
  }
}
