/*
 * Encodes a Lookup as a four-element array: the "~#lookup" tag, the table reference, the column
 * reference, then a JSON object of the primary key's entries.
 */
package com.talsatra.data.client.gson;

import com.talsatra.data.client.api.query.Lookup;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LookupAdapter implements JsonSerializer<Lookup> {

  private static final String LOOKUP_REF_STRING = "~#lookup";

  @Override
  public JsonElement serialize(final Lookup src, final Type typeOfSrc, final JsonSerializationContext context) {
    final JsonArray array = new JsonArray(4);
    array.add(LOOKUP_REF_STRING);
    // The table and column adapters are called directly rather than through the context, so these
    // nested encodings do not depend on which adapters are registered.
    final TableRefAdapter tra = new TableRefAdapter();
    final JsonElement tableRef = tra.serialize(src.getTable(), typeOfSrc, context);
    array.add(tableRef);
    final ColumnRefAdapter cra = new ColumnRefAdapter();
    final JsonElement columnRef = cra.serialize(src.getColumn(), typeOfSrc, context);
    array.add(columnRef);
    final JsonObject pk = new JsonObject();
    // Each primary-key value is written according to its runtime type. Boolean, Number, String and
    // Character keep their JSON type, so a value 42 stays a number, while any other object is
    // written as its toString text.
    for (final String key : src.getPrimaryKey().keySet()) {
      final Object o = src.getPrimaryKey().get(key);
      if (o instanceof Boolean) {
        pk.add(key, new JsonPrimitive((Boolean) src.getPrimaryKey().get(key)));
      }
      else if (o instanceof Number) {
        pk.add(key, new JsonPrimitive((Number) src.getPrimaryKey().get(key)));
      } else if (o instanceof String) {
        pk.add(key, new JsonPrimitive((String) src.getPrimaryKey().get(key)));
      } else if (o instanceof Character) {
        pk.add(key, new JsonPrimitive((Character) src.getPrimaryKey().get(key)));
      } else {
        pk.add(key, new JsonPrimitive(o.toString()));
      }
    }
    array.add(pk);
    return array;
  }

}
