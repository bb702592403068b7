/*
 * Accessors for query timing metrics and the transaction id after the query.
 */
package com.talsatra.data.client;

public interface QueryResultMeta {
  Long getQueryEvalNs();

  Long getWaitTimeNs();

  Long getLastTxId();
}
