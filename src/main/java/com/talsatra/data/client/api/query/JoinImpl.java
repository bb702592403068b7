/*
 * Represents a join as a positional list that holds the joined table, the join target and an
 * options object at fixed indexes.
 */
package com.talsatra.data.client.api.query;

import com.talsatra.data.client.api.TableRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class JoinImpl extends ArrayList<Object> implements Query.Join {

  public JoinImpl(Collection<?> c) {
    super(c);
  }

  @Override
  public TableRef getTable() {
    // The getters cast without checks, so a wrong element type throws ClassCastException here.
    return (TableRef)get(TABLE);
  }

  @Override
  public List<Object> getTarget() {
    return (List<Object>)get(TARGET);
  }

  @Override
  public Query.Options getOptions() {
    return (Query.Options)get(OPTIONS);
  }

  @Override
  public Query.Join filter(Query.Filter filter) {
    // The filter goes into the options object Utils returns for the OPTIONS slot, and returning
    // this allows chaining.
    Query.Options currOptions = Utils.ensureOptions(this, OPTIONS);
    // update filter
    currOptions.filter(filter);

    return this;
  }
}
