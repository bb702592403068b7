/*
 * Encodes a TableRef as ["~#table", first, second], using the first two entries of its ref list as
 * plain strings.
 */
package com.talsatra.data.client.gson;

import com.talsatra.data.client.api.TableRef;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

public class TableRefAdapter implements JsonSerializer<TableRef> {

  private static final String TABLE_REF_STRING = "~#table";

  @Override
  public JsonElement serialize(final TableRef src, final Type typeOfSrc, final JsonSerializationContext context) {
    final JsonArray array = new JsonArray(3);
    array.add(TABLE_REF_STRING);
    // The list must hold at least two entries or get throws IndexOutOfBoundsException, and entries
    // after the second are not written.
    final List<String> tableRef = src.getRef();
    array.add(tableRef.get(0));
    array.add(tableRef.get(1));
    return array;
  }

}
