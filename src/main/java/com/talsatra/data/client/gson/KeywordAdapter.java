/*
 * Renders a Keyword as a single JSON string made of the "~:" prefix and the keyword's name, so a
 * keyword named status becomes "~:status".
 */
package com.talsatra.data.client.gson;

import com.cognitect.transit.Keyword;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class KeywordAdapter implements JsonSerializer<Keyword> {
  private static final String KEYWORD_PREFIX = "~:";

  @Override
  public JsonElement serialize(Keyword src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(String.format("%s%s", KEYWORD_PREFIX, src.getName()));
  }
}
