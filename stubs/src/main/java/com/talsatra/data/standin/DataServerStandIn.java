/*
 * Stand-in for the Talsatra data server (not the real server), so that the client's jobs compute real results on
 * this machine. It starts in-process on the ports of a topology: each gateway port serves HTTP/1.1 and gRPC (h2c),
 * as the real gateways do, by handing each connection to an HTTP or a gRPC back end after its first bytes. It
 * decodes requests with the client's own codecs and read handlers, keeps its state in memory and answers with
 * hastebin values, errors as the "err" value.
 */
package com.talsatra.data.standin;

import com.talsatra.ads.core.csv.Csvs;
import com.talsatra.data.Topology;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.gson.QueryGsonBuilder;
import com.talsatra.data.client.rpc.protobuf.Appender;
import com.talsatra.data.client.rpc.protobuf.AppenderServiceGrpc;
import com.talsatra.data.client.rpc.protobuf.Binge;
import com.talsatra.data.client.rpc.protobuf.BingeServiceGrpc;
import com.talsatra.data.client.rpc.protobuf.Common;
import com.talsatra.data.client.rpc.protobuf.Error.ADSErrorDetail;
import com.talsatra.data.client.rpc.protobuf.Hs;
import com.talsatra.data.client.rpc.protobuf.HsServiceGrpc;
import com.talsatra.data.hastebin.ReadOnlyBuffer;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.cognitect.transit.impl.TaggedValueImpl;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.Int64Value;
import com.google.rpc.Code;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torneno.type.json.parsers.TransitEncoder;

import io.grpc.ForwardingServerCall;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.StatusProto;
import io.grpc.stub.StreamObserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class DataServerStandIn implements Closeable {

  static final String LEADER_HOST_HEADER = "X-Talsatra-Leader-Host";
  private static final Metadata.Key<String> LEADER_HOST_KEY =
      Metadata.Key.of(LEADER_HOST_HEADER, Metadata.ASCII_STRING_MARSHALLER);
  private static final byte[] HTTP2_PREFACE_START = "PRI ".getBytes(StandardCharsets.US_ASCII);
  private static final int STREAM_CHUNK_ROWS = 100;
  private static final ObjectMapper JSON = new ObjectMapper();
  private static final File EXPORT_FOLDER = new File(System.getProperty("java.io.tmpdir"), "talsatra-standin-exports");

  static {
    // the client registers its read handlers once per JVM when its DataClientImpl is loaded
    try {
      Class.forName("com.talsatra.data.client.DataClientImpl", true, DataServerStandIn.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private final StandInState state = new StandInState();
  private final String leaderHost;
  private final ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "data-server-stand-in");
    thread.setDaemon(true);
    return thread;
  });
  private final Set<Socket> openSockets = ConcurrentHashMap.newKeySet();
  private final List<ServerSocket> listeners = new ArrayList<>();
  private HttpServer http;
  private Server grpc;

  private DataServerStandIn(String leaderHost) {
    this.leaderHost = leaderHost;
  }

  /**
   * Starts the stand-in on the watchdog and gateway ports of every node of the topology.
   */
  public static DataServerStandIn start(Topology topology) throws IOException {
    DataServerStandIn server = new DataServerStandIn(topology.getNodes().get(0).getHost());
    try {
      server.startBackEnds();
      for (Topology.DataServerNode node : topology.getNodes()) {
        List<Integer> ports = new ArrayList<>(Arrays.asList(node.getWatchdogHp().getPort(), node.getHsGwHp().getPort(),
            node.getAppenderGwHp().getPort(), node.getBingeGwHp().getPort()));
        for (int i = 0; i < node.getRtsCount(); i++) {
          ports.add(node.getRtsGwHp(i).getPort());
        }
        for (InetAddress address : InetAddress.getAllByName(node.getHost())) {
          for (int port : ports) {
            server.listen(new InetSocketAddress(address, port));
          }
        }
      }
      return server;
    } catch (IOException | RuntimeException e) {
      server.close();
      throw e;
    }
  }

  private void startBackEnds() throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
    http.createContext("/", this::handle);
    http.setExecutor(threads);
    http.start();
    grpc = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        .addService(ServerInterceptors.intercept(new HsService(), new LeaderHeader()))
        .addService(new BingeService())
        .addService(new AppenderService())
        .build()
        .start();
  }

  @Override
  public void close() {
    listeners.forEach(DataServerStandIn::closeQuietly);
    openSockets.forEach(DataServerStandIn::closeQuietly);
    if (http != null) {
      http.stop(0);
    }
    if (grpc != null) {
      grpc.shutdownNow();
      try {
        grpc.awaitTermination(5, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    threads.shutdownNow();
  }

  // ---- one port for HTTP/1.1 and gRPC

  private void listen(InetSocketAddress address) throws IOException {
    ServerSocket listener = new ServerSocket();
    listener.setReuseAddress(true);
    listener.bind(address);
    listeners.add(listener);
    threads.execute(() -> {
      while (!listener.isClosed()) {
        try {
          Socket client = listener.accept();
          threads.execute(() -> handOver(client));
        } catch (IOException e) {
          return;
        }
      }
    });
  }

  /**
   * Hands the connection to the gRPC back end if it opens with the HTTP/2 preface, else to the HTTP back end.
   */
  private void handOver(Socket client) {
    openSockets.add(client);
    try (Socket ignored = client) {
      InputStream in = client.getInputStream();
      byte[] head = in.readNBytes(HTTP2_PREFACE_START.length);
      int backEndPort = Arrays.equals(head, HTTP2_PREFACE_START) ? grpc.getPort() : http.getAddress().getPort();
      try (Socket backEnd = new Socket(InetAddress.getLoopbackAddress(), backEndPort)) {
        openSockets.add(backEnd);
        backEnd.getOutputStream().write(head);
        threads.execute(() -> pipe(in, backEnd));
        pipe(backEnd.getInputStream(), client);
      } finally {
        openSockets.removeIf(Socket::isClosed);
      }
    } catch (IOException e) {
      // the connection ended
    } finally {
      openSockets.remove(client);
    }
  }

  private static void pipe(InputStream from, Socket to) {
    try {
      from.transferTo(to.getOutputStream());
      to.shutdownOutput();
    } catch (IOException e) {
      closeQuietly(to);
    }
  }

  private static void closeQuietly(Closeable closeable) {
    try {
      closeable.close();
    } catch (IOException ignored) {
      // closing anyway
    }
  }

  // ---- HTTP

  private void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      exchange.getResponseHeaders().set(LEADER_HOST_HEADER, leaderHost);
      try {
        route(exchange, exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
      } catch (StandInError e) {
        sendError(exchange, e);
      } catch (RuntimeException e) {
        sendError(exchange, new StandInError(StandInError.INTERNAL, "The stand-in failed: " + e));
      }
    }
  }

  @SuppressWarnings("unchecked")
  private void route(HttpExchange exchange, String request) throws IOException {
    switch (request) {
      case "POST /write": {
        Map<String, Object> body = (Map<String, Object>) decode(exchange);
        Map<String, Object> options = (Map<String, Object>) body.get("options");
        long txId = state.write(body.get("data"), options == null ? null : (String) options.get("branchId"));
        send(exchange, Map.of("txId", txId));
        break;
      }
      case "GET /last-tx-id":
        sendText(exchange, 200, String.valueOf(state.lastTxId()));
        break;
      case "GET /binge/init":
        state.checkBinge(bingeId(exchange));
        sendText(exchange, 200, "OK");
        break;
      case "POST /binge/load":
        state.loadBinge(bingeId(exchange), (List<?>) decode(exchange));
        sendText(exchange, 200, "OK");
        break;
      case "PUT /binge/load/complete":
        state.completeBinge(bingeId(exchange));
        sendText(exchange, 200, "OK");
        break;
      case "POST /disk-space/should-load":
        sendText(exchange, 200, JSON.writeValueAsString(shouldLoad((Map<String, Object>) decode(exchange))));
        break;
      case "GET /user-filter/parent":
      case "GET /user-filter/child":
        sendText(exchange, 200, QueryGsonBuilder.createGson().toJson(userFilters(request.endsWith("parent"))));
        break;
      case "GET /status":
        sendText(exchange, 200, TransitEncoder.toJson(Map.of("clusterStats", Map.of("state", "StateLeader", "leader", 1L))));
        break;
      case "GET /admin/health":
        sendText(exchange, 200, "OK");
        break;
      case "GET /admin/status": {
        StandInDatabase db = state.snapshot(null);
        sendText(exchange, 200, JSON.writeValueAsString(Map.of("state", "running", "lastTxId", state.lastTxId(),
            "namespaces", db.namespaces.size(), "tables", db.tables.size())));
        break;
      }
      case "GET /admin/patches":
        sendText(exchange, 200, JSON.writeValueAsString(Map.of("patches", List.of(), "lastTxId", state.lastTxId())));
        break;
      case "POST /query/materialized":
      case "POST /query/totalCount":
      case "POST /query/streaming":
      case "POST /query/export":
        query(exchange, request.substring(request.lastIndexOf('/') + 1), (List<Object>) decode(exchange));
        break;
      default:
        throw new StandInError(StandInError.NOT_FOUND, "The stand-in has no endpoint " + request);
    }
  }

  private static long bingeId(HttpExchange exchange) {
    String query = exchange.getRequestURI().getQuery();
    for (String parameter : query == null ? new String[0] : query.split("&")) {
      if (parameter.startsWith("bingeId=")) {
        return Long.parseLong(parameter.substring("bingeId=".length()));
      }
    }
    throw new StandInError(StandInError.BINGE_NOT_FOUND, "The request names no binge");
  }

  /**
   * Whether the rows fit on the disk: their size is estimated from the table's column types; the disk is the one
   * of the temporary directory.
   */
  private Map<String, Object> shouldLoad(Map<String, Object> request) {
    StandInDatabase.Table table = state.snapshot(null).table((TableRef) request.get("table"));
    long expected = ((Number) request.get("numRows")).longValue() * table.rowBytes();
    File disk = new File(System.getProperty("java.io.tmpdir"));
    long available = disk.getUsableSpace();
    double usedPercent = 100.0 * (disk.getTotalSpace() - available) / Math.max(1, disk.getTotalSpace());
    return Map.of("shouldLoad", expected <= available, "expectedLoadSize", expected,
        "diskSpaceAvailable", available, "diskSpaceUsagePercent", usedPercent);
  }

  /**
   * The user filters: the security policies of the tables (parent), and the columns they filter on (child).
   */
  private List<Map<String, Object>> userFilters(boolean parent) {
    List<Map<String, Object>> filters = new ArrayList<>();
    for (StandInDatabase.Table table : state.snapshot(null).tables.values()) {
      if (table.securityPolicy == null) {
        continue;
      }
      if (parent) {
        filters.add(Map.of("namespace", table.ref.getNamespace(), "name", table.ref.getName(),
            "policy", table.securityPolicy));
      } else {
        for (String column : columnsOf(table.securityPolicy, new LinkedHashSet<>())) {
          filters.add(Map.of("namespace", table.ref.getNamespace(), "table", table.ref.getName(), "column", column));
        }
      }
    }
    return filters;
  }

  private static Set<String> columnsOf(Object expression, Set<String> columns) {
    if (expression instanceof ColumnRef) {
      columns.add(((ColumnRef) expression).getName());
    } else if (expression instanceof List) {
      ((List<?>) expression).forEach(item -> columnsOf(item, columns));
    }
    return columns;
  }

  @SuppressWarnings("unchecked")
  private void query(HttpExchange exchange, String type, List<Object> queryData) throws IOException {
    long start = System.nanoTime();
    Map<String, Object> options = queryData.get(0) == null ? Map.of() : (Map<String, Object>) queryData.get(0);
    List<Object> query = (List<Object>) queryData.get(1);
    Map<String, Object> context = new LinkedHashMap<>();
    for (String key : List.of("user", "username", "groups")) {
      context.put(key, options.get(key));
    }
    long lastTxId = state.lastTxId();
    StandInDatabase db = state.snapshot((String) options.get("branchId"));
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("lastTxId", lastTxId);
    List<Map<String, Object>> rows = "totalCount".equals(type) ? null : StandInQueries.rows(db, query, context);
    if ("totalCount".equals(type)) {
      result.put("data", List.of(Map.of("totalCount", StandInQueries.count(db, query, context))));
    } else if ("export".equals(type)) {
      result.put("exportOutputPath", export(options, StandInQueries.names(db, query, context), rows));
    } else if ("materialized".equals(type)) {
      result.put("data", rows);
    }
    result.put("metrics", Map.of("queryEvalNs", System.nanoTime() - start));
    if (!"streaming".equals(type)) {
      send(exchange, result);
      return;
    }
    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
    exchange.sendResponseHeaders(200, 0);
    try (OutputStream out = exchange.getResponseBody()) {
      for (int i = 0; i < rows.size(); i += STREAM_CHUNK_ROWS) {
        out.write(encode(new ArrayList<>(rows.subList(i, Math.min(rows.size(), i + STREAM_CHUNK_ROWS)))));
      }
      result.put("totalCount", (long) rows.size());
      out.write(encode(result));
    }
  }

  /**
   * Writes the rows as csv (a header line of the column names, then a line a row) or as json (an array of row
   * objects) to the export path of the options, under the stand-in's export folder.
   *
   * @return the file's path
   */
  @SuppressWarnings("unchecked")
  private static String export(Map<String, Object> options, List<String> names, List<Map<String, Object>> rows)
      throws IOException {
    Map<String, Object> exportOptions = (Map<String, Object>) options.getOrDefault("exportOptions", Map.of());
    String format = String.valueOf(exportOptions.get("format"));
    if (!"csv".equals(format) && !"json".equals(format)) {
      throw new StandInError(StandInError.INVALID_QUERY, "The stand-in exports csv or json, not " + format)
          .param("format", format);
    }
    Object path = options.get("exportPath");
    File file = new File(EXPORT_FOLDER, path == null ? "export-" + UUID.randomUUID() + "." + format : path.toString());
    file.getParentFile().mkdirs();
    if ("json".equals(format)) {
      JSON.writeValue(file, rows);
      return file.getPath();
    }
    StringBuilder csv = new StringBuilder(Csvs.stringsToCsv(names, "\n"));
    for (Map<String, Object> row : rows) {
      List<Object> values = new ArrayList<>();
      names.forEach(name -> values.add(row.get(name)));
      csv.append(Csvs.objectsToCsv(values, "\n"));
    }
    Files.writeString(file.toPath(), csv);
    return file.getPath();
  }

  private static Object decode(HttpExchange exchange) throws IOException {
    return new AdsHastebin().decode(new ReadOnlyBuffer(exchange.getRequestBody().readAllBytes()));
  }

  private static byte[] encode(Object value) {
    return new AdsHastebin().encode(value).toBytes();
  }

  private static void send(HttpExchange exchange, Object value) throws IOException {
    send(exchange, 200, value);
  }

  private static void send(HttpExchange exchange, int status, Object value) throws IOException {
    byte[] body = encode(value);
    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
    exchange.sendResponseHeaders(status, body.length);
    exchange.getResponseBody().write(body);
  }

  private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
    byte[] body = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
    exchange.sendResponseHeaders(status, body.length);
    exchange.getResponseBody().write(body);
  }

  private void sendError(HttpExchange exchange, StandInError error) throws IOException {
    int status = StandInError.NOT_FOUND.equals(error.getCode()) ? 404 : error.isUserError() ? 400 : 500;
    send(exchange, status, new TaggedValueImpl<>("err", error.info(state.lastTxId())));
  }

  // ---- gRPC

  /**
   * Runs a call, answering a stand-in error with an ADSErrorDetail in the status.
   */
  private <T> void answer(StreamObserver<T> observer, Supplier<T> call) {
    try {
      observer.onNext(call.get());
      observer.onCompleted();
    } catch (StandInError e) {
      observer.onError(grpcError(e));
    } catch (RuntimeException e) {
      observer.onError(grpcError(new StandInError(StandInError.INTERNAL, "The stand-in failed: " + e)));
    }
  }

  private static RuntimeException grpcError(StandInError error) {
    ADSErrorDetail detail;
    try {
      detail = ADSErrorDetail.newBuilder()
          .setCode(error.getCode())
          .setMessage(error.getMessage())
          .setRetryable(false)
          .setParams(ByteString.copyFrom(JSON.writeValueAsBytes(error.getParams())))
          .build();
    } catch (JsonProcessingException e) {
      throw new IllegalStateException(e);
    }
    return StatusProto.toStatusRuntimeException(com.google.rpc.Status.newBuilder()
        .setCode(error.isUserError() ? Code.FAILED_PRECONDITION_VALUE : Code.INTERNAL_VALUE)
        .setMessage(error.getMessage())
        .addDetails(Any.pack(detail))
        .build());
  }

  private final class HsService extends HsServiceGrpc.HsServiceImplBase {
    @Override
    public void lastTxID(Common.LastTxIDRequest request, StreamObserver<Common.LastTxIDResponse> observer) {
      answer(observer, () -> Common.LastTxIDResponse.newBuilder().setTxID(state.lastTxId()).build());
    }

    @Override
    public void openBranch(Hs.OpenBranchRequest request, StreamObserver<Hs.OpenBranchResponse> observer) {
      answer(observer, () -> Hs.OpenBranchResponse.newBuilder().setBranchID(state.openBranch()).build());
    }

    @Override
    public void mergeBranch(Hs.BranchRequest request, StreamObserver<Hs.BranchResponse> observer) {
      answer(observer, () -> Hs.BranchResponse.newBuilder().setTxID(state.mergeBranch(request.getBranchID())).build());
    }

    @Override
    public void closeBranch(Hs.BranchRequest request, StreamObserver<Hs.BranchResponse> observer) {
      answer(observer, () -> Hs.BranchResponse.newBuilder().setTxID(state.closeBranch(request.getBranchID())).build());
    }
  }

  private final class BingeService extends BingeServiceGrpc.BingeServiceImplBase {
    @Override
    public void bingeStatus(Binge.BingeStatusRequest request, StreamObserver<Binge.BingeStatusResponse> observer) {
      answer(observer, () -> {
        StandInState.BingeStatus status = state.bingeStatus(request.getBingeID());
        return Binge.BingeStatusResponse.newBuilder().setState(status.state()).setTxID(status.txId()).build();
      });
    }
  }

  private final class AppenderService extends AppenderServiceGrpc.AppenderServiceImplBase {
    /**
     * One result a table: its column count, and its row count where the rows are kept here (not for foreign tables).
     */
    @Override
    public void streamPerTableMetrics(Appender.PerTableMetricsRequest request,
        StreamObserver<Appender.PerTableMetricsResult> observer) {
      for (StandInDatabase.Table table : state.snapshot(null).tables.values()) {
        Appender.PerTableMetricsResult.Builder result = Appender.PerTableMetricsResult.newBuilder()
            .setNamespace(table.ref.getNamespace())
            .setName(table.ref.getName())
            .setNumColumns(table.columns.size());
        if (!table.isForeign()) {
          result.setNumRows(Int64Value.of(table.rows.size()));
        }
        observer.onNext(result.build());
      }
      observer.onCompleted();
    }

    /**
     * The size that the rows of all tables would take in a snapshot, estimated from the column types.
     */
    @Override
    public void getSsDirSize(Appender.GetSsDirSizeRequest request, StreamObserver<Appender.GetSsDirSizeResult> observer) {
      answer(observer, () -> Appender.GetSsDirSizeResult.newBuilder().setBytes(state.snapshot(null).tables.values()
          .stream().mapToLong(t -> t.rows.size() * t.rowBytes()).sum()).build());
    }
  }

  /**
   * Names the leader in the response headers, as the HS gateway does.
   */
  private final class LeaderHeader implements ServerInterceptor {
    @Override
    public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers,
        ServerCallHandler<Q, R> next) {
      return next.startCall(new ForwardingServerCall.SimpleForwardingServerCall<Q, R>(call) {
        @Override
        public void sendHeaders(Metadata responseHeaders) {
          responseHeaders.put(LEADER_HOST_KEY, leaderHost);
          super.sendHeaders(responseHeaders);
        }
      }, headers);
    }
  }
}
