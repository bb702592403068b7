/*
 * Query modes, each paired with a fixed endpoint path string that getEndpoint returns.
 */
package com.talsatra.data.client;

public enum QueryType {
  MATERIALIZED("/query/materialized"),
  TOTAL_COUNT("/query/totalCount"),
  STREAMING("/query/streaming"),
  EXPORT("/query/export");

  private String endpoint;

  QueryType(String endpoint) {
    this.endpoint = endpoint;
  }

  public String getEndpoint() {
    return endpoint;
  }
}
