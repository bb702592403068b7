/*
 * Gathers five product metrics for the data service. Three are record counts, found by running
 * count queries through the DataClient under an extra query group. Two are success counts for
 * queries and writes, taken from the static counters in DataClientImpl.MetricsCollector as the
 * change since the previous collection. The prev* fields keep that baseline between calls to
 * getProductMetrics, and clear() resets it to zero.
 */
package com.talsatra.data.client;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataClientProductMetrics {

  private static final String RESULT = "result";
  public static final String ATTR_COUNT = "Attribute Count";
  public static final String VIEW_COUNT = "View Count";
  public static final String TXN_COUNT = "Transaction Count";
  public static final String QUERY_SUCCESS_COUNT = "Query Success Count";
  public static final String WRITE_SUCCESS_COUNT = "Write Success Count";
  public static final List<String> HEADERS = ImmutableList.of(
      ATTR_COUNT,
      VIEW_COUNT,
      TXN_COUNT,
      QUERY_SUCCESS_COUNT,
      WRITE_SUCCESS_COUNT
  );

  // Additional group the metrics queries are run with.
  private static final long[] QUERY_GROUP = new long[]{-2L};
  private final DataClient dataClient;
  // Modifiable, these can be cleared.
  private Double prevQueryCount;
  private Double prevQueryFailedCount;
  private Double prevWriteCount;
  private Double prevWriteFailedCount;


  public DataClientProductMetrics(DataClient dataClient) {
    this.dataClient = dataClient;
    this.prevQueryCount = 0.0;
    this.prevQueryFailedCount = 0.0;
    this.prevWriteCount = 0.0;
    this.prevWriteFailedCount = 0.0;
  }

  /**
   * Gets the data client product metrics.
   *
   * @return the metrics returned from the data service.
   */
  public Map<String, Double> getProductMetrics() {
    // collect runs inside runWithAdditionalGroups, so all three count queries carry QUERY_GROUP in
    // addition to the client's normal groups.
    return dataClient.runWithAdditionalGroups(QUERY_GROUP, this::collect);
  }

  private Map<String, Double> collect() {
    final ImmutableMap.Builder<String, Double> metrics = ImmutableMap.builder();

    List<Map<String, Object>> results = dataClient.query(countQuery("Attribute", "uuid"));
    // getValue reads the first row, so this step relies on the attribute and view counts always
    // returning at least one row.
    metrics.put(ATTR_COUNT, getValue(results));

    results = dataClient.query(countQuery("View", "uuid"));
    metrics.put(VIEW_COUNT, getValue(results));

    results = dataClient.query(countQuery("txTargetBranch", "id"));
    // The transaction count alone is guarded against an empty result and falls back to 0.0.
    double txnCount = results.size() > 0 ? getValue(results) : 0.0;
    metrics.put(TXN_COUNT, txnCount);

    // Exclude the three count queries issued above from the success count.
    prevQueryCount += 3;
    // Worked example: prevQueryCount 30 becomes 33 after the adjustment above. With queryCnt 50,
    // queryFailedCnt 2 and prevQueryFailedCount 1, the reported successes are 50 - 33 - (2 - 1) =
    // 16.
    final double queryCount = DataClientImpl.MetricsCollector.queryCnt.get();
    final double queryFailedCount = DataClientImpl.MetricsCollector.queryFailedCnt.get();
    metrics.put(
        QUERY_SUCCESS_COUNT,
        queryCount - prevQueryCount - (queryFailedCount - prevQueryFailedCount));
    // Store the raw counter values, without the +3 adjustment, as the baseline for the next
    // collection.
    prevQueryCount = queryCount;
    prevQueryFailedCount = queryFailedCount;

    final double writeCount = DataClientImpl.MetricsCollector.writeCnt.get();
    final double writeFailedCount = DataClientImpl.MetricsCollector.writeFailedCnt.get();
    // The write count has no adjustment, because the metrics queries are not writes. Successes
    // equal new writes minus new failed writes since the last collection.
    metrics.put(
        WRITE_SUCCESS_COUNT,
        writeCount - prevWriteCount - (writeFailedCount - prevWriteFailedCount));
    prevWriteCount = writeCount;
    prevWriteFailedCount = writeFailedCount;

    return metrics.build();
  }

  /**
   * After a reset the next collection reports successes counted since the static counters began,
   * less the three metrics queries.
   */
  public void clear() {
    prevQueryCount = 0.0;
    prevQueryFailedCount = 0.0;
    prevWriteCount = 0.0;
    prevWriteFailedCount = 0.0;
  }

  /**
   * Builds [searchSpace, {group "*", filter [">=", "id", 100000000]}, {result [[count,
   * countOnRef], null, null]}]. The count is applied to countOnRef over all groups, restricted to
   * rows whose id passes the filter.
   */
  private List<Object> countQuery(String searchSpace, String countOnRef) {
    return Lists.newArrayList(
        searchSpace,
        ImmutableMap.of("group", "*",
            "filter", Lists.<Serializable>newArrayList(">=", "id", Long.valueOf(100000000L))
        ),
        ImmutableMap.of(RESULT, Lists.<ArrayList>newArrayList(
            Lists.newArrayList(DataClient.COUNT_FUNCTION, countOnRef), null, null))
    );
  }


  private Double getValue(List<Map<String, Object>> results) {
    // Expects the first row's "result" entry to be a Long. Any other type raises
    // ClassCastException, and a missing entry raises NullPointerException.
    return ((Long) results.get(0).get(RESULT)).doubleValue();
  }
}
