package com.talsatra.ads.core.csv;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Joins values into one CSV line: comma separated, not quoted, a null written as an empty field.
 */
public final class Csvs {

  private static final String SEPARATOR = ",";

  private Csvs() {
  }

  /**
   * Unlike objectsToCsv, a null element here is written as the text "null". An empty list yields
   * only lineEnd.
   */
  public static String stringsToCsv(List<String> items, String lineEnd) {
    return String.join(SEPARATOR, items) + lineEnd;
  }

  /**
   * Null elements become empty fields. For example, [1, null, "x"] gives "1,,x" followed by
   * lineEnd.
   */
  public static String objectsToCsv(List<Object> items, String lineEnd) {
    return items.stream().map(o -> o == null ? "" : o.toString()).collect(Collectors.joining(SEPARATOR)) + lineEnd;
  }
}
