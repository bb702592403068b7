/*
 * Sort list that chains add calls and hands out a read-only view of its items.
 */
package com.talsatra.data.client.api.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sort implementation
 */
final class SortsImpl extends ArrayList implements Query.Sorts
{
  @Override
  public Query.Sorts add(Query.Sort sort) {
    super.add(sort);
    return this;
  }

  @Override
  public List<Query.Sort> getSortItems() {
    return Collections.unmodifiableList(this);
  }
}
