/*
 * Runs one query through DataClientImpl.query0 in one of four modes: materialized, total count,
 * streaming with chunk callbacks, or export. Each executor holds a single query and a top-level
 * options map, and every later call sends that map along. The deprecated streamingQuery goes
 * through a separate client method instead of query0.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.api.query.Query;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

class QueryExecutorImpl implements QueryExecutor {
  private static final String STREAMING_QUERY_DATA_KEY = "data";
  private static final String EXPORT_OPTIONS = "exportOptions";
  private static final String EXPORT_PATH = "exportPath";

  final Query query;
  final DataClientImpl dataClient;
  /**
   * Starts as an empty immutable map, so calls made before withOptions send no extra options.
   */
  Map<String, Object> topLevelOptions = ImmutableMap.of();

  QueryExecutorImpl(Query query, DataClientImpl dataClient) {
    this.query = query;
    this.dataClient = dataClient;
  }

  @Override
  public QueryExecutor withOptions(Map<String, Object> topLevelOptions) {
    // Stores the caller's map itself and replaces rather than merges: withOptions(a) followed by
    // withOptions(b) keeps only b.
    this.topLevelOptions = topLevelOptions;
    return this;
  }

  @Override
  public List<Map<String, Object>> execute() {
    // Issues the same materialized request as executeWithMetrics, then drops the metrics and keeps
    // the "data" rows.
    QueryResult result = executeWithMetrics();
    return result.getData();
  }

  @Override
  public long getTotalCount() {
    QueryResult result = dataClient.query0(query, topLevelOptions, null, QueryType.TOTAL_COUNT);

    final List<Map<String, Object>> queryData = result.getData();
    // The count is read from the first row's "totalCount" entry, which must be a Long for the cast
    // to succeed.
    return (Long) queryData.get(0).get("totalCount");
  }

  @Override
  public QueryResult executeWithMetrics() {
    return dataClient.query0(query, topLevelOptions, null, QueryType.MATERIALIZED);
  }

  @Override
  public void stream(StreamConsumer consumer) {
    // A message with a "data" key is passed to the consumer as a chunk of rows. Any message
    // without that key is treated as the completion payload.
    Consumer<Map<String, Object>> adapter = data -> {
      if (data.containsKey(STREAMING_QUERY_DATA_KEY)) {
        consumer.consume((List<Map<String, Object>>) data.get(STREAMING_QUERY_DATA_KEY));
      } else {
        consumer.onComplete(data);
      }
    };

    dataClient.query0(query, topLevelOptions, adapter, QueryType.STREAMING);
  }

  @Override
  public Observable<Map<String, Object>> streamingQuery() {
    return dataClient.streamingQuery(query, topLevelOptions);
  }

  @Override
  public ExportResult export(String destinationKeyPath, Map<String, String> options) {
    // Null and empty options are rejected first, so the format check only ever sees a non-empty
    // map.
    if (options == null || options.isEmpty()) {
      throw new AdsUserInputException(
        ImmutableMap.<String, String>builder()
          .put("code", "APNX-3-1000-098")
          .put("message", "No export options specified")
          .build()
      );
    } else if (!options.containsKey(EXPORT_FORMAT)) {
      throw new AdsUserInputException(
        ImmutableMap.<String, String>builder()
          .put("code", "APNX-3-1000-099")
          .put("message", "The export format option is missing")
          .build()
      );
    }

    // Works on a copy, so the executor's own options stay unchanged, and the export options are
    // nested under "exportOptions" rather than merged flat. Example: top-level {a: 1}, options
    // {format: csv} and path "out/x" give {a: 1, exportOptions: {format: csv}, exportPath:
    // "out/x"}.
    Map<String, Object> mergedOptions = new HashMap<>(topLevelOptions);
    mergedOptions.put(EXPORT_OPTIONS, ImmutableMap.copyOf(options));
    // A null or empty path leaves out exportPath entirely.
    if (!Strings.isNullOrEmpty(destinationKeyPath)) {
      mergedOptions.put(EXPORT_PATH, destinationKeyPath);
    }
    // ImmutableMap.copyOf rejects null keys and values, so a null in either map fails with
    // NullPointerException during these copies.
    Map<String, Object> exportOptions = ImmutableMap.copyOf(mergedOptions);

    return new ExportResult(dataClient.query0(query, exportOptions, null, QueryType.EXPORT));
  }

}
