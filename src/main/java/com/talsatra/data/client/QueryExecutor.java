package com.talsatra.data.client;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Query executor which allows you to retrieve results synchronously or as a stream
 */
public interface QueryExecutor {

  /**
   * Key maintaining the database TxId post-query execution
   */
  String METADATA_LAST_TX_ID = "lastTxId";

  /**
   * Metadata key storing queryEvalNs and other metrics.
   */
  String METADATA_METRICS = "metrics";

  /**
   * Metrics key for the query evaluation time in nanoseconds
   */
  String METRICS_QUERY_TIME_NS = "queryEvalNs";

  /**
   * Key maintaining the requested format during data export.
   */
  String EXPORT_FORMAT = "format";

  /**
   * Allow to configure additional top-level options of query. Each call overrides all previously set options.
   *
   * @param topLevelOptions top level options
   * @return chainable executor
   */
  QueryExecutor withOptions(Map<String, Object> topLevelOptions);

  /**
   * Executes query synchronously. Returns materialized output from query.
   *
   * @return List of Maps representing query output
   */
  List<Map<String, Object>> execute();

  /**
   * Executes query synchronously. Returns {@link QueryResult} with materialized output from query with metrics about query.
   *
   * @return QueryResult with output and metrics
   */
  QueryResult executeWithMetrics();

  /**
   * Executes query as a streaming query, passing each chunk of data to the consumer.
   *
   * @param consumer consumer of the streamed data
   */
  void stream(StreamConsumer consumer);

  /**
   * Executes query as a streaming query using the reactivex.io Observer pattern.
   *
   * @return Observable that can be used to subscribe to each row of data
   */
  @Deprecated
  Observable<Map<String, Object>> streamingQuery();

  /**
   * Returns the total count of the rows the query target would return.
   *
   * @return A count of the rows in the target table of this query
   */
  long getTotalCount();

  /**
   * Exports the query results.
   * @param destinationKeyPath destination key path to upload the file to; ignored if null or empty
   * @param options export options, must contain the format option
   * @return ExportResult containing export metadata
   * @throws AdsUserInputException if the options are empty or the format option is missing
   */
  ExportResult export(String destinationKeyPath, Map<String, String> options);

}
