/*
 * Backs Query with an ArrayList holding the target, options and projections at the slot indices
 * defined by Query. Every builder method changes this list in place and returns it for chaining:
 * option setters first obtain the slot-1 Options through Utils.ensureOptions, and projection
 * methods obtain the slot-2 Projections through Utils.ensureProjection.
 */
package com.talsatra.data.client.api.query;

import java.util.ArrayList;
import java.util.List;

class QueryImpl extends ArrayList<Object> implements Query {
  /**
   * Copies the given list; Query.target passes three slots, and the getters and options() rely on
   * slots 0 to 2 existing.
   */
  QueryImpl(List<Object> query) {
    super(query);
  }

  @Override
  public Object getSearchSpace() {
    return getTarget();
  }

  @Override
  public Object getTarget() {
    return get(TARGET);
  }

  @Override
  public Query.Options getOptions() {
    // Casts whatever is in slot 1, so a query built by target() returns null until an option is
    // set.
    return (Query.Options) get(OPTIONS);
  }

  @Override
  public Query.Projections getProjections() {
    return (Query.Projections) get(PROJECTION);
  }

  @Override
  public Query sort(Query.Sorts sorts) {
    Utils.ensureOptions(this, OPTIONS).sort(sorts);
    return this;
  }

  @Override
  public Query addSort(Query.Sort sort) {
    // Goes one level deeper than sort(): Utils.ensureSort reaches the Sorts inside the options,
    // and the new sort is appended to it.
    Utils.ensureSort(Utils.ensureOptions(this, OPTIONS)).add(sort);
    return this;
  }

  @Override
  public Query limit(int limit) {
    Utils.ensureOptions(this, OPTIONS).limit(limit);
    return this;
  }

  @Override
  public Query group(Query.Groups groups) {
    Utils.ensureOptions(this, OPTIONS).group(groups);
    return this;
  }

  @Override
  public Query addGroup(Query.Group group) {
    Utils.ensureGroup(Utils.ensureOptions(this, OPTIONS)).add(group);
    return this;
  }

  @Override
  public Query groupAll() {
    Utils.ensureOptions(this, OPTIONS).groupAll();
    return this;
  }

  @Override
  public Query offset(Long offset) {
    Utils.ensureOptions(this, OPTIONS).offset(offset);
    return this;
  }

  @Override
  public Query filter(Query.Filter filter) {
    Utils.ensureOptions(this, OPTIONS).filter(filter);
    return this;
  }

  @Override
  public Query project(String columnName) {
    // The column name doubles as the alias, so project("id") registers alias id for ColumnRef id.
    return project(columnName, Query.Projection.target(ColumnRef.of(columnName)));
  }

  @Override
  public Query project(ColumnRef column) {
    return project(column.getName(), Query.Projection.target(column));
  }

  @Override
  public Query project(String alias, String columnName) {
    return project(alias, Query.Projection.target(ColumnRef.of(columnName)));
  }

  @Override
  public Query project(String alias, Property property) {
    return project(alias, Query.Projection.target(property));
  }

  @Override
  public Query project(String alias, Query.Projection projection) {
    Utils.ensureProjection(this).add(alias, projection);
    return this;
  }

  @Override
  public Query projectAll(Query.Projections projections) {
    Utils.ensureProjection(this).addAll(projections);
    return this;
  }

  @Override
  public Query options(Query.Options options) {
    set(OPTIONS, options);
    return this;
  }
}
