/*
 * Talks to an HS server over two transports. Hastebin-encoded HTTP requests built with
 * requestBuilder handle writes, status, disk-space checks and test endpoints. A gRPC blocking stub
 * made from the inherited channel handles branch operations and test controls. A write encodes the
 * map, posts it as an idempotent request with timeouts from HsClientConfig, logs the call whatever
 * the outcome, then decodes the reply into a WriteResult. Last-tx-id polls use their own
 * RestClient, so they draw on a separate connection pool. The two write callbacks are mutable
 * fields read when each request is built, so they must be set before the requests that should
 * report to them.
 */
package com.talsatra.data.client;

import com.talsatra.ads.core.base.Stopwatch;
import com.talsatra.ads.core.base.StopwatchImpl;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.WriteResult;
import com.talsatra.data.client.rpc.GRPCCallback;
import com.talsatra.data.client.rpc.GRPCErrorHandler;
import com.talsatra.data.client.rpc.protobuf.Common;
import com.talsatra.data.client.rpc.protobuf.Hs;
import com.talsatra.data.client.rpc.protobuf.HsServiceGrpc;
import com.talsatra.data.client.rpc.protobuf.Test;
import com.talsatra.data.codec.Codec;
import com.talsatra.data.codec.CodecFactory;
import com.talsatra.data.codec.CodecMetrics;
import com.talsatra.data.codec.Codex;
import com.talsatra.data.hastebin.ReadOnlyBuffer;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.talsatra.data.util.DevOverridable;
import com.torneno.type.json.parsers.TransitEncoder;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.net.HostAndPort;

import io.grpc.Deadline;
import io.grpc.Metadata;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.apache.http.client.config.RequestConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HsGwClient extends ComponentClient<HsServiceGrpc.HsServiceBlockingStub> {
  private static final Logger LOG = LoggerFactory.getLogger(HsGwClient.class);

  /**
   * write passes these two named loggers to logData for its encoded request and response payloads,
   * apart from the class logger.
   */
  private static final Logger LOG_DATA_HS_REQUESTS = LoggerFactory.getLogger("ads.client.data.requests.hs");

  private static final Logger LOG_DATA_HS_RESPONSES = LoggerFactory.getLogger("ads.client.data.responses.hs");

  /**
   * Value of clusterStats.state that isLeader treats as meaning this node leads.
   */
  private static final String STATE_LEADER = "StateLeader";

  /**
   * Keys of the argument map that shouldLoad encodes and posts.
   */
  private static final String TABLE_KEY = "table";

  private static final String NUM_ROWS_KEY = "numRows";

  /**
   * Per-route connection limit for the separate client that lastTxId uses.
   */
  private static final int LAST_TX_MAX_CONN_PER_ROUTE = 20;

  /**
   * Path template for getUserFilterData; the table type fills the placeholder.
   */
  private static final String URL_USER_FILTERS_FORMAT = "/user-filter/%s";

  @VisibleForTesting
  public static final int WRITE_SOCKET_TIMEOUT = DevOverridable.getDebugModeAwareTimeout((int)TimeUnit.SECONDS.toMillis(30));

  /**
   * Built from the alias resolver and used only by the two toHastebinCodex methods before
   * encoding.
   */
  private final TxDataWalker txDataWalker;
  /**
   * REST callback attached to the write, lastTxId and shouldLoad requests; null until the Consumer
   * overload of setWriteCallbackFn sets it.
   */
  private Consumer<CallbackInfo> writeCallbackFn;
  /**
   * gRPC callback wrapped in a new GRPCCallback for each branch operation; null until the
   * BiConsumer overload of setWriteCallbackFn sets it.
   */
  private BiConsumer<io.grpc.Status, Metadata> grpcWriteCallbackFn;
  private final RestClient lastTxIdClient;
  /**
   * Supplies the timeouts for write, shouldLoad, lastTxId and the branch operations.
   */
  private final HsClientConfig config;

  /**
   * Createa a new HsGwClient with default values.
   * @param hp the host and port of the HS server to connect to
   * @param password REST_PASSWORD used to authenticate
   */
  public HsGwClient(HostAndPort hp, String password) {
    // Uses a fresh AliasResolver, a fallback tracer and default HsClientConfig settings.
    this(hp, new AliasResolver(), password, TracingUtils.getFallbackClientTracer("HS Gateway Client"), new HsClientConfig());
  }

  /**
   * Create a new HsGwClient for the given HostAndPort.
   * @param hp the HostAndPort of the HS process
   * @param aliasResolver is used to intern table names for writing
   * @param password password for basic auth
   * @param tracer for performance monitoring
   * @param config backpressure tuning knobs
   */
  public HsGwClient(HostAndPort hp, AliasResolver aliasResolver, String password, ClientTracer tracer, HsClientConfig config) {
      // Converts the host and port to a URL and delegates to the URL constructor.
      this(RestClient.asUrl(hp), aliasResolver, password, tracer, config);
  }

  public HsGwClient(URL url, AliasResolver aliasResolver, String password, ClientTracer tracer, HsClientConfig config) {
    // The inherited client uses the standard per-route limit, while lastTxIdClient below gets its
    // own pool of LAST_TX_MAX_CONN_PER_ROUTE connections.
    super(tracer, url, password, RestClient.MAX_CONN_PER_ROUTE);
    this.txDataWalker = new TxDataWalker(aliasResolver);
    this.lastTxIdClient = new RestClient(tracer, LAST_TX_MAX_CONN_PER_ROUTE);
    // The gRPC stub is built from the channel inherited from the superclass.
    this.blockingStub = HsServiceGrpc.newBlockingStub(channel);
    this.config = config;
  }

  void setWriteCallbackFn(Consumer<CallbackInfo> writeCallback) {
    this.writeCallbackFn = writeCallback;
  }

  void setWriteCallbackFn(BiConsumer<io.grpc.Status, Metadata> writeCallback) {
    this.grpcWriteCallbackFn = writeCallback;
  }

  @VisibleForTesting
  protected HostAndPort getHp() {
    // Expects the URL to carry an explicit port, since URL.getPort returns -1 otherwise and
    // HostAndPort.fromParts rejects that value.
    return HostAndPort.fromParts(this.url.getHost(), this.url.getPort());
  }

  /**
   * Writes the transaction data using the Hastebin codec.
   * @param txData transaction data to write
   * @return write result
   */
  @VisibleForTesting
  public WriteResult write(Map<String, Object> txData) {
    // Test shortcut that does no idempotent-error conversion, uses a fresh metrics object and
    // passes no trace level override.
    return write(txData, false, new CodecMetrics(), null);
  }

  /**
   * Writes the transaction data using the Hastebin codec.
   * @param txData transaction data to write
   * @param catchIdempotentErrors whether we will retry based on idempotent errors
   * @param metrics codec metrics gatherer
   * @param traceLevel trace level override
   * @return write result
   */
  public WriteResult write(Map<String, Object> txData, boolean catchIdempotentErrors, CodecMetrics metrics, TraceLevel traceLevel) {
    // A new codec is made for each call, capped at the shared maximum Hastebin write size.
    Codec codec = CodecFactory.create(Codec.Type.HASTEBIN, CodecFactory.hastebinMaxWriteSize);
    // Encoding runs inside a trace span named toEncodedHs and feeds the given metrics.
    Codex request = tracer.trace("toEncodedHs", () -> codec.encode(txData, metrics));

    logData(LOG_DATA_HS_REQUESTS, url, request);

    // Started after encoding, so the logged duration covers the request itself.
    Stopwatch sw = StopwatchImpl.createStarted();
    Codex response = null;
    Throwable error = null;
    try {
      // Posted as idempotent with the write timeouts from buildWriteConfig and the REST callback
      // attached.
      response = requestBuilder(url, "/write")
        .withPassword(password)
        .withConfig(buildWriteConfig())
        .withCallback(writeCallbackFn)
        .withTraceLevel(traceLevel)
        .post(RequestBuilder.PostType.IDEMPOTENT, request);
    } catch (Exception e) {
      // When catchIdempotentErrors is set, any failure other than an AdsException is wrapped in
      // RetryIdempotentRequestException. An AdsException, or any failure when the flag is off, is
      // rethrown unchanged.
      if (!(e instanceof AdsException) && catchIdempotentErrors) {
        // The error is recorded before each throw so that logWriteCall in the finally block
        // reports it. On success error stays null; on failure response stays null.
        error = e;
        throw new RetryIdempotentRequestException(e);
      } else {
        error = e;
        throw e;
      }
    } finally {
      // we always want to log this
      AdsCallsLogger.logWriteCall(url, txData, request, response, sw.stop(), error);
    }
    // Reached only when the post returned, so response is set here.
    logData(LOG_DATA_HS_RESPONSES, url, response);

    // the lambda needs an effectively final reference
    Codex cx = response;
    // The unchecked cast assumes the server replies with a map; decoding is traced as
    // fromEncodedHs and fills the same metrics.
    @SuppressWarnings("unchecked")
    Map<String, Object> result = tracer.trace("fromEncodedHs",
      () -> (Map<String, Object>) cx.decode(metrics));

    return new WriteResult(result);
  }

  /**
   * Connection-request, connect and socket timeouts all come from the write settings; shouldLoad
   * reuses this config.
   */
  private RequestConfig buildWriteConfig() {
    return RequestConfig.custom()
      .setConnectionRequestTimeout(config.getWriteConnRequestTimeout())
      .setConnectTimeout(config.getWriteConnTimeout())
      .setSocketTimeout(config.getWriteSocketTimeout())
      .build();
  }

  /**
   * Asks the server to open a branch from minTxId and returns the branch ID it assigns. The call
   * is bounded by a deadline of the configured branch-op timeout in milliseconds.
   */
  String openBranch(long minTxId) {
      Hs.OpenBranchResponse response = grpcExecDeadline(stub -> stub.openBranch(Hs.OpenBranchRequest.newBuilder().
              setTxID(minTxId).
              build()),
              Deadline.after(config.getBranchOpTimeout(), TimeUnit.MILLISECONDS),
              new GRPCCallback(grpcWriteCallbackFn));
    return response.getBranchID();
  }

  /**
   * Merges the branch and returns the transaction ID from the response, under the same branch-op
   * deadline and callback wrapping.
   */
  long mergeBranch(String branchId) {
    Hs.BranchResponse response = grpcExecDeadline(stub -> stub.mergeBranch(Hs.BranchRequest.newBuilder().
            setBranchID(branchId).
            build()),
            Deadline.after(config.getBranchOpTimeout(), TimeUnit.MILLISECONDS),
            new GRPCCallback(grpcWriteCallbackFn));
    return response.getTxID();
  }

  /**
   * Closes the branch and, like mergeBranch, returns the transaction ID carried in the response.
   */
  long closeBranch(String branchId) {
      Hs.BranchResponse response = grpcExecDeadline(stub -> stub.closeBranch(Hs.BranchRequest.newBuilder().
        setBranchID(branchId).
        build()),
        Deadline.after(config.getBranchOpTimeout(), TimeUnit.MILLISECONDS),
        new GRPCCallback(grpcWriteCallbackFn));
      return response.getTxID();
  }

  /**
   * Returns the last transaction id reported by the HS server
   *
   * @return lastTxID
   */
  public long lastTxId() {
    try {
      // Sent through lastTxIdClient rather than the main client, with timeouts from
      // buildLastTxIdConfig and the REST callback.
      String lastTxId = new RequestBuilder(lastTxIdClient, url, "/last-tx-id")
              .withPassword(password)
              .withConfig(buildLastTxIdConfig())
              .withCallback(writeCallbackFn)
              .get();
      // The body must be a plain decimal number, such as "42" giving 42L; otherwise the
      // NumberFormatException is rethrown wrapped in a RuntimeException.
      return Long.parseLong(lastTxId);
    } catch (NumberFormatException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Takes its connection-request timeout from the last-tx-id setting, but its connect and socket
   * timeouts from the write settings.
   */
  private RequestConfig buildLastTxIdConfig() {
    return RequestConfig.custom()
      .setConnectionRequestTimeout(config.getLastTxIdConnRequestTimeout())
      .setConnectTimeout(config.getWriteConnTimeout())
      .setSocketTimeout(config.getWriteSocketTimeout())
      .build();
  }

  /**
   * Returns the earliest available offset from Kafka TxEffects topic
   * @return the earliest offset
   */
  public long earliestKfkOffset() {
    try {
      // Uses the shared short default request config and attaches no callback; a non-numeric body
      // becomes a RuntimeException.
      String earliestOffset = requestBuilder(url, "/test/txEffects/earliestOffset")
              .withPassword(password)
              .withConfig(SHORT_DEFAULT_CFG)
              .get();
      return Long.parseLong(earliestOffset);
    } catch (NumberFormatException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the earliest offset txID from the Kafka TxEffects topic
   * @return the earliest txID
   */
  public long earliestKfkTxId() {
    try {
      // Follows the same pattern as earliestKfkOffset, against the earliestTxID endpoint.
      String earliestTxId = requestBuilder(url, "/test/txEffects/earliestTxID")
              .withPassword(password)
              .withConfig(SHORT_DEFAULT_CFG)
              .get();
      return Long.parseLong(earliestTxId);
    } catch (NumberFormatException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns true if the HS we're talking to is a leader node.
   * @return true if me is the leader, else returns false
   */
  @VisibleForTesting
  public boolean isLeader() {
    // Any failure is caught and reported as false. This includes a status body without
    // clusterStats or state, which surfaces as a NullPointerException.
    try {
      //noinspection unchecked
      Map<String, Object> result = (Map<String, Object>) TransitEncoder.fromJson(getStatus());
      //noinspection unchecked
      Map<String, Object> clusterStats = (Map<String, Object>) result.get("clusterStats");
      return clusterStats.get("state").equals(STATE_LEADER);
    } catch (Exception ignored) {
      if (LOG.isDebugEnabled()) {
        // Logged only at debug level, and the caught exception itself is dropped.
        LOG.debug("Failed to call " + url.toString() + "/status");
      }
      return false;
    }
  }

  @VisibleForTesting
  public boolean hasLeader() {
    try {
      //noinspection unchecked
      Map<String, Object> result = (Map<String, Object>) TransitEncoder.fromJson(getStatus());
      //noinspection unchecked
      Map<String, Object> clusterStats = (Map<String, Object>) result.get("clusterStats");
      // equals(0) compares against a boxed Integer, so the leader counts as absent only when the
      // decoded value equals Integer zero. A missing leader entry throws and yields false.
      return !clusterStats.get("leader").equals(0);
    } catch (Exception ignored) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Failed to call " + url.toString() + "/status");
      }
      return false;
    }
  }

  @VisibleForTesting
  public ShouldLoadResult shouldLoad(TableRef table, int remainingRowsToLoad) {
    // ImmutableMap.of rejects null values, so table must be non-null.
    Map<String, Object> argsMap = ImmutableMap.of(
      TABLE_KEY, table,
      NUM_ROWS_KEY, remainingRowsToLoad);

    Codec codec = CodecFactory.create(Codec.Type.HASTEBIN, CodecFactory.hastebinMaxWriteSize);
    try {
      // The decoded reply must be a String holding JSON, which Jackson then maps onto
      // ShouldLoadResult; the request uses the write timeouts and the REST callback.
      String jsonResult = (String) requestBuilder(url, "/disk-space/should-load")
        .withPassword(password)
        .withConfig(buildWriteConfig())
        .withCallback(writeCallbackFn)
        .post(RequestBuilder.PostType.IDEMPOTENT, codec.encode(argsMap))
        .decode();

      // Only JSON parsing errors are wrapped in a RuntimeException; a ClassCastException from the
      // String cast above propagates as is.
      return MAPPER.readValue(jsonResult, ShouldLoadResult.class);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }
  }

  @VisibleForTesting
  public Codex toHastebinCodex(Map<String, Object> txData) {
      // Walks the data through txDataWalker and encodes only the walk result's txData, with no
      // explicit size limit on the codec.
      TxDataWalker.WalkResult walkResult = txDataWalker.walk(txData);
      return CodecFactory.create(Codec.Type.HASTEBIN)
              .encode(walkResult.txData);
  }

  @VisibleForTesting
  public Codex toHastebinCodex(Map<String, Object> txData, int requestSizeLimit) {
    TxDataWalker.WalkResult walkResult = txDataWalker.walk(txData);
    // Same as the one-argument form, but the codec is capped at requestSizeLimit.
    return CodecFactory.create(Codec.Type.HASTEBIN, requestSizeLimit)
      .encode(walkResult.txData);
  }

  @VisibleForTesting
  public void removeMemory() {
    // Sends a DELETE to the election memory endpoint with basic auth.
    requestBuilder(url, "/cluster/election/memory/").withPassword(password).delete();
  }

  @VisibleForTesting
  public void bootstrap() {
    // Sends an idempotent POST with no body.
    requestBuilder(url, "/test/bootstrap")
      .withPassword(password)
      .post(RequestBuilder.PostType.IDEMPOTENT);
  }

  @VisibleForTesting
  public Object hastebinEcho(Object txData) {
    // Posted as non-idempotent; returns whatever the server sends back, decoded from Hastebin.
    return requestBuilder(url, "/test/hastebin/echo")
      .withPassword(password)
      .post(RequestBuilder.PostType.NON_IDEMPOTENT, CodecFactory.create(Codec.Type.HASTEBIN).encode(txData))
      .decode();
  }

  @VisibleForTesting
  @Override
  public void ping() {
    grpcCall(stub -> {
      // withDeadline returns a new stub, so the result is reassigned for the 5-second deadline to
      // apply to the ping.
      stub = stub.withDeadline(Deadline.after(5, TimeUnit.SECONDS));
      stub.ping(Test.PingRequest.getDefaultInstance());
    });
  }

  @VisibleForTesting
  @Override
  public void toggleNoOpMode(Common.NoOpToggleState state) {
    grpcCall(stub -> {
      stub.toggleNoOpMode(Common.NoOpToggleRequest.newBuilder().setToggleState(state).build());
    });
  }

  @VisibleForTesting
  @Override
  public void testResetState() {
    grpcCall(stub -> {
      stub.testResetState(Test.ResetStateRequest.getDefaultInstance());
    });
  }

  @VisibleForTesting
  @Override
  public void testWipeAll() {
    grpcCall(stub -> {
      stub.testWipeAll(Test.WipeAllRequest.getDefaultInstance());
    });
  }

  @VisibleForTesting
  @Override
  public void testToggleSsWatcher(Test.SsWatcherToggleState state) {
    grpcCall(stub -> {
      stub.testToggleSsWatcher(Test.SsWatcherToggleRequest.newBuilder().setToggleState(state).build());
    });
  }


  @VisibleForTesting
  public String testTableUlidFromBranch(String branchId, String namespace, String name) {
    Test.TableUlidFromBranchRequest req = Test.TableUlidFromBranchRequest.newBuilder().setBranchId(branchId).setNamespace(namespace).setName(name).build();
    // Waits for the channel to become ready instead of failing fast, under a 30-second deadline
    // that DevOverridable may adjust in debug mode.
    Test.TableUlidFromBranchResponse res = GRPCErrorHandler.execute(() -> blockingStub.withWaitForReady()
      .withDeadline(Deadline.after(DevOverridable.getDebugModeAwareTimeout(30), TimeUnit.SECONDS))
      .testTableUlidFromBranch(req));
    return res.getUlid();
  }

  @VisibleForTesting
  public void testSetUlidSeed(long seed) {
    grpcCall(stub -> {
      stub.testSetUlidSeed(Test.SetUlidSeedRequest.newBuilder().setSeed(seed).build());
    });
  }

  @VisibleForTesting
  public HsServiceGrpc.HsServiceBlockingStub getBlockingStub() {
    // Exposes the shared stub so tests can issue calls not wrapped here.
    return this.blockingStub;
  }

  @VisibleForTesting
  @Override
  public AttachedCatalogs testGetAttachedCatalogs() {
    // Reads the protobuf catalog map from the response and wraps it in AttachedCatalogs.
    Map<String, Test.AttachedCatalog> catalogs =
      grpcExec(stub -> stub.testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest.getDefaultInstance())).
        getCatalogsMap();
    return new AttachedCatalogs(catalogs);
  }

  @VisibleForTesting
  @Override
  public void testDetachAll() {
    grpcCall(client -> client.testDetachAll(Test.TestDetachAllRequest.getDefaultInstance()));
  }

  @VisibleForTesting
  @Override
  public long testDispatchConsumedSs() {
    return grpcExec(stub -> stub.testDispatchConsumedSs(Test.DispatchConsumedSsRequest.getDefaultInstance()))
      .getOffset();
  }

  @VisibleForTesting
  public boolean testTxHasActiveLocks(long txId) {
    Test.TestTxHasLocksRequest request = Test.TestTxHasLocksRequest.newBuilder().setTxId(txId).build();
    // True when the server reports that txId still holds locks.
    return grpcExec(stub -> stub.testTxHasLocks(request)).getHasLocks();
  }

  @VisibleForTesting
  public boolean testLockManagerIsEmpty() {
    return grpcExec(stub -> stub.testLockManagerIsEmpty(Test.TestLockManagerIsEmptyRequest.getDefaultInstance())).getIsEmpty();
  }

  @Override
  public List<Map<String, Object>> testExecDB(String stmt) {
    Test.TestExecDBRequest request = Test.TestExecDBRequest.newBuilder().setStmt(stmt).build();
    Test.TestExecDBResponse response = grpcExec(stub -> stub.testExecDB(request));
    // The result bytes are Hastebin-encoded and decoded here with AdsHastebin; the cast assumes a
    // list of row maps.
    return (List<Map<String, Object>>) new AdsHastebin().decode(new ReadOnlyBuffer(response.getResult().toByteArray()));
  }

  public Test.TestGetKafkaInfoResponse getKfkInfo() {
    // Same wait-for-ready pattern as testTableUlidFromBranch, but with a fixed 30-second deadline.
    return GRPCErrorHandler.execute(() -> blockingStub.withWaitForReady().withDeadline(Deadline.after(30, TimeUnit.SECONDS)).testGetKafkaInfo(Test.TestGetKafkaInfoRequest.getDefaultInstance()));
  }

  public void testStateMachineSleep(long ms) {
    // The response is discarded; only completion of the call matters.
    grpcExec(stub -> stub.testStateMachineSleep(Test.TestStateMachineSleepRequest.newBuilder().setMs(ms).build()));
  }

  public String getUserFilterData(String tblType) {
    // For tblType "orders" the path becomes /user-filter/orders; the raw body is returned.
    String urlPath = String.format(URL_USER_FILTERS_FORMAT, tblType);
    return requestBuilder(url, urlPath).withPassword(password).get();
  }

  public Status status() {
    try {
      // Maps the status JSON onto Status; parse failures become a RuntimeException.
      return MAPPER.readValue(getStatus(), Status.class);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Jackson binds this through the annotated constructor, reading noOpEnabled, gatewayState and
   * config from the status object.
   */
  public static class Status {
    public final boolean noOpEnabled;
    public final GatewayState gatewayState;
    public final Map<String, String> config;

    @JsonCreator
    public Status(@JsonProperty("noOpEnabled") boolean noOpEnabled,
                  @JsonProperty("gatewayState") GatewayState gatewayState,
                  @JsonProperty("config") Map<String, String> config) {
      this.noOpEnabled = noOpEnabled;
      this.gatewayState = gatewayState;
      this.config = config;
    }
  }

  @Override
  public String toString() {
    // Shows only the host and port, derived from the URL through getHp.
    return MoreObjects.toStringHelper(this)
            .add("hp", getHp())
            .toString();
  }

  /**
   * The JSON key lastTxID binds to the field lastTxId, which getLastTxID returns.
   */
  public static class GatewayState {
    public final long lastTxId;
    public final long lastReplayedTxOffset;
    public final long latestSnapshot;

    @JsonCreator
    public GatewayState(@JsonProperty("lastTxID") long lastTxId,
                        @JsonProperty("lastReplayedTxOffset") long lastReplayedTxOffset,
                        @JsonProperty("latestSnapshot") long latestSnapshot) {
      this.lastTxId = lastTxId;
      this.lastReplayedTxOffset = lastReplayedTxOffset;
      this.latestSnapshot = latestSnapshot;
    }

    public long getLastTxID() {
      return lastTxId;
    }
  }
}
