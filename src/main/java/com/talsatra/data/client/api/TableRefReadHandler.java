/*
 * Builds a TableRef from the "namespace" and "name" entries of a Transit map representation; a
 * representation that is not a map fails with ClassCastException.
 */
package com.talsatra.data.client.api;

import com.cognitect.transit.ReadHandler;

import java.util.Map;

public class TableRefReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    Map<String, Object> map = (Map<String, Object>) o;
    return TableRef.of((String) map.get("namespace"), (String) map.get("name"));
  }
}
