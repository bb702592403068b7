/*
 * Wraps one remote component behind two transports built from the same URL and password: a pooled
 * REST client for password-protected HTTP endpoints, and a gRPC channel for a blocking stub of
 * type T. The constructor builds the channel from the URL's host and falls back to its canonical
 * DNS name if the first build throws IllegalArgumentException. REST helpers go through
 * requestBuilder with the stored URL and password. gRPC helpers derive a per-call stub with
 * interceptors and a deadline and run it through GRPCErrorHandler. close shuts down both
 * transports.
 */
package com.talsatra.data.client;

import static com.talsatra.data.client.RequestBuilder.PostType.IDEMPOTENT;

import com.talsatra.data.SecurityConfig;
import com.talsatra.data.client.rpc.GRPCAuthInjector;
import com.talsatra.data.client.rpc.GRPCErrorHandler;
import com.talsatra.data.client.rpc.GRPCNoopInterceptor;
import com.talsatra.data.client.rpc.protobuf.Common;
import com.talsatra.data.client.rpc.protobuf.Test;
import com.talsatra.data.codec.Codec;
import com.talsatra.data.codec.CodecFactory;
import com.talsatra.data.codec.Codex;
import com.talsatra.data.util.DevOverridable;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.net.HostAndPort;

import io.grpc.ClientInterceptor;
import io.grpc.Deadline;
import io.grpc.Grpc;
import io.grpc.InsecureChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.stub.AbstractBlockingStub;
import io.opentracing.contrib.grpc.TracingClientInterceptor;

import java.io.Closeable;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.http.client.config.RequestConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ComponentClient<T extends AbstractBlockingStub<T>> implements Closeable {

    private static final Logger LOG = LoggerFactory.getLogger(ComponentClient.class);

    /**
     * Each of the three timeouts is 2 seconds expressed in milliseconds (2000), the unit
     * RequestConfig expects; only the socket timeout is passed through DevOverridable.
     */
    private static final int CONNECTION_REQUEST_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2L);
    private static final int CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2L);
    @VisibleForTesting
    public static final int SHORT_SOCKET_TIMEOUT = DevOverridable.getDebugModeAwareTimeout((int) TimeUnit.SECONDS.toMillis(2L));

    // unknown properties are ignored when reading responses
    protected static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Used only by getStatus here; other requests keep whatever config RequestBuilder applies by
     * default.
     */
    protected static final RequestConfig SHORT_DEFAULT_CFG = RequestConfig.custom()
            .setConnectionRequestTimeout(CONNECTION_REQUEST_TIMEOUT)
            .setConnectTimeout(CONNECT_TIMEOUT)
            .setSocketTimeout(SHORT_SOCKET_TIMEOUT).build();

    protected final ClientTracer tracer;
    protected final RestClient client;
    protected final URL url;
    protected final String password;
    protected final ManagedChannel channel;

    /**
     * Not assigned in this class, yet every gRPC helper calls methods on it, so it has to hold a
     * stub before any of them runs.
     */
    protected T blockingStub;

    public ComponentClient(ClientTracer tracer, URL url, String password, int poolSize) {
        this.tracer = tracer;
        this.client = new RestClient(tracer, poolSize);
        this.url = url;
        this.password = password;
        // The temporary is needed because the final field can be assigned only once, after
        // whichever attempt succeeds.
        ManagedChannel tempChannel;
        // try original host first, then canonical host if it fails
        try {
            tempChannel = createManagedChannel(url, password, false, tracer);
        } catch (IllegalArgumentException e) {
            // The second attempt is not guarded, so an IllegalArgumentException here leaves the
            // constructor and no client is created.
            tempChannel = createManagedChannel(url, password, true, tracer);
        }
        channel = tempChannel;
    }

    static ManagedChannel createManagedChannel(URL url, String password, boolean useCanonicalDNSName, ClientTracer tracer) {
        String host = url.getHost();
        // If the lookup fails, the warning is logged and the URL's own host is used unchanged.
        if (useCanonicalDNSName) {
            try {
                host = InetAddress.getByName(url.getHost()).getCanonicalHostName();
            } catch (UnknownHostException e) {
                LOG.warn("Could not get canonical hostname for {}", url.getHost(), e);
            }
        }
        String target = HostAndPort.fromParts(host, url.getPort()).toString();
        if (!url.getPath().isEmpty()) {
            target += url.getPath();
        }
        // Plaintext credentials are used. Every call carries the auth injector built from the
        // password, then the tracing interceptor bound to the same tracer as the REST client.
        return Grpc.newChannelBuilder(target, InsecureChannelCredentials.create())
                   .intercept(new GRPCAuthInjector(new SecurityConfig(password)),
                              TracingClientInterceptor.newBuilder().withTracer(tracer).build()
                   ).build();
    }

    public ComponentClient(ClientTracer tracer, HostAndPort hp, String password, int poolSize) {
        // Delegates to the URL constructor, so both transports still come from one URL.
        this(tracer, RestClient.asUrl(hp), password, poolSize);
    }

    public RequestBuilder requestBuilder(URL url, String endpoint) {
        return new RequestBuilder(client, url, endpoint);
    }

    protected <R> R grpcExec(Function<T, R> requestFunction) {
        // Supplies a GRPCNoopInterceptor so callers without interceptors get the same 30-second
        // deadline path.
        return grpcExec(requestFunction, new GRPCNoopInterceptor());
    }
    protected <R> R grpcExec(Function<T, R> requestFunction, ClientInterceptor ...interceptors) {
        // The stub is derived anew on each call, so the deadline counts from this moment rather
        // than from construction, and the shared blockingStub is left unchanged.
        return GRPCErrorHandler.execute(() -> requestFunction
                .apply(blockingStub
                        .withInterceptors(interceptors)
                        .withDeadline(
                                Deadline.after(
                                        DevOverridable.getDebugModeAwareTimeout(30), TimeUnit.SECONDS))
                )
        );
    }

    /**
     * The Deadline is an absolute point in time, so a caller should create it just before the
     * call; an already expired one fails the call at once.
     */
    protected <R> R grpcExecDeadline(Function<T, R> requestFunction, Deadline deadline, ClientInterceptor ...interceptors) {
        return GRPCErrorHandler.execute(() -> requestFunction
                .apply(blockingStub
                        .withInterceptors(interceptors)
                        .withDeadline(deadline)
                )
        );
    }

    protected void grpcCall(Consumer<T> consumer) {
        // The constant true only adapts the Consumer to the Function that grpcExec takes, and it
        // is discarded.
        grpcExec(stub -> {
            consumer.accept(stub);
            return true;
        });
    }


    @Override
    public void close() {
        // The REST pool closes first. shutdownNow then cancels in-flight gRPC calls instead of
        // letting them drain.
        client.close();
        channel.shutdownNow();
        try {
            // Waits at most 60 seconds; the boolean result is ignored, so close returns whether or
            // not the channel finished terminating.
            channel.awaitTermination(60L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code up the stack still sees the interruption.
            Thread.currentThread().interrupt();
            LOG.error("Exception thrown while awaiting the gRPC channel shutdown");
        }
    }

    protected void logData(Logger logger, URL url, Codex codex) {
        // toLogString runs only when trace or debug is on. Trace adds a "[host:port]" line before
        // the data; debug logs the data alone.
        if (logger.isTraceEnabled()) {
            logger.trace("[" + url.getHost() + ":" + url.getPort() + "]\n" + codex.toLogString());
        } else if (logger.isDebugEnabled()) {
            logger.debug(codex.toLogString());
        }
    }

    // Profiling/Debugging

    @VisibleForTesting
    public void pauseReplicator() {
        requestBuilder(url, "/test/replicator/pause")
              .withPassword(password)
              .post(IDEMPOTENT);
    }

    @VisibleForTesting
    public void resumeReplicator() {
        requestBuilder(url, "/test/replicator/resume")
              .withPassword(password)
              .post(IDEMPOTENT);
    }

    public String checkSchemaConsistency() {
        String response = requestBuilder(url, "/store-sync-check")
              .withPassword(password)
              .get();
        // An empty string signals a consistent state; any other response is returned whole so the
        // caller can report the mismatch.
        return (response.contains("engine and gateway are synced")) ? ""  : response;
    }

    @VisibleForTesting
    public void turnOnNoOpMode() {
        requestBuilder(url, "/no-op/on").withPassword(password).post(IDEMPOTENT);
    }

    @VisibleForTesting
    public void turnOffNoOpMode() {
        requestBuilder(url, "/no-op/off").withPassword(password).post(IDEMPOTENT);
    }

    @VisibleForTesting
    public void reloadCustomPropsFile() {
        requestBuilder(url, "/test/config/reload").withPassword(password).post(IDEMPOTENT);
    }

    @VisibleForTesting
    public void updateCustomProps(Map<String, String> propsToUpdate) {
        // The map is encoded with the HASTEBIN codec before posting, unlike the plain-text bodies
        // used elsewhere in this class.
        requestBuilder(url, "/test/config/update").withPassword(password).post(IDEMPOTENT,
            CodecFactory.create(Codec.Type.HASTEBIN).encode(propsToUpdate)
        );
    }

    @VisibleForTesting
    public String getStatus() {
        return requestBuilder(url, "/status").withPassword(password).withConfig(SHORT_DEFAULT_CFG).get();
    }

    @VisibleForTesting
    public URL getUrl() {
        return url;
    }

    @VisibleForTesting
    public String getGatewaySchemaElementsJson(long branchId, String schemaType, String store) {
        // For example, store "main", branchId 7 and schemaType "table" give
        // "/test/schema/main/7/table".
        return requestBuilder(url, String.format("/test/schema/%s/%d/%s", store, branchId, schemaType))
                .withPassword(password).get();
    }

    @VisibleForTesting
    public List<Long> getGatewaySchemaBranchIds(String store) {
        String json = requestBuilder(url, String.format("/test/schema/%s/branches/all", store))
                .withPassword(password).get();
        try {
            // The response must be a JSON array of numbers; a parse failure is rethrown unchecked,
            // so callers see RuntimeException instead of a checked exception.
            return MAPPER.readValue(json, new TypeReference<List<Long>>() {});
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    @VisibleForTesting
    public List<Long> getGatewaySchemaOpenBranchIds(String store, long lastTxIdInHs) {
        // Built by hand, so a value of 42 gives {"lastTxIdInHs":42}.
        String body = "{\"lastTxIdInHs\":" + lastTxIdInHs + "}";
        String json = requestBuilder(url, String.format("/test/schema/%s/branches/open", store))
                .withPassword(password).post(IDEMPOTENT, CodecFactory.create(Codec.Type.TEXT).encode(body))
                .decode();
        try {
            return MAPPER.readValue(json, new TypeReference<List<Long>>() {});
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    @VisibleForTesting
    public String getEngineSchemaElementsJson(String state, long branchId, String schemaType, String store) {
        // The state segment comes before store, so the order differs from the gateway variant's
        // path.
        return requestBuilder(url, String.format(
                "/test/engineSchema/%s/%s/%d/%s", state, store, branchId, schemaType))
                    .withPassword(password).get();
    }

    @VisibleForTesting
    public void expireBranches(List<Long> branchIds) {
        List<String> strAttrs = branchIds.stream()
                .map(Object::toString)
                .collect(Collectors.toList());
        String strAttrList = "[" + String.join(",", strAttrs) + "]";
        // For ids [3, 5] the body is {"branchIds":[3,5]}; an empty list sends a null body instead
        // of an empty array.
        String body = (branchIds.size() == 0) ? null : "{\"branchIds\":" + strAttrList + "}";
        requestBuilder(url, "/test/schema/branches/expire").withPassword(password)
                .post(IDEMPOTENT, CodecFactory.create(Codec.Type.TEXT).encode(body));
    }

    @VisibleForTesting
    public List<Map<String, Object>> queryDb(String query) {
        // Goes straight to the subclass's testExecDB.
        return testExecDB(query);
    }

    // GRPC Profiling/Debugging
    @VisibleForTesting
    public abstract void toggleNoOpMode(Common.NoOpToggleState urlEnabled);
    @VisibleForTesting
    public abstract void ping();
    @VisibleForTesting
    public abstract void testResetState();
    @VisibleForTesting
    public abstract void testWipeAll();
    @VisibleForTesting
    public abstract AttachedCatalogs testGetAttachedCatalogs();
    @VisibleForTesting
    public abstract void testDetachAll();
    @VisibleForTesting
    public abstract void testToggleSsWatcher(Test.SsWatcherToggleState state);
    @VisibleForTesting
    public abstract long testDispatchConsumedSs();
    public abstract List<Map<String, Object>> testExecDB(String query);
}
