/*
 * Decodes the "opCode"/"rows" map written by DataChange.getValue into a DataChange.
 */
package com.talsatra.data.client.api.write.impl;

import com.cognitect.transit.ReadHandler;

import java.util.List;
import java.util.Map;

public class DataChangeReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    @SuppressWarnings("unchecked") final Map<String, Object> dataChangeMap = (Map<String, Object>)o;
    final short opCode = (short) dataChangeMap.get("opCode");
    @SuppressWarnings("unchecked") final List<Map<String, Object>> rows = (List<Map<String, Object>>) dataChangeMap.get("rows");
    // If the rows key is missing, the collection constructor receives null and throws from addAll.
    return new DataChange(opCode, rows);
  }
}
