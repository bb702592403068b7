/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.fn.info;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Value;

/**
 * isnullorempty(value): null, an empty text, an empty list or an empty dictionary.
 */
public final class IsNullOrEmpty {
  private IsNullOrEmpty() {
  }

  public static boolean isNullOrEmpty(Value value) {
    Object o = value == null ? null : value.getValue();
    return o == null
        || (o instanceof String && ((String) o).isEmpty())
        || (o instanceof Object[] && ((Object[]) o).length == 0)
        || (o instanceof Dictionary && ((Dictionary) o).isEmpty());
  }
}
