/*
 * Holds a join path as a list of a leading element followed by one element per join, each a Join
 * or a foreign-key AttrRef appended by add.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Join;
import com.talsatra.data.client.Query.JoinPath;
import com.torneno.types.ads.AttrRef;

import java.util.ArrayList;
import java.util.Collection;

final class JoinPathImpl extends ArrayList<Object> implements JoinPath {

  public JoinPathImpl(Collection<?> c) {
    super(c);
  }

  @Override
  public int getJoinCount() {
    // Example: three elements hold two joins, and getJoin takes the list index directly, so those
    // joins are at 1 and 2, while 0 returns the leading element.
    return this.size() - 1;
  }

  @Override
  public Object getJoin(int joinNumber) {
    return this.get(joinNumber);
  }

  @Override
  public JoinPath add(Join nextJoin) {
    super.add(nextJoin);
    return this;
  }

  @Override
  public JoinPath add(AttrRef nextFkAttr) {
    super.add(nextFkAttr);
    return this;
  }

}
