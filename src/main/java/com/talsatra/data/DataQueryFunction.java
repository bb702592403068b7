/*
 * Implements the data_query and data_paging_query engine functions as one special function. Before
 * arguments are evaluated, evalWrapped gives every list node indices. After evaluation, eval turns
 * the query value and the optional options dictionary into JSON-like objects, builds a client
 * Query from them and runs it through queryFn. The full constructor binds queryFn to the plain or
 * the paging evaluator by function id. Copy constructors and defer0 carry the same client,
 * converter and type service forward, so every rebuilt node queries through the same
 * collaborators, and the factory at the end checks query syntax on parsed instances.
 */
package com.talsatra.data;

import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Property;
import com.talsatra.data.client.api.query.Query;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ParseException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.core.expr.tree.SpecialFunction;
import com.torneno.expr.server.ServerAPIConverter;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.TalsatraTypeLong;
import com.torneno.type.json.JsonContext;
import com.torneno.type.json.JsonConverter;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

public final class DataQueryFunction extends SpecialFunction {
  public static final String FN_NAME = "data_query";
  /**
   * Same domain and key as FN_QUERY_ID, so the two ids are equal.
   */
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  private static final String FN_DATA_QUERY = "data_query";
  private static final String FN_DATA_PAGING_QUERY = "data_paging_query";
  public static final Id FN_QUERY_ID = new Id(Domain.SYS, FN_DATA_QUERY);
  public static final Id FN_PAGING_QUERY_ID = new Id(Domain.SYS, FN_DATA_PAGING_QUERY);

  /**
   * Serves both as the plain "data" key when wrapping rows and as the typed key used to read them
   * back, so the two uses must stay identical.
   */
  private static final TypedValue DATA_KEY = new TypedValue(TalsatraTypeLong.STRING, "data");

  private transient final DataClient dataClient;
  private transient final RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils;
  private transient final ServerAPIConverter serverAPIConverter;
  private transient final TypeService typeService;
  /**
   * Chosen once in the full constructor and shared by every copy, so a copy keeps the query or
   * paging behaviour of its source.
   */
  private transient final BiFunction<List<Object>, Map<String, Object>, TypedValue> queryFn;

  /**
   * Used by the factory's no-argument newInstance: the source text and Args are built from the
   * id's key alone.
   */
  private DataQueryFunction(
      DataClient dataClient,
      RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils,
      ServerAPIConverter serverAPIConverter,
      TypeService typeService,
      Id fnId) {

    this(dataClient,
        runWithAdditionalGroupsUtils,
        serverAPIConverter,
        typeService,
        new TokenText(fnId.getKey()),
        fnId,
        Args.newInstance(fnId.getKey())
    );
  }

  /**
   * Passes no lexical path or context; those reach an instance only through defer0.
   */
  private DataQueryFunction(
      DataClient dataClient,
      RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils,
      ServerAPIConverter serverAPIConverter,
      TypeService typeService,
      TokenText source,
      Id id,
      Args args) {

    this(dataClient,
        runWithAdditionalGroupsUtils,
        serverAPIConverter,
        typeService,
        source,
        id,
        args,
        null,
        null
    );
  }

  /**
   * Rebinds the value of the function to a specified type
   *
   * @param copy oldFn to copy
   * @param castType value to bind to the function
   */
  protected DataQueryFunction(DataQueryFunction copy, Type castType) {
    super(copy, castType);
    // Copies skip the full constructor, so the id check and queryFn selection are not rerun; the
    // collaborators are reused as they are.
    dataClient = copy.dataClient;
    runWithAdditionalGroupsUtils = copy.runWithAdditionalGroupsUtils;
    serverAPIConverter = copy.serverAPIConverter;
    typeService = copy.typeService;
    queryFn = copy.queryFn;
  }

  /**
   * Adds the following children to this function. Children typically represent a function's arguments.
   *
   * @param copy oldFn to copy
   * @param body children
   */
  private DataQueryFunction(DataQueryFunction copy, Tree[] body) {
    super(copy, body);
    dataClient = copy.dataClient;
    runWithAdditionalGroupsUtils = copy.runWithAdditionalGroupsUtils;
    serverAPIConverter = copy.serverAPIConverter;
    typeService = copy.typeService;
    queryFn = copy.queryFn;
  }

  @Override
  public DataQueryFunction withChildren(Tree[] body) {
    return new DataQueryFunction(this, body);
  }

  @Override
  public DataQueryFunction withCastType(Type castType) {
    // An unchanged cast type returns this node instead of allocating a copy.
    if (sameCastType(castType)) {
      return this;
    }
    return new DataQueryFunction(this, castType);
  }

  private DataQueryFunction(
      DataClient dataClient,
      RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils,
      ServerAPIConverter serverAPIConverter,
      TypeService typeService,
      TokenText source,
      Id id,
      Args args,
      EvalPath lexicalEvalPath,
      TalsatraScriptContext lexicalContext) {

    super(lexicalEvalPath, lexicalContext, source, id, args);
    this.dataClient = dataClient;
    this.runWithAdditionalGroupsUtils = runWithAdditionalGroupsUtils;
    this.serverAPIConverter = serverAPIConverter;
    this.typeService = typeService;

    final Set<Id> validFns = ImmutableSet.of(FN_QUERY_ID, FN_PAGING_QUERY_ID);

    // validate that this is only used for the correct fn ids
    if (! validFns.contains(id)) {
      // Any id other than the two query ids fails construction with a ParseException tied to this
      // node's span and id.
      throw new ParseException("DataQueryFunction impl can only be used for " + FN_QUERY_ID
          + ", and " + FN_PAGING_QUERY_ID)
          .inSpan(this)
          .inFunction(getId());
    }

    // The method references capture this instance, so copies that reuse queryFn call the
    // evaluators on the instance that built it, which holds the same client and converter.
    queryFn = getId().equals(FN_QUERY_ID) ?
        this::eval_query :
        this::eval_paging_query;
  }

  @Override
  public <T> Value<T> evalWrapped(EvalPath evalPath, TalsatraScriptContext context, Tree[] body) throws ScriptException {
    // Runs before the superclass evaluates the children. A list without indices gets "@1", "@2",
    // ... by position, so a three-element list gets @1, @2, @3. Nested lists are handled first,
    // and the array passed in is changed in place.
    body = AdsDataNormalizer.normalizeListsToDictionaries(body);
    return super.evalWrapped(evalPath, context, body);
  }

  @Override
  protected Value eval(EvalPath evalPath, TalsatraScriptContext context, Value[] value) throws ScriptException {
    // Any dictionary whose keys all start with "@" becomes a list again, so {@1: a, @2: b} turns
    // into [a, b] and the query reaches JSON conversion as nested lists.
    final Value queryValue = AdsDataNormalizer.normalizeDictionariesToLists(value[0]);
    final TypedValue queryTv = serverAPIConverter.valueToTypedValue(queryValue);
    final JsonContext ctx = createJsonContext();
    // The query must convert to a JSON list; toQuery reads it by position through Query.TARGET,
    // Query.OPTIONS and Query.PROJECTION.
    final List<Object> queryData = (List) JsonConverter.toJsonObject(queryTv, ctx);

    final Map<String, Object> options = extractOptions(value, ctx);
    // Options pass through the additional-groups processing before they reach the client; the
    // query data does not.
    final Map<String, Object> safeOptions = runWithAdditionalGroupsUtils.safeProcessAdditionalGroups(options);

    final TypedValue resultTv = queryFn.apply(queryData, safeOptions);

    return (Value) serverAPIConverter.toCore().apply(resultTv);
  }

  private Map<String, Object> extractOptions(Value[] value, JsonContext ctx) throws ScriptException {
    // A single argument, more than two arguments or a null second argument all yield empty
    // options.
    if ((value.length != 2) || (value[1].isNull())) {
      return ImmutableMap.of();
    } else {
      // A second argument of any type other than Dictionary fails with IllegalArgumentException.
      Preconditions.checkArgument(Type.DICTIONARY.equals(value[1].getType()),
          "the second argument must be a Dictionary");

      // The same "@" normalization as for the query is applied, so "@"-keyed option dictionaries
      // arrive as lists.
      final TypedValue optionsTv = serverAPIConverter.valueToTypedValue(AdsDataNormalizer.normalizeDictionariesToLists(value[1]));
      return (Map) JsonConverter.toJsonObject(optionsTv, ctx);
    }
  }

  /*
   The underlying data service's response for `data_query` successful invocations is a array of dictionaries.
   For data_query, the data service's response must be wrapped in a map with "data" as the key:
   { data: queryResponse }, and converted into a TypedValue then talsatraValue.
   */
  private TypedValue eval_query(List<Object> queryData, Map<String, Object> options) {
    // The response is a list of row maps, one map per result row.
    List<Map<String, Object>> queryResponse = dataClient.query(toQuery(queryData)).withOptions(options).execute();
    Map<String, List<Map<String, Object>>> data = ImmutableMap.of((String)DATA_KEY.getValue(), queryResponse);
    TypedValue dataTv = JsonConverter.fromJsonObject(data, createJsonContext());
    // Wrapping the rows under "data" lets them be converted as one dictionary field and then read
    // back by the typed key, so {data: [{id: 1}]} converts to a typed map whose DATA_KEY entry is
    // the typed list of rows.
    return ((LinkedHashMap<TypedValue,TypedValue>) dataTv.getValue()).get(DATA_KEY);
  }

  /*
  The underlying data service's  response for `data_paging_query` successful invocations is a dictionary of
  pagination information, the data service's response does not need to be modified for this function:
  */
  private TypedValue eval_paging_query(List<Object> queryData, Map<String, Object> options) {
    // The paged result is converted as it is, without the wrapping used for plain queries.
    return JsonConverter.fromJsonObject(
        dataClient.query(toQuery(queryData)).withOptions(options).executeWithMetrics().getPagedQueryResult(),
        createJsonContext());
  }

  /**
   * Builds the data client's query from the engine's query list: [table, options, projections by alias].
   */
  @SuppressWarnings("unchecked")
  private static Query toQuery(List<Object> queryData) {
    // The query list is read by position: the target must already be a TableRef, the options may
    // be null, and the projection map's entries are added in iteration order, each alias taking
    // the first element of its list as the property.
    Query query = Query.target((TableRef) queryData.get(Query.TARGET));
    // Null options become an empty map, so the filter, sort and limit clauses are all skipped.
    Map<String, Object> options = queryData.get(Query.OPTIONS) == null
        ? ImmutableMap.of() : (Map<String, Object>) queryData.get(Query.OPTIONS);
    if (options.get("filter") != null) {
      query.filter(toFilter((List<Object>) options.get("filter")));
    }
    if (options.get("sort") != null) {
      // Each sort entry is a two-element list, the property first and then a direction string.
      for (Object sort : (List<Object>) options.get("sort")) {
        query.addSort(Query.Sort.of((Property) ((List<Object>) sort).get(0), (String) ((List<Object>) sort).get(1)));
      }
    }
    if (options.get("limit") != null) {
      // Any Number is accepted and truncated to int, so 10.0 becomes 10.
      query.limit(((Number) options.get("limit")).intValue());
    }
    ((Map<String, Object>) queryData.get(Query.PROJECTION)).forEach((alias, projection) ->
        query.project(alias, (Property) ((List<Object>) projection).get(0)));
    return query;
  }

  @SuppressWarnings("unchecked")
  private static Query.Filter toFilter(List<Object> filter) {
    // The operator name sits at the Query.Filter.OP position of the filter list.
    String op = (String) filter.get(Query.Filter.OP);
    if (op.equals(Query.Filter.NOT)) {
      // NOT wraps exactly one nested filter, the one at index 1.
      return Query.Filter.not(toFilter((List<Object>) filter.get(1)));
    } else if (op.equals(Query.Filter.AND) || op.equals(Query.Filter.OR)) {
      // AND and OR take every element after the operator, so [AND, f1, f2, f3] gives three nested
      // filters, each converted recursively.
      Query.Filter[] nested = filter.subList(1, filter.size()).stream()
          .map(f -> toFilter((List<Object>) f)).toArray(Query.Filter[]::new);
      return op.equals(Query.Filter.AND) ? Query.Filter.and(nested) : Query.Filter.or(nested);
    }
    // Any other operator is built with elements 1 and 2 as its operands.
    return Query.Filter.operator(op, filter.get(1), filter.get(2));
  }

  private JsonContext createJsonContext() {
    // Reading the query and writing results both use this transit-based setup, and a new context
    // is built on each call.
    return new JsonContext(this.typeService).useNativeOutput().useMapAsDefaultMapping().useTransit();
  }

  @Override
  protected Tree defer0(EvalPath lexicalEvalPath, TalsatraScriptContext lexicalContext) {
    // Builds through the full constructor with the lexical path and context, so the id check and
    // queryFn binding run again for the deferred node.
    return new DataQueryFunction(
        dataClient,
        runWithAdditionalGroupsUtils,
        serverAPIConverter,
        typeService,
        source,
        getId(),
        args,
        lexicalEvalPath,
        lexicalContext
    );
  }

  /**
   * Creates a factory that builds DataQueryFunction instances for the given function id and validates the query
   * syntax when instances are created from parsed arguments.
   *
   * @param dataClient to be used for the full-actual query
   * @param fnId to be used.
   * @return SpecialFactory to be used on talsatra
   */
  static SpecialFactory getSpecialFactory(final DataClient dataClient,
      final RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils,
      final ServerAPIConverter serverAPIConverter,
      final TypeService typeService,
      final Id fnId) {
    return new SpecialFactory() {
      @Override
      public SpecialFunction newInstance() {
        // No-argument instances always use the factory's own fnId.
        return new DataQueryFunction(dataClient, runWithAdditionalGroupsUtils, serverAPIConverter, typeService, fnId);
      }

      @Override
      public SpecialFunction newInstance(final TokenText source, final Id id, final Args args) {
        // Parsed instances take the parsed id, not fnId, and the full constructor still rejects
        // anything other than the two query ids.
        final DataQueryFunction function =
            new DataQueryFunction(dataClient, runWithAdditionalGroupsUtils, serverAPIConverter, typeService, source, id, args);

        final DataQueryValidator validator = new DataQueryValidator(fnId);
        // The validator is keyed by the factory's fnId, and the function is returned only after
        // validateQuerySyntax has checked the parsed args against it.
        validator.validateQuerySyntax(args, function);

        return function;
      }
    };
  }
}
