/*
 * Decodes a column map into a Column, and wraps it in a ForeignColumn when the map carries a
 * non-empty foreign column name.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.ForeignColumn;
import com.cognitect.transit.ReadHandler;

import java.util.Arrays;
import java.util.Map;

public class ColumnReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    @SuppressWarnings("unchecked") final Map<String, Object> map = (Map<String, Object>) o;
    final String name = (String) map.get("name");
    final short shortType = (short) map.get("type");
    final boolean nullable = (boolean) map.get("nullable");
    final int size = (int) map.get("size");
    // Scans Type.values() in order for the first matching id; an unknown id gives a column with a
    // null type rather than an error.
    final Type adsType = Arrays.stream(Type.values()).filter(type -> type.getTypeId() == shortType).findFirst().orElse(null);
    final Column column = new Column(name, adsType, nullable, size);
    final String foreignName = (String) map.get("foreignColumnName");
    // The foreign name key must be present, since null would throw here; only an empty string
    // yields a plain column.
    return foreignName.isEmpty() ? column : new ForeignColumn(column, foreignName);
  }
}
