/*
 * Builds a Gson whose hierarchy-registered adapters also apply to subclasses of Keyword and Ref.
 */
package com.talsatra.data.gson;

import com.torneno.types.ads.Ref;
import com.cognitect.transit.Keyword;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class QueryGsonBuilder {

  public static Gson createGson() {
    return new GsonBuilder().registerTypeHierarchyAdapter(Keyword.class, new KeywordAdapter()).registerTypeHierarchyAdapter(Ref.class, new RefAdapter()).create();
  }

}
