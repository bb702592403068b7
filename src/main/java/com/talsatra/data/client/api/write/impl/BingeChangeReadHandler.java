/*
 * Turns the "id"/"st" map written by BingeChange.getValue back into a BingeChange.
 */
package com.talsatra.data.client.api.write.impl;

import com.cognitect.transit.ReadHandler;

import java.util.Map;

public class BingeChangeReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    @SuppressWarnings("unchecked") final Map<String, Object> bingeChangeMap = (Map<String, Object>)o;
    // An empty map decodes to null rather than to a change holding default values.
    if(bingeChangeMap.isEmpty()) {
      return null;
    }
    final long identifier = (long) bingeChangeMap.get("id");
    final byte state = (byte) bingeChangeMap.get("st");
    return new BingeChange(identifier, state);
  }
}
