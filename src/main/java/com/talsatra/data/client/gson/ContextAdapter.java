/*
 * Encodes a Context as the tagged array ["~#context", value], delegating the value to the
 * serialization context so that any registered adapters apply to its contents.
 */
package com.talsatra.data.client.gson;

import com.talsatra.data.client.api.query.Context;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ContextAdapter implements JsonSerializer<Context> {

  private static final String CONTEXT_STRING = "~#context";

  @Override
  public JsonElement serialize(final Context src, final Type typeOfSrc, final JsonSerializationContext context) {
    final JsonArray array = new JsonArray(2);
    array.add(CONTEXT_STRING);
    array.add(context.serialize(src.getValue()));
    return array;
  }

}
