package com.talsatra.data.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query result which exposes metrics regarding query execution
 */
@SuppressWarnings("unchecked")
public class QueryResult extends HashMap<String, Object> implements QueryResultMeta {

  private static final String QUERY_METRICS_EVAL_NS = "queryEvalNs";
  private static final String WAIT_TIME_NS = "waitTimeNs";
  private static final String QUERY_METRICS_LAST_TX_ID = "lastTxId";

  private static final String QUERY_RESULT_METRICS = "metrics";

  private final Map<String, Object> metrics;
  private final Long lastTxId;

  public QueryResult(Map<String, Object> queryDataMap) {
    super(queryDataMap);
    Object metricsMap = get(QUERY_RESULT_METRICS);
    // A missing or non-Map metrics entry becomes an empty map, so the metric getters return null
    // instead of failing.
    metrics = metricsMap instanceof Map ? (Map<String, Object>) metricsMap :  new HashMap<>();
    // This must run before the removals below. A lastTxId value that is not a Long throws
    // ClassCastException here.
    lastTxId = getDataByKey(QueryExecutor.METADATA_LAST_TX_ID);

    remove(QUERY_RESULT_METRICS); // remove metrics from data block
    remove(QueryExecutor.METADATA_LAST_TX_ID); // remove lastTxId from data block as well
  }

  public List<Map<String, Object>> getData() {
    return getDataByKey("data");
  }

  /**
   * Returns null both when the key is absent and when it maps to null. The cast is unchecked, so a
   * wrong T fails at the caller.
   */
  public <T> T getDataByKey(String queryKey) {
    if (containsKey(queryKey)) {
      return (T) this.get(queryKey);
    } else {
      return null;
    }
  }

  private Long getLongMetricValue(String key) {
    Object val = metrics.get(key);
    // Values of any other type, such as Integer, yield null.
    return val instanceof Long ? (Long) val : null;
  }

  /**
   * @return query evaluation time in nanoseconds
   */
  @Override
  public Long getQueryEvalNs() {
    return getLongMetricValue(QUERY_METRICS_EVAL_NS);
  }

  @Override
  public Long getWaitTimeNs() {
    return getLongMetricValue(WAIT_TIME_NS);
  }

  /**
   * @return max tx id post query execution.
   */
  @Override
  public Long getLastTxId() {
    return lastTxId;
  }

  /**
   * @deprecated Not supported; always throws {@link UnsupportedOperationException}.
   * @return never returns
   */
  @Deprecated
  public PagingQueryResult getPagedQueryResult() {
    throw new UnsupportedOperationException();
  }
}
