/*
 * Builds a join path as a list of elements. Each add appends one join and returns the path for
 * chaining.
 */
package com.talsatra.data.client.api.query;

import com.talsatra.data.client.api.TableRef;

import java.util.ArrayList;
import java.util.Collection;

final class JoinPathImpl extends ArrayList<Object> implements Query.JoinPath {

  public JoinPathImpl(Collection<?> c) {
    super(c);
  }

  @Override
  public int getJoinCount() {
    // Reports one less than the element count. A path of three elements reports 2, and an empty
    // path reports -1.
    return size() - 1;
  }

  @Override
  public Object getJoin(int joinNumber) {
    // The index goes straight to the list, so 0 returns the first element and an out-of-range
    // index throws.
    return get(joinNumber);
  }

  @Override
  public Query.JoinPath add(Query.Join nextJoin) {
    super.add(nextJoin);
    return this;
  }

  @Override
  public Query.JoinPath add(ColumnRef leftCol, ColumnRef rightCol, TableRef table) {
    super.add(Query.Join.on(leftCol, rightCol, table));
    return this;
  }

  @Override
  public Query.JoinPath add(String leftColName, String rightColName, TableRef table) {
    super.add(Query.Join.on(leftColName, rightColName, table));
    return this;
  }

}
