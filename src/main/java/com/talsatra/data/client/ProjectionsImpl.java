/*
 * Maps aliases to projections in insertion order; the map itself serves as its projections view,
 * so getProjection is a plain lookup.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Projection;
import com.talsatra.data.client.Query.Projections;

import java.util.LinkedHashMap;
import java.util.Map;

final class ProjectionsImpl extends LinkedHashMap<String, Projection> implements Projections {
  @Override
  public Projection getProjection(String alias) {
    return this.getProjections().get(alias);
  }

  @Override
  public Map<String, Projection> getProjections() {
    return this;
  }

  @Override
  public Projections add(String attrNameOrAttrUuid) {
    // Example: add("name") stores key "name" mapped to Projection.target("name").
    return this.add(attrNameOrAttrUuid, Projection.target(attrNameOrAttrUuid));
  }

  @Override
  public Projections add(String alias, Projection projection) {
    // An existing alias is replaced but keeps its first position.
    this.put(alias, projection);
    return this;
  }

  @Override
  public Projections addAll(Projections projections) {
    this.putAll(projections.getProjections());
    return this;  
  }

  @SuppressWarnings("unchecked")
  @Override
  public Projections addAll(Map<String, Object> projections) {
    // The raw Map cast stores values without a type check; a value that is not a Projection raises
    // ClassCastException where a caller later uses it as one.
    this.putAll((Map) projections);
    return this;
  }
}
