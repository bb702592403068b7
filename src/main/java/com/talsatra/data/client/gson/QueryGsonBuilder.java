package com.talsatra.data.client.gson;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Alias;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.query.Context;
import com.talsatra.data.client.api.query.Lookup;
import com.cognitect.transit.Keyword;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * A builder for a {@link Gson} instance that is specifically intended for use with ADS query objects.
 * <p>
 * Transit encodes different types by tagging them in JSON.  For example, a keyword is encoded as
 * "~:keywordToEncode" and a column reference as ["~#column", "columnName"].  This builder registers the
 * adapters that write these encodings.
 */
public class QueryGsonBuilder {

  /**
   * Hierarchy registration makes subclasses of each type use its adapter too. The adapters only
   * serialize, so reading these types back goes through Gson's default reflection.
   */
  public static Gson createGson() {
    return new GsonBuilder()
      .registerTypeHierarchyAdapter(Keyword.class, new KeywordAdapter())
      .registerTypeHierarchyAdapter(ColumnRef.class, new ColumnRefAdapter())
      .registerTypeHierarchyAdapter(TableRef.class, new TableRefAdapter())
      .registerTypeHierarchyAdapter(Alias.class, new AliasAdapter())
      .registerTypeHierarchyAdapter(Context.class, new ContextAdapter())
      .registerTypeHierarchyAdapter(Lookup.class, new LookupAdapter())
      .create();
  }

}
