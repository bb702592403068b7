/*
 * Serializes an Alias as the two-element tagged array ["~#alias", value], passing the value to the
 * serialization context so that any registered adapter for its type applies.
 */
package com.talsatra.data.client.gson;

import com.talsatra.data.client.api.query.Alias;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AliasAdapter implements JsonSerializer<Alias> {

  private static final String ALIAS_STRING = "~#alias";

  @Override
  public JsonElement serialize(final Alias src, final Type typeOfSrc, final JsonSerializationContext context) {
    final JsonArray array = new JsonArray(2);
    array.add(ALIAS_STRING);
    array.add(context.serialize(src.getValue()));
    return array;
  }

}
