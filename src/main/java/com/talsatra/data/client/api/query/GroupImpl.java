/*
 * Holds one grouping as a single-entry map from alias to grouped property. Both getters read that
 * entry and throw if the map is empty.
 */
package com.talsatra.data.client.api.query;

import java.util.HashMap;

final class GroupImpl extends HashMap<String, Object> implements Query.Group {

  GroupImpl(String alias, Property property) {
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
