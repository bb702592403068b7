/*
 * Lazily creates query parts. Each helper reads an existing projection, options, sort or group
 * and, when it is null, builds an empty one and stores it back so later calls reuse it.
 */
package com.talsatra.data.client.api.query;

import java.util.List;

/**
 * Util methods
 */
final class Utils {
  private Utils() {
  }

  // projections
  static Query.Projections ensureProjection(List<Object> source) {
    Query.Projections ds = (Query.Projections) source.get(Query.PROJECTION);
    if (ds == null) {
      ds = new ProjectionsImpl();
      source.set(Query.PROJECTION, ds);
    }
    return ds;
  }

  // options
  static Query.Options ensureOptions(List<Object> source, int position) {
    Query.Options ds = (Query.Options) source.get(position);
    if (ds == null) {
      ds = new OptionsImpl();
      source.set(position, ds);
    }
    return ds;
  }

  // sort
  static Query.Sorts ensureSort(Query.Options options) {
    Query.Sorts sort = options.getSort();
    if (sort == null) {
      sort = new SortsImpl();
      options.sort(sort);
    }
    return sort;
  }

  // group
  static Query.Groups ensureGroup(Query.Options options) {
    Query.Groups group = options.getGroup();
    // A group-all group is replaced as well, so the returned group is never a group-all one.
    if (group == null || group.isGroupAll()) {
      group = new GroupsImpl();
      options.group(group);
    }
    return group;
  }


}
