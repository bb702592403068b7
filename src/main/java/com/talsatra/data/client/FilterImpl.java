package com.talsatra.data.client;

import com.talsatra.data.client.Query.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Caution:</b> This is a {@link java.util.List} that's not treated as a list but as a tuple.</p>
 *
 * <p> In the data service query syntax, {@code ["or", a, b]} is not a collection of three elements
 * but a single tuple of two: {@code "or"} and {@code [a, b]}.</p>
 */
class FilterImpl extends ArrayList<Object> implements Filter {
  FilterImpl() {
    super();
  }

  FilterImpl(int capacity) {
    super(capacity);
  }

  FilterImpl(List<?> source) {
    super(source);
  }

  /**
   * The operator goes at index 0 followed by the arguments. getArgs depends on that layout.
   */
  FilterImpl(String op, List<?> rest) {
    super(rest.size() + 1);
    this.add(op);
    this.addAll(rest);
  }

  @Override
  public String getOp() {
    return (String) this.get(OP);
  }

  @Override
  public List<Object> getArgs() {
    // This is a subList view, so changes through it write into this filter.
    return this.subList(1, this.size());
  }
}
