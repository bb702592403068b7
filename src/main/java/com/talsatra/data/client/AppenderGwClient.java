/*
 * Client for the appender gateway that sends gRPC requests through a blocking stub and reads
 * gateway status as JSON over HTTP. Flush, snapshot upload and some test calls build the stub call
 * themselves inside GRPCErrorHandler.execute, with wait-for-ready and a deadline; the other RPCs
 * go through the inherited grpcCall or grpcExec helpers, and a few of those set no deadline of
 * their own. Status JSON is mapped into Status, LegacyStatus and GatewayState by a shared Jackson
 * mapper. The stub depends on the channel set up by the superclass constructor, so it is created
 * right after super().
 */
package com.talsatra.data.client;

import com.talsatra.data.client.rpc.GRPCErrorHandler;
import com.talsatra.data.client.rpc.protobuf.Appender.CleanupS3SnapshotsRequest;
import com.talsatra.data.client.rpc.protobuf.Appender.CleanupSnapshotsRequest;
import com.talsatra.data.client.rpc.protobuf.Appender.FlushRequest;
import com.talsatra.data.client.rpc.protobuf.Appender.FlushResponse;
import com.talsatra.data.client.rpc.protobuf.Appender.GetSsDirSizeRequest;
import com.talsatra.data.client.rpc.protobuf.Appender.PerTableMetricsRequest;
import com.talsatra.data.client.rpc.protobuf.Appender.PerTableMetricsResult;
import com.talsatra.data.client.rpc.protobuf.Appender.PruneDeletedTablesRequest;
import com.talsatra.data.client.rpc.protobuf.Appender.TriggerType;
import com.talsatra.data.client.rpc.protobuf.Appender.UploadSnapshotToBlobstoreRequest;
import com.talsatra.data.client.rpc.protobuf.Appender.UploadSnapshotToBlobstoreResponse;
import com.talsatra.data.client.rpc.protobuf.AppenderServiceGrpc;
import com.talsatra.data.client.rpc.protobuf.AppenderServiceGrpc.AppenderServiceBlockingStub;
import com.talsatra.data.client.rpc.protobuf.Common.NoOpToggleRequest;
import com.talsatra.data.client.rpc.protobuf.Common.NoOpToggleState;
import com.talsatra.data.client.rpc.protobuf.Test;
import com.talsatra.data.client.rpc.protobuf.Test.AttachedCatalog;
import com.talsatra.data.client.rpc.protobuf.Test.DispatchTruncationPointUpdateEventRequest;
import com.talsatra.data.client.rpc.protobuf.Test.DispatchTruncationPointUpdateEventResponse;
import com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest;
import com.talsatra.data.client.rpc.protobuf.Test.PeersTruncTxIDsRequest;
import com.talsatra.data.client.rpc.protobuf.Test.PingRequest;
import com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest;
import com.talsatra.data.client.rpc.protobuf.Test.SsWatcherToggleState;
import com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest;
import com.talsatra.data.client.rpc.protobuf.Test.TestGetMigrationVersionsRequest;
import com.talsatra.data.client.rpc.protobuf.Test.TruncateKafkaRequest;
import com.talsatra.data.client.rpc.protobuf.Test.TruncateKafkaResponse;
import com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest;
import com.talsatra.data.hastebin.ReadOnlyBuffer;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.talsatra.data.util.DevOverridable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterators;
import com.google.common.net.HostAndPort;

import io.grpc.Deadline;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppenderGwClient extends ComponentClient<AppenderServiceBlockingStub> {
    /**
     * Unknown JSON fields are ignored, so the same status payload can be read into Status, which
     * has no engineState, and into LegacyStatus, which has it. Extra fields the server adds later
     * also do not break parsing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public AppenderGwClient(final HostAndPort hp, final String password) {
        super(TracingUtils.getFallbackClientTracer("Appender Gateway Client"), hp, password,
              RestClient.MAX_CONN_PER_ROUTE);
        // The inherited channel exists only after super() returns, so the stub that every direct
        // RPC here uses has to be built on this line.
        blockingStub = AppenderServiceGrpc.newBlockingStub(channel);
    }

    @VisibleForTesting
    public FlushResponse flushTables(final List<String> ulids, final boolean flushAllTables) {
        // Each call is marked as a MANUAL trigger. Every given ulid is added, and flushAllTables
        // is sent as a separate flag, so an empty list with flushAll true is still a valid
        // request.
        final FlushRequest req = FlushRequest.newBuilder()
                .setTrigger(TriggerType.MANUAL)
                .addAllUlids(ulids)
                .setFlushAll(flushAllTables)
                .build();

        return flush(req);
    }

    @VisibleForTesting
    public FlushResponse flush(final FlushRequest req) {
        // withWaitForReady makes the call wait for the channel to become ready instead of failing
        // at once, and the deadline limits that wait. The 30-second base goes through
        // DevOverridable.getDebugModeAwareTimeout before it becomes the deadline.
        return GRPCErrorHandler.execute(() ->
                blockingStub.withWaitForReady()
                        .withDeadline(Deadline.after(DevOverridable.getDebugModeAwareTimeout(30), TimeUnit.SECONDS))
                        .flush(req));
    }

    @VisibleForTesting
    public UploadSnapshotToBlobstoreResponse uploadSnapshotToBlobstore(final Long ssId) {
        // The boxed ssId is unboxed by setSsId, so passing null throws NullPointerException before
        // any RPC is sent.
        final UploadSnapshotToBlobstoreRequest req = UploadSnapshotToBlobstoreRequest.newBuilder().setSsId(ssId).build();
        // The upload gets a 60-second base timeout, twice the one used for flush, and it also
        // waits for the channel to be ready.
        return GRPCErrorHandler.execute(() ->
                blockingStub.withWaitForReady()
                        .withDeadline(Deadline.after(DevOverridable.getDebugModeAwareTimeout(60), TimeUnit.SECONDS))
                        .uploadSnapshotToBlobstore(req));
    }

    @VisibleForTesting
    public void cleanupSnapshots() {
        // The deadline is set on the stub that grpcCall passes in, and the request is the empty
        // default instance.
        grpcCall(stub -> stub
                .withDeadline(Deadline.after(DevOverridable.getDebugModeAwareTimeout(30), TimeUnit.SECONDS))
                .cleanupSnapshots(CleanupSnapshotsRequest.getDefaultInstance()));
    }

    @VisibleForTesting
    public void pruneDeletedTables() {
        grpcCall(stub -> stub
            .withDeadline(Deadline.after(DevOverridable.getDebugModeAwareTimeout(30), TimeUnit.SECONDS))
            .pruneDeletedTables(PruneDeletedTablesRequest.getDefaultInstance()));
    }

    public void cleanupS3Snapshots() {
        grpcCall(stub -> stub
            .withDeadline(Deadline.after(DevOverridable.getDebugModeAwareTimeout(30), TimeUnit.SECONDS))
            .cleanupS3Snapshots(CleanupS3SnapshotsRequest.getDefaultInstance()));
    }

    @VisibleForTesting
    public Iterator<DataServerProductMetrics.PerTableMetricsRow> streamPerTableMetrics() {
        // Iterators.transform is lazy. Each streamed PerTableMetricsResult is turned into a
        // PerTableMetricsRow only when the caller advances the iterator, so stream failures in
        // later messages show up during iteration, after this method has returned.
        final Iterator<PerTableMetricsResult> iterator = grpcExec(stub -> stub.streamPerTableMetrics(PerTableMetricsRequest.getDefaultInstance()));
        return Iterators.transform(iterator, DataServerProductMetrics.PerTableMetricsRow::new);
    }

    public double getSsDirSize() {
        // Only the byte count of the response is returned, widened to double.
        return grpcExec(stub -> stub.getSsDirSize(GetSsDirSizeRequest.getDefaultInstance())).getBytes();
    }

    @Override
    @VisibleForTesting
    public void toggleNoOpMode(final NoOpToggleState state) {
        // This call uses a fixed 30-second deadline and does not go through the debug-mode-aware
        // timeout that flush and cleanup use.
        GRPCErrorHandler.execute(() ->
                blockingStub.withWaitForReady()
                        .withDeadline(Deadline.after(30, TimeUnit.SECONDS))
                        .toggleNoOpMode(NoOpToggleRequest.newBuilder().setToggleState(state).build()));
    }

    @Override
    @VisibleForTesting
    public void ping() {
        // A 5-second deadline keeps the liveness check short compared with the 30-second calls.
        grpcCall(stub -> stub.withDeadline(Deadline.after(5, TimeUnit.SECONDS)).ping(PingRequest.getDefaultInstance()));
    }

    @Override
    @VisibleForTesting
    public void testResetState() {
        // No deadline is set here, so the call is limited only by whatever grpcCall applies.
        grpcCall(stub -> stub.testResetState(ResetStateRequest.getDefaultInstance()));
    }

    @Override
    @VisibleForTesting
    public void testWipeAll() {
        grpcCall(stub -> stub.testWipeAll(WipeAllRequest.getDefaultInstance()));
    }

    @Override
    @VisibleForTesting
    public AttachedCatalogs testGetAttachedCatalogs() {
        // The protobuf map is copied into a HashMap subclass by the AttachedCatalogs constructor,
        // so callers can use equalTo and the novelty-key lookups on it.
        final Map<String, AttachedCatalog> catalogs = grpcExec(
                stub -> stub.testGetAttachedCatalogs(GetAttachedCatalogsRequest.getDefaultInstance())).getCatalogsMap();
        return new AttachedCatalogs(catalogs);
    }

    @Override
    @VisibleForTesting
    public long testDispatchConsumedSs() {
        // Every call fails here, so callers that hold the common client type must not call this on
        // an appender client.
        throw new IllegalStateException("not implemented for Appender");
    }

    @VisibleForTesting
    public Map<String, Long> testGetPeersToTruncTxIDs() {
        // Only the peers-to-transaction-ID map is taken from the response, and the rest of the
        // message is dropped.
        return GRPCErrorHandler.execute(() ->
                blockingStub.withWaitForReady()
                        .withDeadline(Deadline.after(30, TimeUnit.SECONDS))
                        .testGetPeersToTruncTxIDs(PeersTruncTxIDsRequest.getDefaultInstance())).getPeersToTxIDsMap();
    }

    @VisibleForTesting
    public TruncateKafkaResponse testTruncateKafka() {
        return GRPCErrorHandler.execute(() ->
                blockingStub.withWaitForReady()
                        .withDeadline(Deadline.after(30, TimeUnit.SECONDS))
                        .testTruncateKafka(TruncateKafkaRequest.getDefaultInstance()));
    }

    @VisibleForTesting
    public DispatchTruncationPointUpdateEventResponse testDispatchTruncationPointUpdated() {
        // Same pattern as testTruncateKafka: wait for readiness, a fixed 30-second deadline, and
        // the empty default request.
        return GRPCErrorHandler.execute(() ->
                blockingStub
                        .withWaitForReady()
                        .withDeadline(Deadline.after(30, TimeUnit.SECONDS))
                        .testDispatchTruncationPointUpdated(DispatchTruncationPointUpdateEventRequest.getDefaultInstance())
        );
    }

    @Override
    @VisibleForTesting
    public void testToggleSsWatcher(final SsWatcherToggleState ignored) {
        // The toggle state is ignored because the method always throws before using it.
        throw new IllegalStateException("not implemented for Appender");
    }

    @Override
    public List<Map<String, Object>> testExecDB(final String stmt) {
        // The raw statement string is sent as given.
        final Test.TestExecDBRequest request = Test.TestExecDBRequest.newBuilder().setStmt(stmt).build();
        final Test.TestExecDBResponse response = grpcExec(stub -> stub.testExecDB(request));
        // The result bytes are decoded by AdsHastebin and cast. At runtime only the List type is
        // checked, so a row that is not a Map fails only when the caller reads it.
        return (List<Map<String, Object>>) new AdsHastebin().decode(new ReadOnlyBuffer(response.getResult().toByteArray()));
    }

    @VisibleForTesting
    public void testExportSsData(final String targetDir) {
        grpcCall(stub ->
                stub.testExportSsData(Test.TestExportSsDataRequest.newBuilder().setTargetDir(targetDir).build()));
    }

    @VisibleForTesting
    public void testImportSsData(final String srcDir, final String targetDir) {
        grpcCall(stub ->
                stub.testImportSsData(Test.TestImportSsDataRequest.newBuilder().setSrcDir(srcDir).setTargetDir(targetDir).build()));
    }

    @Override
    @VisibleForTesting
    public void testDetachAll() {
        grpcCall(stub -> stub.testDetachAll(TestDetachAllRequest.getDefaultInstance()));
    }

    /**
     * returns a list of strings, where each string represents a migration id that has run
     */
    @VisibleForTesting
    public List<String> testGetMigrationVersions() {
        // The versions list is taken from inside the grpcExec lambda, so the caller gets only the
        // migration ids, not the response message.
        return grpcExec(stub -> stub.testGetMigrationVersions(TestGetMigrationVersionsRequest.getDefaultInstance()).getVersionsList());
    }


    public Status status() {
        try {
            // getStatus returns the raw JSON, and parse errors are rethrown unchecked so callers
            // need no throws clause.
            return MAPPER.readValue(getStatus(), Status.class);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public LegacyStatus legacyStatus() {
        try {
            // The same payload as status() is parsed, with engineState kept as well.
            return MAPPER.readValue(getStatus(), LegacyStatus.class);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isLegacyMigrationDone() throws JsonProcessingException {
        // The password is attached and the POST is marked idempotent. The response body is
        // expected to be a JSON boolean.
        final String json = requestBuilder(url, "/check/legacy/migration")
                .withPassword(password)
                .post(RequestBuilder.PostType.IDEMPOTENT);
        // The Boolean is unboxed on return, so a JSON null body throws NullPointerException. A
        // parse failure leaves this method as the checked JsonProcessingException, unlike
        // status().
        return MAPPER.readValue(json, Boolean.class);
    }

    public static class BingeStatus {
        public final byte state;
        public final long viewId;
        public final long updateTxId;

        /**
         * The JSON key is "updateTxID", with capital ID, while the Java field is updateTxId, so
         * the mapping depends on the annotation and not on the field name.
         */
        @JsonCreator
        public BingeStatus(
                @JsonProperty("state") final byte state,
                @JsonProperty("viewId") final long viewId,
                @JsonProperty("updateTxID") final long updateTxId
        ) {
            this.state = state;
            this.viewId = viewId;
            this.updateTxId = updateTxId;
        }
    }

    @Override
    public String toString() {
        // The inherited url is shown under the label hostAndPort.
        return MoreObjects.toStringHelper(this)
                .add("hostAndPort", url)
                .toString();
    }

    public static class Status {
        public final boolean noOpEnabled;
        public final GatewayState gatewayState;
        public final Map<String, String> config;

        @JsonCreator
        public Status(
                @JsonProperty("noOpEnabled") final boolean noOpEnabled,
                @JsonProperty("gatewayState") final GatewayState gatewayState,
                @JsonProperty("config") final Map<String, String> config
        ) {
            this.noOpEnabled = noOpEnabled;
            this.gatewayState = gatewayState;
            this.config = config;
        }
    }

    public static class LegacyStatus {
        public final boolean noOpEnabled;
        public final EngineState engineState;
        public final GatewayState gatewayState;
        public final Map<String, String> config;

        @JsonCreator
        public LegacyStatus(
                @JsonProperty("noOpEnabled") final boolean noOpEnabled,
                @JsonProperty("engineState") final EngineState engineState,
                @JsonProperty("gatewayState") final GatewayState gatewayState,
                @JsonProperty("config") final Map<String, String> config
        ) {
            this.noOpEnabled = noOpEnabled;
            this.engineState = engineState;
            this.gatewayState = gatewayState;
            this.config = config;
        }
    }

    public static class GatewayState {

        public final long lastTxId;
        public final long earliestTxIDToReplay;
        public final long lastReplayedTxOffset;
        public final long lastTruncatedTxID;
        public final long latestSnapshot;
        public final long lastReplayedEventOffset;

        @JsonCreator
        public GatewayState(
                @JsonProperty("lastTxID") final long lastTxId,
                @JsonProperty("earliestTxIDToReplay") final long earliestTxIDToReplay,
                @JsonProperty("lastReplayedTxOffset") final long lastReplayedTxOffset,
                @JsonProperty("lastTruncatedTxID") final long lastTruncatedTxID,
                @JsonProperty("latestSnapshot") final long latestSnapshot,
                @JsonProperty("lastReplayedEventOffset") final long lastReplayedEventOffset) {
            this.lastTxId = lastTxId;
            this.earliestTxIDToReplay = earliestTxIDToReplay;
            this.lastReplayedTxOffset = lastReplayedTxOffset;
            this.lastTruncatedTxID = lastTruncatedTxID;
            this.latestSnapshot = latestSnapshot;
            this.lastReplayedEventOffset = lastReplayedEventOffset;
        }

        public long getLastTxId() {
            return lastTxId;
        }

        /**
         * Both spellings return the same field, so callers written for either capitalization read
         * lastTxId.
         */
        public long getLastTxID() {
            return lastTxId;
        }

    }
}
