/*
 * Plays the expression engine that hosts the data functions. A Spring context gets the host beans
 * registered and then TalsatraDataFunctionsSpringConfig, and only then is refreshed, so those
 * beans exist when the configuration's beans are built. The example writes a planets table through
 * the client taken from the same supplier bean the functions use. It evaluates data_query from
 * hand-built expression trees, then creates and merges a branch through the reaction beans. The
 * static helpers build those trees, all tagged with one shared source token, and call evaluates
 * them.
 */
package com.talsatra.data.examples;

import com.talsatra.data.DataCreateBranchReaction;
import com.talsatra.data.DataMergeBranchReaction;
import com.talsatra.data.DataQueryFunction;
import com.talsatra.data.SecurityConfig;
import com.talsatra.data.TalsatraDataFunctionsSpringConfig;
import com.talsatra.data.Topology;
import com.talsatra.data.TopologyFactory;
import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.DataClientConfig;
import com.talsatra.data.client.DataClientSingletonSupplier;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.standin.DataServerStandIn;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TalsatraScriptContextBuilder;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.environment.FeatureTogglesProvider;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.FunctionCall;
import com.torneno.core.expr.tree.ListAtIndices;
import com.torneno.core.expr.tree.Literal;
import com.torneno.expr.server.ServerAPIConverter;
import com.torneno.suiteapi.type.TypeService;

import io.opentracing.noop.NoopTracerFactory;
import io.opentracing.util.GlobalTracer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Plays the expression engine that loads the data functions: a Spring context with their configuration and the
 * host's beans, against the data server stand-in started on conf/talsatra-topology.xml.
 */
public class DataFunctionsExample {

  /**
   * Every tree built by the helpers and every call carries this one token as its source.
   */
  private static final TokenText SOURCE = new TokenText("example");

  public static void main(String[] args) throws Exception {
    GlobalTracer.registerIfAbsent(NoopTracerFactory.create());
    Topology topology = new TopologyFactory(new File("conf")).getTopology();
    try (DataServerStandIn server = DataServerStandIn.start(topology);
         AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext()) {
      // The provider is a nested lambda whose innermost call returns false for whatever it is
      // asked.
      spring.registerBean(FeatureTogglesProvider.class, () -> () -> () -> false);
      spring.registerBean(ServerAPIConverter.class, ServerAPIConverter::new);
      // The anonymous type service overrides nothing, so only TypeService's default methods are
      // available.
      spring.registerBean(TypeService.class, () -> new TypeService() {});
      spring.registerBean(DataClientSingletonSupplier.class, () -> DataClientSingletonSupplier.builder(
          new DataClientConfig(topology, new SecurityConfig("example-token")), new ExampleUser(1L, "ann", 10L))
          .buildAndGetInstance());
      spring.register(TalsatraDataFunctionsSpringConfig.class);
      spring.refresh();

      // Writes here and the data functions share one client, because both come from the single
      // supplier bean.
      DataClient client = spring.getBean(DataClientSingletonSupplier.class).get();
      TableRef planets = TableRef.of("space", "planets");
      client.write(TxData.createNamespace("space", "1"));
      client.write(TxData.createTable(planets)
          .withColumns(new Column("id", Type.Long, false), new Column("name", Type.String), new Column("moons", Type.Integer))
          .withPrimaryKey("id").build());
      client.write(TxData.insert(planets, List.of(Map.of("id", 1L, "name", "Earth", "moons", 1),
          Map.of("id", 2L, "name", "Mars", "moons", 2), Map.of("id", 3L, "name", "Jupiter", "moons", 95))));
      print("wrote", client.query(Query.target(planets)).execute());

      SpecialFunctionSupplier functions = spring.getBean(SpecialFunctionSupplier.class);
      // The arguments are the view space.planets, a dict with a filter (moons >= 2) and a sort
      // (moons descending), and a dict naming the output column planet from name with two null
      // arguments. Only Mars (2) and Jupiter (95) pass the filter, and the sort lists Jupiter
      // first.
      Tree query = list(ref("data_viewRef", "space.planets"),
          dict(new String[] {"filter", "sort"}, list(lit(">="), ref("data_attrRef", "moons"), lit(2)),
              list(list(ref("data_attrRef", "moons"), lit("desc")))),
          dict(new String[] {"planet"}, list(ref("data_attrRef", "name"), nothing(), nothing())));
      print("data_query moons >= 2, most first", call(functions, DataQueryFunction.FN_QUERY_ID, query));
      try {
        // The second argument has the unknown key colour instead of filter and sort, and the
        // refusal is expected as a RuntimeException whose message is printed.
        call(functions, DataQueryFunction.FN_QUERY_ID, list(ref("data_viewRef", "space.planets"), dict(new String[] {"colour"}, lit("red")),
            dict(new String[] {"planet"}, list(ref("data_attrRef", "name"), nothing(), nothing()))));
      } catch (RuntimeException e) {
        print("malformed data_query refused", e.getMessage());
      }

      // Creating a branch takes no arguments and returns a Value holding the branch id as a
      // String, which is why it is cast for the branch write and passed back unchanged to the
      // merge.
      Value branch = spring.getBean(DataCreateBranchReaction.class).activate(new Value[0]);
      print("data_create_branch", branch);
      client.write(TxData.insert(planets, Map.of("id", 4L, "name", "Saturn", "moons", 146)), (String) branch.getValue());
      print("main before merge", client.query(Query.target(planets).project("name")).execute());
      print("data_merge_branch", spring.getBean(DataMergeBranchReaction.class).activate(new Value[] {branch}));
      print("main after merge", client.query(Query.target(planets).project("name")).execute());
      // Only prints the fixed path; nothing in this method writes that file.
      print("calls log", "target/ads-calls.csv");
      client.close();
    }
  }

  /**
   * Evaluates the function as the engine does: the factory validates the argument trees, then the call is evaluated.
   */
  public static Value call(SpecialFunctionSupplier functions, Id id, Tree... args) throws Exception {
    // Looks the function up by id, builds an instance with the argument trees keyed by the id's
    // key, then evaluates it from a fresh path in a new top-level script context.
    return functions.getFunctions().get(id).newInstance(SOURCE, id, Args.newInstance(id.getKey(), args))
        .eval(EvalPath.init(), TalsatraScriptContextBuilder.init().buildTop());
  }

  public static Tree lit(Object value) {
    // Strings become STRING values and anything else goes to INTEGER, so lit(2) is an integer
    // literal, and a non-integer number would also be handed to INTEGER.
    return new Literal(SOURCE, value instanceof String
        ? com.torneno.core.expr.portable.Type.STRING.valueOf(value)
        : com.torneno.core.expr.portable.Type.INTEGER.valueOf(value));
  }

  public static Tree ref(String function, String name) {
    // Calls the named system-domain function with the name as a string literal, e.g.
    // ref("data_attrRef", "moons").
    return new FunctionCall(SOURCE, new Id(Domain.SYS, function), lit(name));
  }

  public static Tree nothing() {
    // Calls the FN-domain function null with no arguments.
    return new FunctionCall(SOURCE, new Id(Domain.FN, "null"));
  }

  public static Tree list(Tree... items) {
    return new ListAtIndices(SOURCE, items, null, true);
  }

  public static Tree dict(String[] keys, Tree... values) {
    // Keys pair with values by position, so keys and values need the same length; list is the same
    // node with null keys.
    return new ListAtIndices(SOURCE, values, keys, true);
  }

  private static void print(String step, Object result) {
    System.out.println(step + ": " + result);
  }
}
