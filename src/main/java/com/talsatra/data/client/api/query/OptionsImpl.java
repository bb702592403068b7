/*
 * Holds query options in an insertion-ordered map under the keys filter, sort, group, limit and
 * offset. Setters store a value and return this for chaining, and getters cast what is stored.
 */
package com.talsatra.data.client.api.query;

import java.util.LinkedHashMap;

class OptionsImpl extends LinkedHashMap<String, Object> implements Query.Options {

  @Override
  public Query.Filter getFilter() {
    return (Query.Filter) get("filter");
  }

  @Override
  public Query.Sorts getSort() {
    return (Query.Sorts) get("sort");
  }
  
  @Override
  public Query.Groups getGroup() {
    Object group = get("group");
    // Group-all is stored as the string "*", so each read turns it back into a Groups object
    // marked group-all.
    if ("*".equals(group)) {
      return Query.Groups.of().groupAll();
    } else
      return (Query.Groups) group;
  }

  @Override
  public Integer getLimit() {
    return (Integer) get("limit");
  }

  @Override
  public Long getOffset() {
    return (Long) get("offset");
  }

  @Override
  public Query.Options sort(Query.Sorts sorts) {
    put("sort", sorts);
    return this;
  }

  @Override
  public Query.Options limit(int limit) {
    // The int is boxed to Integer, matching the cast in getLimit.
    put("limit", limit);
    return this;
  }

  @Override
  public Query.Options group(Query.Groups groups) {
    // A null groups is stored as a null value, so the key stays present.
    if(groups == null) {
      put("group", null);
      return this;
    }
    // Example: a Groups whose isGroupAll is true is stored as "*", not as the object itself.
    put("group", groups.isGroupAll() ? "*" : groups);
    return this;
  }

  @Override
  public Query.Options groupAll() {
    put("group", "*");
    return this;
  }

  @Override
  public Query.Options filter(Query.Filter filter) {
    put("filter", filter);
    return this;
  }

  @Override
  public Query.Options offset(Long offset)
  {
    put("offset", offset);
    return this;
  }

}
