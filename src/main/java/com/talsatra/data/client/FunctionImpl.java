/*
 * Wraps a query function call as a list whose first element is the keyword name and whose
 * remaining elements are its arguments.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Function;
import com.torneno.types.ads.Property;
import com.cognitect.transit.Keyword;

import java.util.ArrayList;
import java.util.List;

final class FunctionImpl extends ArrayList<Object> implements Function {

  FunctionImpl(final List<?> source) {
    super(source.size());
    this.addAll(source);
  }

  @Override
  public Keyword getName() {
    return (Keyword) this.get(0);
  }

  @Override
  public List<Object> getArguments() {
    // The arguments are a live subList view, so changes through it change this list.
    return this.subList(1, this.size());
  }

  /**
   * <p>Default value expression using chained {@link Function#coalesce(Property, Object)}
   * function calls. in the same order as in the original {@link List}.</p>
   */
  static Object defaultValue(final List<Object> properties) {
    // Base case: a single item, property or literal, is returned as is; an empty list makes get(0)
    // throw IndexOutOfBoundsException.
    if (properties.size() == 1) {
      return properties.get(0);
    }

    final Object property = properties.get(0);

    // Example: [p1, p2, 0] gives coalesce(p1, coalesce(p2, 0)); every item before the last must be
    // a Property.
    if (property instanceof Property) {
      return Function.coalesce(
        (Property) property, defaultValue(properties.subList(1, properties.size())));
    }

    throw new IllegalArgumentException("Literal values are only allowed as the very last item: " + property);
  }
}
