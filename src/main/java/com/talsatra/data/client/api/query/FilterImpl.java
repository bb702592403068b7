/*
 * Stores a filter as a flat list whose first element is the operator string and whose rest are its
 * arguments.
 */
package com.talsatra.data.client.api.query;

import java.util.ArrayList;
import java.util.List;

class FilterImpl extends ArrayList<Object> implements Query.Filter {
  
  FilterImpl() {
    super();
  }
  
  FilterImpl(int capacity) {
    super(capacity);
  }
  
  FilterImpl(List<?> source) {
    super(source);
  }
  
  FilterImpl(String op, List<?> rest) {
    super(rest.size() + 1);
    add(op);
    addAll(rest);
  }

  @Override
  public String getOp() {
    return (String)get(OP);
  }

  @Override
  public List<Object> getArgs() {
    // Returns a live view that writes through to the filter. It throws on an empty filter.
    return subList(1, size());
  }

}
