/*
 * Stores a sort as the list [property, direction] and reads both back by Query.Sort's slot
 * constants; the direction is not checked against ASC or DESC.
 */
package com.talsatra.data.client.api.query;

import java.util.ArrayList;

final class SortImpl extends ArrayList<Object> implements Query.Sort {
  SortImpl(Property property, String direction) {
    super(2);
    add(property);
    add(direction);
  }

  @Override
  public Object getTarget() {
    return get(Query.Sort.TARGET);
  }

  @Override
  public String getDirection() {
    return (String) get(Query.Sort.DIRECTION);
  }
}
