/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A dictionary: values by field name, in order.
 */
public class Dictionary {
  private final Map<String, Value> fields;

  public Dictionary(Map<String, Value> fields) {
    this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
  }

  public List<Value> getFieldsAsList() {
    return new ArrayList<>(fields.values());
  }

  public boolean isEmpty() {
    return fields.isEmpty();
  }

  public Set<String> keySet() {
    return fields.keySet();
  }

  public Set<Map.Entry<String, Value>> entrySet() {
    return fields.entrySet();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Dictionary && fields.equals(((Dictionary) o).fields);
  }

  @Override
  public int hashCode() {
    return fields.hashCode();
  }

  @Override
  public String toString() {
    return fields.toString();
  }
}
