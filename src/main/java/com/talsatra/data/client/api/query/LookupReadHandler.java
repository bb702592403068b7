/*
 * Transit read handler that rebuilds a Lookup from its decoded map, reading the primaryKey, table
 * and column keys that Lookup.getValue writes.
 */
package com.talsatra.data.client.api.query;

import com.talsatra.data.client.api.TableRef;
import com.cognitect.transit.ReadHandler;

import java.util.Map;

public class LookupReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    Map<String, Object> map = (Map<String, Object>) o;
    Map<String, Object> pk = (Map<String, Object>) map.get("primaryKey");
    TableRef table = (TableRef) map.get("table");
    ColumnRef column = (ColumnRef) map.get("column");
    // A missing entry comes out as null, and the Lookup constructor then throws
    // NullPointerException.
    return Lookup.by(table, pk).pick(column);
  }
}
