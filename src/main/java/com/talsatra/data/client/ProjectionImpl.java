/*
 * Represents a nested query projection as a query whose list starts as [target, null, null], with
 * the target in the search-space slot. Each builder override calls the QueryImpl version and
 * returns this typed as NestedQuery, so chained calls keep the nested-query type. level and
 * forceView instead write through the Options that Utils.ensureOptions returns for this query.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Filter;
import com.talsatra.data.client.Query.Group;
import com.talsatra.data.client.Query.Groups;
import com.talsatra.data.client.Query.NestedQuery;
import com.talsatra.data.client.Query.Options;
import com.talsatra.data.client.Query.Projection;
import com.talsatra.data.client.Query.Projections;
import com.talsatra.data.client.Query.Sort;
import com.talsatra.data.client.Query.Sorts;
import com.torneno.types.ads.ViewRef;

import java.util.Arrays;

final class ProjectionImpl extends QueryImpl implements Projection, NestedQuery {
  
  ProjectionImpl(Object target) {
    // Arrays.asList accepts the two null entries, which List.of would reject, and yields a list of
    // exactly three slots.
    super(Arrays.asList(target, null, null));
  }

  @Override
  public Object getTarget() {
    // Reads the same slot as getSearchSpace, so it returns the target given to the constructor
    // unless a QueryImpl method has replaced it.
    return getSearchSpace();
  }

  @Override
  public NestedQuery sort(Sorts sorts) {
    // The value returned by super.sort is dropped; this is returned so the static type stays
    // NestedQuery.
    super.sort(sorts);
    return this;
  }
  
  @Override
  public NestedQuery addSort(Sort sort) {
    super.addSort(sort);
    return this;
  }

  @Override
  public NestedQuery limit(int value) {
    super.limit(value);
    return this;
  }

  @Override
  public NestedQuery group(final Groups groups) {
    super.group(groups);
    return this;
  }
  
  @Override
  public NestedQuery addGroup(final Group group) {
    super.addGroup(group);
    return this;
  }

  @Override
  public NestedQuery level(final int level) {
    // No QueryImpl method is called for level; the value goes straight into the Options that
    // Utils.ensureOptions returns.
    Utils.ensureOptions(this).level(level);
    return this;
  }
  
  @Override
  public NestedQuery forceView(final ViewRef forceView) {
    // Like level, this writes into the Options from Utils.ensureOptions and not through a
    // QueryImpl method.
    Utils.ensureOptions(this).forceView(forceView);
    return this;
  }

  @Override
  public NestedQuery project(final String attrNameOrAttrUuid) {
    super.project(attrNameOrAttrUuid);
    return this;
  }

  @Override
  public NestedQuery project(final String alias, final Projection projection) {
    super.project(alias, projection);
    return this;
  }

  @Override
  public NestedQuery filter(final Filter filter) {
    super.filter(filter);
    return this;
  }
  

  @Override
  public NestedQuery projectAll(Projections projections) {
    super.projectAll(projections);
    return this;
  }

  @Override
  public NestedQuery options(Options options) {
    // Same pattern as the other overrides: the superclass does the work and this is returned as
    // NestedQuery.
    super.options(options);
    return this;
  }
}
