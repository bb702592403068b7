package com.talsatra.data.client.api.query;

import com.cognitect.transit.Keyword;

import java.util.ArrayList;
import java.util.List;

final class FunctionImpl extends ArrayList<Object> implements Query.Function {

  /**
   * The list is copied. Element 0 must be the Keyword name, and the remaining elements are
   * arguments.
   */
  FunctionImpl(List<?> source) {
    super(source.size());
    addAll(source);
  }

  @Override
  public Keyword getName() {
    return (Keyword)get(0);
  }

  @Override
  public List<Object> getArguments() {
    // Returns a view backed by this list, not a copy. It throws if the list is empty.
    return subList(1, size());
  }
  
  /**
   * Builds nested coalesce calls over the given properties, with the last item
   * as the final fallback value.
   * 
   * Throws an exception if a literal value appears before the last item.
   */
  static Object defaultValue(List<Object> properties) {
    // An empty list throws IndexOutOfBoundsException here. Example: [a, b, 0] becomes coalesce(a,
    // coalesce(b, 0)).
    if(properties.size() == 1) {
      return properties.get(0);
    }
    
    Object property = properties.get(0);
    if(property instanceof Property) {
      return Query.Function.coalesce((Property)property, defaultValue(properties.subList(1,  properties.size())));
    }

    throw new IllegalArgumentException("Literal values are only allowed as the very last item: " + property);
  }
  
}
