/*
 * Writes a ColumnRef as the two-element array ["~#column", value]. The value goes through the
 * serialization context, so its encoding follows whatever adapters the Gson instance has
 * registered for its type.
 */
package com.talsatra.data.client.gson;

import com.talsatra.data.client.api.query.ColumnRef;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ColumnRefAdapter implements JsonSerializer<ColumnRef> {

  private static final String COLUMN_REF_STRING = "~#column";

  @Override
  public JsonElement serialize(final ColumnRef src, final Type typeOfSrc, final JsonSerializationContext context) {
    final JsonArray array = new JsonArray(2);
    array.add(COLUMN_REF_STRING);
    array.add(context.serialize(src.getValue()));
    return array;
  }

}
