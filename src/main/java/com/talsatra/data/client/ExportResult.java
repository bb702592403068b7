/*
 * Wraps a QueryResult for exports, forwarding its timing and transaction metadata and reading the
 * output path under one fixed key.
 */
package com.talsatra.data.client;

public class ExportResult implements QueryResultMeta {
  private static final String EXPORT_OUTPUT_PATH_KEY = "exportOutputPath";
  private final QueryResult queryResult;

  public ExportResult(QueryResult queryResult) {
    this.queryResult = queryResult;
  }

  @Override
  public Long getQueryEvalNs() {
    return queryResult.getQueryEvalNs();
  }

  @Override
  public Long getWaitTimeNs() {
    return queryResult.getWaitTimeNs();
  }

  @Override
  public Long getLastTxId() {
    return queryResult.getLastTxId();
  }

  /**
   * Returns an empty string when no path entry exists, so callers never get null.
   */
  public String getExportPath() {
    Object value = queryResult.get(EXPORT_OUTPUT_PATH_KEY);
    return value == null ? "" : value.toString();
  }
}
