/*
 * Maps aliases to projections in insertion order. Each add form builds a projection from a column
 * name, a ColumnRef or a property and stores it under an alias. A later add with the same alias
 * replaces the earlier one.
 */
package com.talsatra.data.client.api.query;

import java.util.LinkedHashMap;
import java.util.Map;

final class ProjectionsImpl extends LinkedHashMap<String, Query.Projection> implements Query.Projections {

  @Override
  public Query.Projection getProjection(String alias) {
    return getProjections().get(alias);
  }

  @Override
  public Map<String, Query.Projection> getProjections() {
    return this;
  }

  @Override
  public Query.Projections add(String alias, String columnName) {
    return add(alias, Query.Projection.target(columnName));
  }

  @Override
  public Query.Projections add(String alias, Property property) {
    return add(alias, Query.Projection.target(property));
  }

  @Override
  public Query.Projections add(String columnName) {
    // The column name doubles as the alias, so add("price") stores "price" mapped to
    // target("price").
    return add(columnName, Query.Projection.target(columnName));
  }

  @Override
  public Query.Projections add(ColumnRef column) {
    // The alias is the column's name, so a null column throws NullPointerException.
    return add(column.getName(), Query.Projection.target(column));
  }

  @Override
  public Query.Projections add(String alias, Query.Projection projection) {
    put(alias, projection);
    return this;
  }

  @Override
  public Query.Projections addAll(Query.Projections projections) {
    putAll(projections.getProjections());
    return this;
  }

  @Override
  public Query.Projections addAll(Map<String, Object> projections) {
    // The raw cast stores values without checking that they are projections. A wrong value shows
    // up only when a caller uses it as a Projection.
    putAll((Map) projections);
    return this;
  }

}
