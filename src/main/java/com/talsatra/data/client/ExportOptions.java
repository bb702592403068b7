/*
 * Defines the export format names and two immutable option maps for Parquet export.
 */
package com.talsatra.data.client;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public interface ExportOptions {
  String FORMAT_TYPE_CSV = "csv";
  String FORMAT_TYPE_JSON = "json";
  String FORMAT_TYPE_PARQUET = "parquet";

  Map<String, String> PARQUET_SINGLE_FILE_OPTIONS = ImmutableMap.<String, String>builder()
      .put("format", FORMAT_TYPE_PARQUET)
      .put("compression", "zstd")
      .put("compression_level", "1")
      .build();

  /**
   * Same entries as the single-file map, plus a per_thread_output key; ImmutableMap keeps
   * insertion order, so format stays first.
   */
  Map<String, String> PARQUET_MULTI_FILE_OPTIONS = ImmutableMap.<String, String>builder()
      .put("format", FORMAT_TYPE_PARQUET)
      .put("compression", "zstd")
      .put("compression_level", "1")
      .put("per_thread_output", "")
      .build();
}
