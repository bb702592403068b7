/*
 * Writes a Ref as a two-element JSON array of the "~#ref" tag and its value; for example, a value
 * of 42 becomes ["~#ref", 42].
 */
package com.talsatra.data.gson;

import com.torneno.types.ads.Ref;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RefAdapter implements JsonSerializer<Ref> {

  private static final String REF_STRING = "~#ref";

  @Override
  public JsonElement serialize(Ref src, Type typeOfSrc, JsonSerializationContext context) {
    JsonArray array = new JsonArray(2);
    array.add(REF_STRING);
    Object refValue = src.getValue();
    // Numeric values stay JSON numbers, while any other value is written as its toString() text.
    if (refValue instanceof Number) {
      array.add((Number) refValue);
    } else {
      array.add(refValue.toString());
    }
    return array;
  }
}
