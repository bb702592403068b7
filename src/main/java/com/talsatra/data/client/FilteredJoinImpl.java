/*
 * Reads a filtered join stored positionally as a list, with the join at index JOIN and its filter
 * at index FILTER.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Filter;
import com.talsatra.data.client.Query.FilteredJoin;

import java.util.ArrayList;
import java.util.Collection;

final class FilteredJoinImpl extends ArrayList<Object> implements FilteredJoin {

  public FilteredJoinImpl(Collection<?> c) {
    super(c);
  }

  @Override
  public Object getJoin() {
    return this.get(JOIN);
  }

  @Override
  public Filter getFilter() {
    // A non-Filter element at that index fails here with ClassCastException.
    return (Filter) this.get(FILTER);
  }

}
