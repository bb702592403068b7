package com.talsatra.data.client.api.query;

import java.util.ArrayList;

final class SecurityFilterImpl extends ArrayList<Object> implements Query.SecurityFilter {
  SecurityFilterImpl(String op) {
    super(1);
    add(op);
  }

  /**
   * Creates a new security filter from the provided filter.
   *
   * @param filter filter to base the security filter off
   */
  SecurityFilterImpl(Query.Filter filter) {
    // The filter is flattened into one list, operator first and then its arguments. For example,
    // eq(p, 5) becomes ["=", p, 5].
    add(filter.getOp());
    addAll(filter.getArgs());
  }
}
