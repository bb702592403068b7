/*
 * Strips a fixed suffix from string values anywhere inside a query result. It descends through
 * nested maps and lists and builds new containers rather than changing the input. The suffix comes
 * from the superclass constructor; all other values are copied as they are.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.api.internal.AbstractNamepaceModifyingWalker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NamespaceModifyingQueryResultWalker extends AbstractNamepaceModifyingWalker {
  public NamespaceModifyingQueryResultWalker(String suffix) {
    super(suffix);
  }

  /**
   * The QueryResult is walked as a raw Map, and the stripped copy is wrapped in a new QueryResult.
   */
  QueryResult walk(QueryResult input) {
    return new QueryResult(walk((Map)input));
  }

  Map walk(Map input) {
    Map copy = new HashMap<>();
    input.forEach((k, v) -> {
      // For a suffix "_x", the value "orders_x" becomes "orders". Strings without the suffix fall
      // to the last branch unchanged, and keys are never stripped.
      if (v instanceof String && ((String)v).endsWith(suffix)) {
        String str = (String) v;
        copy.put(k, str.substring(0, str.length() - suffix.length()));
      } else if (v instanceof Map) {
        copy.put(k, walk((Map)v));
      } else if (v instanceof List) {
        copy.put(k, walk((List)v));
      } else {
        copy.put(k, v);
      }
    });
    return copy;
  }

  /**
   * Applies the same rules as the map walk, keeping element order.
   */
  List walk(List input) {
    List copy = new ArrayList<>();
    input.forEach(item -> {
      if (item instanceof String && ((String)item).endsWith(suffix)) {
        String str = (String) item;
        copy.add(str.substring(0, str.length() - suffix.length()));
      } else if (item instanceof Map) {
        copy.add(walk((Map)item));
      } else if (item instanceof List) {
        copy.add(walk((List)item));
      } else {
        copy.add(item);
      }
    });
    return copy;
  }
}
