/*
 * Parses a JSON object text into a map with one shared Jackson mapper, and turns any parse failure
 * into an unchecked exception whose message carries the input text.
 */
package com.talsatra.ads.core.base;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * Reads JSON documents into plain Java maps; integral numbers are read as {@link Long}.
 */
public final class JsonUtils {

  /**
   * Every integral number becomes a Long, even small ones such as 5, so callers can cast to Long
   * without checking for Integer.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS);

  private JsonUtils() {
  }

  public static Map<String, Object> toMap(String json) {
    try {
      // A top-level array or scalar cannot bind to a Map, so it also ends up in the catch below.
      return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {});
    } catch (IOException e) {
      throw new UncheckedIOException("Invalid JSON object: " + json, e);
    }
  }
}
