/*
 * Gathers product metrics for the data server from two sources: appender gateway clients for
 * per-table rows and snapshot directory size, and static counters in
 * DataClientImpl.MetricsCollector for query and write activity. Appender-backed calls try each
 * appender in iteration order and return the first success. If all fail, they throw with the last
 * failure as the cause. Success counts are reported as deltas since the previous
 * getSystemProductMetrics call, using baseline fields that clear resets to zero.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.rpc.protobuf.Appender;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataServerProductMetrics {
  // per-table metric headers
  private static final String TABLE_NAMESPACE = "Table Namespace";
  private static final String TABLE_NAME = "Table Name";
  private static final String COLUMNS_COUNT = "Columns Count";
  private static final String SS_ROW_COUNT = "Snapshot Row Count";

  /**
   * Lists the same four keys, in the same order, that PerTableMetricsRow fills.
   */
  public static final List<String> TABLE_METRIC_HEADERS = ImmutableList.of(
      TABLE_NAMESPACE,
      TABLE_NAME,
      COLUMNS_COUNT,
      SS_ROW_COUNT
  );

  // system metric headers
  public static final String QUERY_SUCCESS_COUNT = "Query Success Count";
  public static final String STREAMING_QUERY_SUCCESS_COUNT = "Streaming Query Success Count";
  public static final String WRITE_SUCCESS_COUNT = "Write Success Count";
  public static final String SS_DIR_SIZE_BYTES =  "Snapshot Directory Size";
  public static final String RTS_COUNT_PER_NODE = "RTS Count Per Node";

  /**
   * Matches exactly the five keys getSystemProductMetrics puts into its map.
   */
  public static final List<String> SYSTEM_METRIC_HEADERS = ImmutableList.of(
      QUERY_SUCCESS_COUNT,
      STREAMING_QUERY_SUCCESS_COUNT,
      WRITE_SUCCESS_COUNT,
      SS_DIR_SIZE_BYTES,
      RTS_COUNT_PER_NODE
  );

  private final Collection<AppenderGwClient> appenderClients;
  private final DataClientConfig config;
  // Tracking for updated success counts
  private Double prevQueryCount;
  private Double prevQueryFailedCount;
  private Double prevStreamingQueryCount;
  private Double prevStreamingQueryFailedCount;
  private Double prevWriteCount;
  private Double prevWriteFailedCount;

  public DataServerProductMetrics(Collection<AppenderGwClient> appenderClients, DataClientConfig config) {
    this.appenderClients = appenderClients;
    this.config = config;
    this.prevQueryCount = 0.0;
    this.prevQueryFailedCount = 0.0;
    this.prevStreamingQueryCount = 0.0;
    this.prevStreamingQueryFailedCount = 0.0;
    this.prevWriteCount = 0.0;
    this.prevWriteFailedCount = 0.0;
  }

  /**
   * Falls over to the next appender on any exception. With an empty collection the loop never
   * runs, and the exception is thrown with a null cause.
   */
  public Iterator<PerTableMetricsRow> getPerTableProductMetrics() {
    Exception lastE = null;
    for (AppenderGwClient appenderClient : appenderClients) {
      try {
        // get the metrics locally from one of the appenders
        Iterator<PerTableMetricsRow> iterResult = appenderClient.streamPerTableMetrics();
        // The result is ignored, but calling hasNext forces the first fetch inside the try. A
        // stream that fails at once therefore falls through to the next appender instead of
        // failing later in the caller.
        iterResult.hasNext();
        return iterResult;
      } catch (Exception e) {
        lastE = e;
      }
    }
    throw AdsExceptionBuilder.builder()
        .cause(lastE)
        .code("APNX-3-0000-00C")
        .message("Could not fetch per-table product metrics from an Appender")
        .build();
  }

  /**
   * Example: queryCnt moves from 10 to 15 and queryFailedCnt from 2 to 3, so success is 15 - 10 -
   * (3 - 2) = 4. The snapshot size is fetched first, so if every appender fails, the exception
   * leaves all baselines unchanged. The next call then covers both intervals.
   */
  public Map<String, Double> getSystemProductMetrics() {
    ImmutableMap.Builder<String, Double> metrics = ImmutableMap.builder();

    // Snapshot directory size
    metrics.put(SS_DIR_SIZE_BYTES, fetchSsDirSize());
    // RTS count per node
    metrics.put(RTS_COUNT_PER_NODE,
        (double) config.getTopology().getNodes().get(0).getRtsCount());

    // Systemwise success counts
    double queryCount = DataClientImpl.MetricsCollector.queryCnt.get();
    double queryFailedCount = DataClientImpl.MetricsCollector.queryFailedCnt.get();
    metrics.put(
        QUERY_SUCCESS_COUNT,
        queryCount - this.prevQueryCount - (queryFailedCount - this.prevQueryFailedCount));
    // Baselines advance only after the delta is stored, so each increment is counted in exactly
    // one report.
    this.prevQueryCount = queryCount;
    this.prevQueryFailedCount = queryFailedCount;
    double streamingQueryCount = DataClientImpl.MetricsCollector.streamingQueryCnt.get();
    double streamingQueryFailedCount = DataClientImpl.MetricsCollector.streamingQueryFailedCnt.get();
    metrics.put(
        STREAMING_QUERY_SUCCESS_COUNT,
        streamingQueryCount - this.prevStreamingQueryCount
            - (streamingQueryFailedCount - this.prevStreamingQueryFailedCount));
    this.prevStreamingQueryCount = streamingQueryCount;
    this.prevStreamingQueryFailedCount = streamingQueryFailedCount;
    double writeCount = DataClientImpl.MetricsCollector.writeCnt.get();
    double writeFailedCount = DataClientImpl.MetricsCollector.writeFailedCnt.get();
    metrics.put(
        WRITE_SUCCESS_COUNT,
        writeCount - this.prevWriteCount - (writeFailedCount - this.prevWriteFailedCount));
    this.prevWriteCount = writeCount;
    this.prevWriteFailedCount = writeFailedCount;

    return metrics.build();
  }

  /**
   * Same first-success failover as getPerTableProductMetrics, but with its own error code.
   */
  private double fetchSsDirSize() {
    Exception lastE = null;
    for (AppenderGwClient appenderClient : appenderClients) {
      try {
        // get the directory size locally from one of the appenders
        return appenderClient.getSsDirSize();
      } catch (Exception e) {
        lastE = e;
      }
    }
    throw AdsExceptionBuilder.builder()
        .cause(lastE)
        .code("APNX-3-0000-00D")
        .message("Could not fetch system product metrics from an Appender")
        .build();
  }

  /**
   * After this, the next getSystemProductMetrics reports the counters' full current values instead
   * of a delta.
   */
  public void clear() {
    // clear the success counts
    this.prevQueryCount = 0.0;
    this.prevQueryFailedCount = 0.0;
    this.prevStreamingQueryCount = 0.0;
    this.prevStreamingQueryFailedCount = 0.0;
    this.prevWriteCount = 0.0;
    this.prevWriteFailedCount = 0.0;
  }

  /**
   * A single row of per-table metrics, keyed by metric header.
   */
  public static class PerTableMetricsRow extends HashMap<String, Object> {
    PerTableMetricsRow(Appender.PerTableMetricsResult perTableData) {
      Map<String, Object> data = new HashMap<>();
      data.put(TABLE_NAMESPACE, perTableData.getNamespace());
      data.put(TABLE_NAME, perTableData.getName());
      data.put(COLUMNS_COUNT, perTableData.getNumColumns());
      // The row count is optional in the result, so a row with no count carries a null value under
      // its header rather than omitting the key.
      data.put(SS_ROW_COUNT, perTableData.hasNumRows() ? perTableData.getNumRows().getValue() : null);
      this.putAll(data);
    }
  }
}
