/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes dictionaries of fields given in order.
 */
public final class ImmutableDictionary extends Dictionary {
  private ImmutableDictionary(Map<String, Value> fields) {
    super(fields);
  }

  public static Dictionary of(String k1, Value v1, String k2, Value v2) {
    Map<String, Value> fields = new LinkedHashMap<>();
    fields.put(k1, v1);
    fields.put(k2, v2);
    return new ImmutableDictionary(fields);
  }
}
