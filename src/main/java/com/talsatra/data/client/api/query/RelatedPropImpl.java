/*
 * Stores a related property as a list, reading the join from slot 1 and the target property from
 * slot 2, with slot 0 holding the tag set by RelatedProp.of.
 */
package com.talsatra.data.client.api.query;

import java.util.ArrayList;
import java.util.Collection;

final class RelatedPropImpl extends ArrayList<Object> implements Query.RelatedProp {
  public RelatedPropImpl(Collection<?> c) { super(c); }

  @Override
  public Object getJoin() {
    return get(JOIN);
  }
  @Override
  public Object getTarget() {
    return get(TARGET);
  }
}
