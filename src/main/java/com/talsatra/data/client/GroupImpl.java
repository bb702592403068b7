/*
 * Stores one group as a single-entry map from alias to property; getAlias and getTarget read the
 * first element of the map's iterators, which only fits while the map holds just that entry.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Group;
import com.torneno.types.ads.Property;

import java.util.HashMap;

final class GroupImpl extends HashMap<String, Object> implements Group {
  GroupImpl(final String alias, final Property property) {
    super(1);
    this.put(alias, property);
  }

  @Override
  public String getAlias() {
    return this.keySet().iterator().next();
  }

  @Override
  public Object getTarget() {
    return this.values().iterator().next();
  }
}
