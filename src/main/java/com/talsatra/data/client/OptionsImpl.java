/*
 * Keeps query options in an insertion-ordered map under fixed keys: filter, sort, group, limit,
 * cursor, offset, level and forceView. Each setter puts its value under its key and returns this
 * for chaining, and each getter casts the stored value back, so a value of another type under a
 * key fails with ClassCastException when read. Grouping everything is stored as the string "*"
 * instead of a Groups object.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Filter;
import com.talsatra.data.client.Query.Groups;
import com.talsatra.data.client.Query.Options;
import com.talsatra.data.client.Query.Sorts;
import com.torneno.types.ads.ViewRef;

import java.util.LinkedHashMap;

class OptionsImpl extends LinkedHashMap<String, Object> implements Options {
  @Override
  public Filter getFilter() {
    return (Filter) this.get("filter");
  }

  @Override
  public Sorts getSort() {
    return (Sorts) this.get("sort");
  }

  @Override
  public Groups getGroup() {
    Object group = this.get("group");
    if ("*".equals(group)) {
      // Each read of a "*" entry builds a new Groups, so changes to the returned object are not
      // stored back.
      return Groups.of().groupAll();
    }
    return (Groups) group;
  }

  @Override
  public Integer getLimit() {
    // limit(int) stores a boxed Integer, matching this cast.
    return (Integer) this.get("limit");
  }

  @Override
  public String getCursor() {
    return (String) this.get("cursor");
  }

  @Override
  public Long getOffset() {
    // offset stores a Long, so the value under "offset" must be a Long and not an Integer for this
    // cast.
    return (Long) this.get("offset");
  }

  @Override
  public Integer getLevel() {
    return (Integer) this.get("level");
  }

  @Override
  public ViewRef getForceView() {
    return (ViewRef) this.get("forceView");
  }

  @Override
  public Options sort(final Sorts sorts) {
    this.put("sort", sorts);
    return this;
  }

  @Override
  public Options limit(int limit) {
    this.put("limit", limit);
    return this;
  }

  @Override
  public Options group(Groups groups) {
    if (groups == null) {
      // A null groups is stored as a null value, which keeps the "group" key present in the map
      // rather than removing it.
      this.put("group", null);
      return this;
    }
    // Example: a Groups with isGroupAll true is stored as "*", so getGroup later returns an
    // equivalent new object rather than the one passed here.
    this.put("group", groups.isGroupAll() ? "*" : groups);
    return this;
  }
  
  @Override
  public Options groupAll() {
    // Writes the same marker group(...) writes for a Groups with isGroupAll set.
    this.put("group", "*");
    return this;
  }
  
  @Override
  public Options filter(Filter filter) {
    this.put("filter", filter);
    return this;
  }

  @Override
  public Options cursor(String cursor) {
    this.put("cursor", cursor);
    return this;
  }
  
  @Override
  public Options offset(Long offset) {
    this.put("offset", offset);
    return this;
  }

  @Override
  public Options level(int level) {
    this.put("level", level);
    return this;
  }

  @Override
  public Options forceView(ViewRef forceView) {
    this.put("forceView", forceView);
    return this;
  }
}
