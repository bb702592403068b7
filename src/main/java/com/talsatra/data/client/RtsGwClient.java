/*
 * Sends RTS queries over HTTP and control or test calls over gRPC to one gateway URL. A query
 * passes through getDebugAwareQueryData, which may add a timeout option, is encoded to Hastebin,
 * then posted with a RequestConfig. That config's socket timeout comes from the query options or
 * from the shared RtsClientConfig, and the reply is decoded back into a map. Query data is
 * positional: index 0 holds an options map or null, and index 1 holds the query. Router and binder
 * info are read as JSON through MAPPER.
 */
package com.talsatra.data.client;

import com.talsatra.ads.core.base.Stopwatch;
import com.talsatra.ads.core.base.StopwatchImpl;
import com.talsatra.data.client.gson.QueryGsonBuilder;
import com.talsatra.data.client.rpc.protobuf.Common;
import com.talsatra.data.client.rpc.protobuf.RTSServiceGrpc;
import com.talsatra.data.client.rpc.protobuf.Test;
import com.talsatra.data.codec.Codec;
import com.talsatra.data.codec.CodecFactory;
import com.talsatra.data.codec.CodecMetrics;
import com.talsatra.data.codec.Codex;
import com.talsatra.data.hastebin.ReadOnlyBuffer;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.talsatra.data.util.DevOverridable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.net.HostAndPort;
import com.google.gson.Gson;

import io.grpc.Deadline;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.client.config.RequestConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtsGwClient extends ComponentClient<RTSServiceGrpc.RTSServiceBlockingStub> {
  /**
   * Separate loggers for requests and responses, so each side can be enabled on its own.
   */
  private static final Logger LOG_DATA_RTS_REQUESTS = LoggerFactory.getLogger("ads.client.data.requests.rts");
  private static final Logger LOG_DATA_RTS_RESPONSES = LoggerFactory.getLogger("ads.client.data.responses.rts");
  /**
   * Response header whose mere presence marks a query as slow; its value is logged verbatim as the
   * duration.
   */
  private static final String QUERY_EVAL_NS_HEADER_NAME = "Queryevalns";

  /**
   * Sent as the routing value on every query. setRoutingStrategy can change it between calls, and
   * the HostAndPort-based constructors set it to an empty string.
   */
  private String routingStrategy;
  // Extra time added to the query timeout when computing the socket timeout.
  private static final int QUERY_TIMEOUT_BUFFER_SEC = 10;

  /**
   * The same object passed in by the caller, which the constructor mutates.
   */
  private final RtsClientConfig config;

  /**
   * Convenience constructor that uses a fallback tracer, the default per-route connection limit
   * and a fresh config.
   */
  public RtsGwClient(HostAndPort hp, String password) {
    this(hp, password, TracingUtils.getFallbackClientTracer("RTS Gateway Client"), RestClient.MAX_CONN_PER_ROUTE,
      new RtsClientConfig());
  }

  public RtsGwClient(HostAndPort hp, String password, int index) {
    this(hp, password, TracingUtils.getFallbackClientTracerWithRtsIndex("RTS Gateway Client", index),
      RestClient.MAX_CONN_PER_ROUTE,
      new RtsClientConfig());
  }

  /**
   * Uses DEFAULT_QUERY_CONN_REQUEST_TIMEOUT_SEC (10 s) as the connection-request timeout.
   */
  public RtsGwClient(HostAndPort hp, String password, ClientTracer tracer, int maxConnPerRoute, RtsClientConfig rtsClientConfig) {
    this(hp, password, tracer, maxConnPerRoute, RtsClientConfig.DEFAULT_QUERY_CONN_REQUEST_TIMEOUT_SEC, rtsClientConfig);
  }

  public RtsGwClient(HostAndPort hp, String password, ClientTracer tracer, int maxConnPerRoute, long connRequestTimeoutSec,
                     RtsClientConfig rtsClientConfig) {
    this(RestClient.asUrl(hp), password, tracer, maxConnPerRoute, connRequestTimeoutSec, rtsClientConfig, "");
  }

  public RtsGwClient(HostAndPort hp, String password, ClientTracer tracer, int maxConnPerRoute, long connRequestTimeoutSec,
                     RtsClientConfig rtsClientConfig, String routingStrategy) {
    this(RestClient.asUrl(hp), password, tracer, maxConnPerRoute, connRequestTimeoutSec, rtsClientConfig, routingStrategy);
  }

  public RtsGwClient(URL url, String password, ClientTracer tracer, int maxConnPerRoute,
                     long connRequestTimeoutSec, RtsClientConfig rtsClientConfig, String routingStrategy) {
    super(tracer, url, password, maxConnPerRoute);
    this.routingStrategy = routingStrategy;
    // Built from the channel that the super constructor prepares, so it must follow that call.
    blockingStub = RTSServiceGrpc.newBlockingStub(channel);
    // Writes into the caller's config, so a config shared by several clients holds whichever value
    // was set last. For example, 10 becomes 10000 ms.
    rtsClientConfig.setQueryConnRequestTimeout((int) connRequestTimeoutSec);
    this.config = rtsClientConfig;
  }

  public void setRoutingStrategy(String routingStrategy) {
    this.routingStrategy = routingStrategy;
  }

  @Override
  public URL getUrl() {
    return url;
  }

  /**
   * Gateway status mapped by Jackson from the JSON that status() reads.
   */
  public static class Status {
    public final boolean noOpEnabled;
    public final HsGwClient.GatewayState gatewayState;
    public final Map<String, String> config;

    @JsonCreator
    public Status(@JsonProperty("noOpEnabled") boolean noOpEnabled,
                  @JsonProperty("gatewayState") HsGwClient.GatewayState gatewayState,
                  @JsonProperty("config") Map<String, String> config) {
      this.noOpEnabled = noOpEnabled;
      this.gatewayState = gatewayState;
      this.config = config;
    }
  }

  /**
   * Shorthand that uses an empty query uuid, fresh metrics, no observer, no trace level and a
   * materialized query.
   */
  @SuppressWarnings({"rawtypes","unchecked"})
  public Map<String, Object> query(List queryData) throws Exception {
    return query(queryData, "", new CodecMetrics(), null, null, QueryType.MATERIALIZED);
  }

  @SuppressWarnings({"rawtypes","unchecked"})
  public Map<String,Object> query(List<Object> queryData, String queryUuid, CodecMetrics metrics, Consumer<Map<String, Object>> observer,
                                  TraceLevel traceLevel, QueryType queryType) {
    // All later steps, including timeout and query source, use the possibly rewritten data, not
    // the caller's list.
    List<Object> debugAwareQueryData = getDebugAwareQueryData(queryData);
    Codex request = toCodex(debugAwareQueryData, metrics);
    // The request is logged before it is sent.
    logData(LOG_DATA_RTS_REQUESTS, url, request);
    // Started after encoding, so the measured time covers sending and waiting for the reply only.
    Stopwatch sw = StopwatchImpl.createStarted();
    Codex response = null;
    Exception ex = null;
    try {
      response = requestBuilder(url, queryType.getEndpoint())
        .withPassword(password)
        .withConfig(getQueryRequestConfig(debugAwareQueryData))
        .withTraceLevel(traceLevel)
        .withQueryUuid(queryUuid)
        .withQuerySource(getQuerySource(debugAwareQueryData))
        .withRouting(routingStrategy)
        .withObserver(observer)
        .post(RequestBuilder.PostType.IDEMPOTENT, request);
      // Runs only after a successful post.
      logSlowQuery(RestClient.getHeaders(), queryUuid, debugAwareQueryData);
    } catch (Exception e) {
      // Kept so the finally block can log the failure. Unchecked exceptions are rethrown unchanged
      // and checked ones are wrapped.
      ex = e;
      Throwables.throwIfUnchecked(e);
      throw new RuntimeException(e);
    } finally {
      // Logs every call, including failures; response is still null when the post threw.
      AdsCallsLogger.logQueryCall(AdsCallsLogger.AdsCallInfo.AdsService.RTS, url, debugAwareQueryData, request, response, sw.stop(), ex);
    }

    // With an observer, the reply is decoded directly, skipping response logging and the
    // "fromEncodedRts" trace.
    if (observer != null) {
      return (Map) response.decode(metrics);
    }
    logData(LOG_DATA_RTS_RESPONSES, url, response);
    return toResult(response, metrics);
  }

  /**
   * Like query but without request or call logging, slow-query logging, trace level or
   * query-source header. It returns the raw reply undecoded, and the fresh metrics it encodes with
   * are discarded.
   */
  @SuppressWarnings({"rawtypes","unchecked"})
  @VisibleForTesting
  public Codex submitQueryRequest(List<Object> queryData, String queryUuid, Consumer<Map<String, Object>> observer, QueryType queryType) {
    List<Object> debugAwareQueryData = getDebugAwareQueryData(queryData);
    Codex request = toCodex(debugAwareQueryData, new CodecMetrics());
    try {
      return requestBuilder(url, queryType.getEndpoint())
        .withPassword(password)
        .withConfig(getQueryRequestConfig(debugAwareQueryData))
        .withTraceLevel(null)
        .withQueryUuid(queryUuid)
        .withRouting(routingStrategy)
        .withObserver(observer)
        .post(RequestBuilder.PostType.IDEMPOTENT, request);
    } catch (Exception e) {
      // Throwables.propagate rethrows unchecked exceptions as they are and wraps checked ones in
      // RuntimeException.
      throw Throwables.propagate(e);
    }
  }

  /**
   * Rewrites nothing outside debug mode. Any rebuilt list holds only the options and query
   * elements, so elements past index 1 are dropped.
   */
  private List<Object> getDebugAwareQueryData(List<Object> queryData) {
    if (!DevOverridable.DEBUG_MODE) {
      return queryData;
    }

    // [queryOptions, query]
    if (queryData.get(0) == null) {
      // No query options are overridden by the original query caller
      return ImmutableList.of(ImmutableMap.of("queryTimeoutSec", RtsClientConfig.MAX_QUERY_TIMEOUT_SEC), queryData.get(1));
    } else if (!(queryData.get(0) instanceof Map)) {
      // The query options just have to be a map. If it isn't, leave it as is.
      return queryData;
    } else {
      // Unchecked cast: any Map counts as options, whatever its key types.
      Map<String, Object> queryOptions = (Map<String, Object>) queryData.get(0);
      if (queryOptions.containsKey("queryTimeoutSec")) {
        // The original query caller already overrode the query timeout, so keep it
        return queryData;
      }

      // Builds a new map instead of changing the caller's options. The containsKey check above
      // keeps the builder from seeing queryTimeoutSec twice.
      Map<String, Object> newOptions = ImmutableMap.<String, Object>builder()
        .putAll(queryOptions)
        .put("queryTimeoutSec", RtsClientConfig.MAX_QUERY_TIMEOUT_SEC)
        .build();

      return ImmutableList.of(newOptions, queryData.get(1));
    }
  }

  /**
   * Uses the configured socket timeout unless the options map holds a numeric queryTimeoutSec
   * above zero. That value is capped at MAX_QUERY_TIMEOUT_SEC and then padded by
   * QUERY_TIMEOUT_BUFFER_SEC. A string "30", 0 or -5 all fall back to the default.
   */
  @VisibleForTesting
  public RequestConfig getQueryRequestConfig(List<Object> queryData) {
    if (!(queryData.get(0) instanceof Map)) {
      return buildQueryRequestConfig(config.getQuerySocketTimeout());
    }
    Map<String, Object> queryOptions = (Map<String, Object>) queryData.get(0);
    if (!queryOptions.containsKey("queryTimeoutSec")) {
      return buildQueryRequestConfig(config.getQuerySocketTimeout());
    }
    Object timeoutObj = queryOptions.get("queryTimeoutSec");
    if (!(timeoutObj instanceof Number)) {
      return buildQueryRequestConfig(config.getQuerySocketTimeout());
    }
    // intValue truncates, so 2.7 becomes 2.
    int timeoutSec = ((Number) timeoutObj).intValue();
    if (timeoutSec <= 0) {
      // Use the default timeout
      return buildQueryRequestConfig(config.getQuerySocketTimeout());
    } else if (timeoutSec > RtsClientConfig.MAX_QUERY_TIMEOUT_SEC) {
      // Clamp to MAX_QUERY_TIMEOUT_SEC
      timeoutSec = RtsClientConfig.MAX_QUERY_TIMEOUT_SEC;
    }
    // For example, 30 becomes 40 s, or 40000 ms, and 900 is clamped to 600 and then becomes 610000
    // ms.
    return buildQueryRequestConfig((int) TimeUnit.SECONDS.toMillis(timeoutSec + QUERY_TIMEOUT_BUFFER_SEC));
  }

  /**
   * Connection-request and connect timeouts always come from config in milliseconds; only the
   * socket timeout varies per query.
   */
  private RequestConfig buildQueryRequestConfig(int socketTimeoutMs) {
    return RequestConfig.custom()
      .setConnectionRequestTimeout(config.getQueryConnRequestTimeout())
      .setConnectTimeout(config.getQueryConnTimeout())
      .setSocketTimeout(socketTimeoutMs)
      .build();
  }

  /**
   * Returns "default" when index 0 is not a map or has no querySource. Otherwise it returns the
   * value's toString, so a number 7 gives "7".
   */
  @VisibleForTesting
  public String getQuerySource(List<Object> queryData) {
    if (!(queryData.get(0) instanceof Map)) {
      return "default";
    }
    Map<String, Object> queryOptions = (Map<String, Object>) queryData.get(0);
    Object source = queryOptions.get("querySource");
    return source == null ? "default" : source.toString();
  }

  /**
   * Rebuilt from the URL on each call.
   */
  protected HostAndPort getHp() {
    return HostAndPort.fromParts(url.getHost(), url.getPort());
  }

  /**
   * Logs only when the header is present. The general log gets duration and uuid only, while the
   * query body goes to SENSITIVE_LOG.
   */
  private void logSlowQuery(Map<String, String> headers, String queryUuid, List queryData) {
    if (headers == null) {
      return;
    }
    if (!headers.containsKey(QUERY_EVAL_NS_HEADER_NAME)) {
      return;
    }
    String evalTime = headers.get(QUERY_EVAL_NS_HEADER_NAME);
    DataClientImpl.LOG.warn(String.format("A slow query was detected. duration: %s, queryUuid: %s", evalTime, queryUuid));
    // The query can contain sensitive information, so it is only logged to SENSITIVE_LOG.
    try {
      Gson gson = QueryGsonBuilder.createGson();
      String queryJson = gson.toJson(queryData);
      DataClientImpl.SENSITIVE_LOG.warn(String.format("A slow query was detected. duration: %s, queryUuid: %s%n%s%n", evalTime, queryUuid, queryJson));
    } catch (Exception e) {
      // If JSON conversion fails, the raw toString of the list is logged instead, so the warning
      // is still written.
      DataClientImpl.SENSITIVE_LOG.error("Unable to convert query to json. Logging the raw query instead");
      DataClientImpl.SENSITIVE_LOG.warn(String.format("A slow query was detected. duration: %s, queryUuid: %s%n%s%n", evalTime, queryUuid, queryData.toString()));
    }
  }

  @VisibleForTesting
  public Codex toCodex(List queryData, CodecMetrics metrics) {
    // A new Hastebin codec is created for each call; encoding runs inside the "toEncodedRts" trace
    // span.
    Codec codec = CodecFactory.create(Codec.Type.HASTEBIN);
    return tracer.trace("toEncodedRts", () -> codec.encode(queryData, metrics));
  }

  @SuppressWarnings({"rawtypes","unchecked"})
  Map<String,Object> toResult(Codex response, CodecMetrics metrics) {
    // Unchecked cast of the decoded value to a map, traced as "fromEncodedRts".
    return tracer.trace("fromEncodedRts", () -> (Map) response.decode(metrics));
  }

  /**
   * Parses the JSON from the inherited getStatus into Status and wraps parse errors in
   * RuntimeException.
   */
  public Status status() {
    try {
      return MAPPER.readValue(getStatus(), Status.class);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  @VisibleForTesting
  public void ping() {
    // The only gRPC call here with an explicit deadline (5 s); the others set none here.
    grpcCall(stub -> stub.withDeadline(Deadline.after(5, TimeUnit.SECONDS)).ping(Test.PingRequest.getDefaultInstance()));
  }

  @Override
  @VisibleForTesting
  public void toggleNoOpMode(Common.NoOpToggleState state) {
    grpcCall(stub -> stub.toggleNoOpMode(Common.NoOpToggleRequest.newBuilder().setToggleState(state).build()));
  }

  @Override
  @VisibleForTesting
  public void testResetState() {
    grpcCall(stub -> stub.testResetState(Test.ResetStateRequest.getDefaultInstance()));
  }

  @Override
  @VisibleForTesting
  public void testWipeAll() {
    grpcCall(stub -> stub.testWipeAll(Test.WipeAllRequest.getDefaultInstance()));
  }

  @Override
  @VisibleForTesting
  public void testToggleSsWatcher(Test.SsWatcherToggleState state) {
    grpcCall(stub -> stub.testToggleSsWatcher(Test.SsWatcherToggleRequest.newBuilder().setToggleState(state).build()));
  }

  @Override
  @VisibleForTesting
  public AttachedCatalogs testGetAttachedCatalogs() {
    // Unwraps the gRPC catalog map into the AttachedCatalogs value.
    Map<String, Test.AttachedCatalog> catalogs =
      grpcExec(stub -> stub.testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest.getDefaultInstance())).getCatalogsMap();
    return new AttachedCatalogs(catalogs);
  }

  @Override
  @VisibleForTesting
  public long testDispatchConsumedSs() {
    // Returns the offset field from the gRPC reply.
    return grpcExec(stub -> stub.testDispatchConsumedSs(Test.DispatchConsumedSsRequest.getDefaultInstance())).getOffset();
  }

  @Override
  @VisibleForTesting
  public void testDetachAll() {
    grpcCall(stub -> stub.testDetachAll(Test.TestDetachAllRequest.getDefaultInstance()));
  }

  @Override
  public List<Map<String, Object>> testExecDB(String stmt) {
    Test.TestExecDBRequest request = Test.TestExecDBRequest.newBuilder().setStmt(stmt).build();
    Test.TestExecDBResponse response = grpcExec(stub -> stub.testExecDB(request));
    // The statement result arrives as Hastebin bytes, which are decoded and cast to a list of row
    // maps.
    return (List<Map<String, Object>>) new AdsHastebin().decode(new ReadOnlyBuffer(response.getResult().toByteArray()));
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("hp", getHp())
      .toString();
  }

  /**
   * The JSON keys "lastTxIDFlushed" and "flushedAttrIDs" differ in case from the field names, so
   * Jackson needs the annotations to map them.
   */
  public static class FlushResult {
    public final boolean didFlush;
    public final long noveltySize;
    public final long lastTxIdFlushed;
    public final List<Long> flushedAttrIds;

    @JsonCreator
    public FlushResult(@JsonProperty("didFlush") boolean didFlush,
                       @JsonProperty("noveltySize") long noveltySize,
                       @JsonProperty("lastTxIDFlushed") long lastTxIdFlushed,
                       @JsonProperty("flushedAttrIDs") List<Long> flushedAttrIds) {

      this.didFlush = didFlush;
      this.noveltySize = noveltySize;
      this.lastTxIdFlushed = lastTxIdFlushed;
      this.flushedAttrIds = flushedAttrIds;
    }
  }

  /**
   * A GET with SHORT_DEFAULT_CFG. Only JSON parse errors are wrapped here, while request failures
   * surface as the request builder raises them.
   */
  public RouterInfo getRouterInfo() {
    try {
      String json = requestBuilder(url, "/routerInfo")
        .withPassword(password)
        .withConfig(SHORT_DEFAULT_CFG)
        .get();
      return MAPPER.readValue(json, RouterInfo.class);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Router state as read from "/routerInfo", keyed by RTS address or query source.
   */
  public static class RouterInfo {
    public final Map<String, Boolean> allRtsAddresses;
    public final Map<String, Boolean> rtsToInProgressQuery;
    public final List<String> availableRts;
    public final Map<String, Map<String, Boolean>> sourceToInProgressRts;

    @JsonCreator
    public RouterInfo(@JsonProperty("allRtsAddresses") Map<String, Boolean> allRtsAddresses,
                      @JsonProperty("rtsToInProgressQuery") Map<String, Boolean> rtsToInProgressQuery,
                      @JsonProperty("availableRts") List<String> availableRts,
                      @JsonProperty("sourceToInProgressRts") Map<String, Map<String, Boolean>> sourceToInProgressRts) {
      this.allRtsAddresses = allRtsAddresses;
      this.rtsToInProgressQuery = rtsToInProgressQuery;
      this.availableRts = availableRts;
      this.sourceToInProgressRts = sourceToInProgressRts;
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this)
        .add("allRtsAddresses", allRtsAddresses)
        .add("rtsToInProgressQuery", rtsToInProgressQuery)
        .add("availableRts", availableRts)
        .add("sourceToInProgressRts", sourceToInProgressRts)
        .toString();
    }
  }

  /**
   * Same GET-and-parse pattern as getRouterInfo, against "/binderInfo".
   */
  public BinderInfo getBinderInfo() {
    try {
      String json = requestBuilder(url, "/binderInfo")
        .withPassword(password)
        .withConfig(SHORT_DEFAULT_CFG)
        .get();
      return MAPPER.readValue(json, BinderInfo.class);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }
  }

  public static class BinderInfo {
    public final List<String> routerAddresses;
    public final List<String> registeredRouters;

    @JsonCreator
    public BinderInfo(@JsonProperty("routerAddresses") List<String> routerAddresses,
                      @JsonProperty("registeredRouters") List<String> registeredRouters) {
      this.routerAddresses = routerAddresses;
      this.registeredRouters = registeredRouters;
    }

  }

  /**
   * Posts to "/sourceReset" with no body and ignores any reply.
   */
  @VisibleForTesting
  public void resetSourceMap() {
    requestBuilder(url, "/sourceReset")
      .withPassword(password)
      .post(RequestBuilder.PostType.IDEMPOTENT);
  }
}
