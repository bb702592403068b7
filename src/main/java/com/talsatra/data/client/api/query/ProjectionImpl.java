/*
 * Implements a projection that can carry its own query clauses. It is a QueryImpl built over the
 * list [target, null, null]. Every override calls the QueryImpl method and returns this typed as
 * NestedQuery, so a chain of calls keeps the nested type. As a result, sorting, limits, grouping,
 * filters and sub-projections can be attached to a single projection.
 */
package com.talsatra.data.client.api.query;

import java.util.Arrays;

final class ProjectionImpl extends QueryImpl implements Query.Projection, Query.NestedQuery {

  ProjectionImpl(Object target) {
    // The target takes the first position, followed by two empty slots.
    super(Arrays.asList(target, null, null));
  }

  @Override
  public Object getTarget() {
    return super.getTarget();
  }

  /**
   * The parent's return value is ignored here and in the overrides below, because the parent has
   * already changed this object and returning this narrows the type.
   */
  @Override
  public Query.NestedQuery sort(Query.Sorts sorts) {
    super.sort(sorts);
    return this;
  }

  @Override
  public Query.NestedQuery addSort(Query.Sort sort) {
    super.addSort(sort);
    return this;
  }

  @Override
  public Query.NestedQuery limit(int limit) {
    super.limit(limit);
    return this;
  }

  @Override
  public Query.NestedQuery offset(Long offset) {
    super.offset(offset);
    return this;
  }

  @Override
  public Query.NestedQuery group(Query.Groups groups) {
    super.group(groups);
    return this;
  }

  @Override
  public Query.NestedQuery addGroup(Query.Group group) {
    super.addGroup(group);
    return this;
  }

  @Override
  public Query.NestedQuery groupAll() {
    super.groupAll();
    return this;
  }

  @Override
  public Query.NestedQuery project(String columnName) {
    super.project(columnName);
    return this;
  }

  @Override
  public Query.NestedQuery project(ColumnRef column) {
    super.project(column);
    return this;
  }

  @Override
  public Query.NestedQuery project(String alias, String columnName) {
    super.project(alias, columnName);
    return this;
  }

  @Override
  public Query.NestedQuery project(String alias, Property property) {
    super.project(alias, property);
    return this;
  }

  /**
   * A projection can hold another projection under an alias, so projections nest to any depth.
   */
  @Override
  public Query.NestedQuery project(String alias, Query.Projection projection) {
    super.project(alias, projection);
    return this;
  }

  @Override
  public Query.NestedQuery filter(Query.Filter filter) {
    super.filter(filter);
    return this;
  }

  @Override
  public Query.NestedQuery projectAll(Query.Projections projections) {
    super.projectAll(projections);
    return this;
  }

  @Override
  public Query.NestedQuery options(Query.Options options) {
    super.options(options);
    return this;
  }

}
