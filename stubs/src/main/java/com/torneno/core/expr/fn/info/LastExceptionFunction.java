/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.fn.info;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Locale;

/**
 * lastexception(): the error an expression caught, as a map of its message and its kind.
 */
public final class LastExceptionFunction {
  private LastExceptionFunction() {
  }

  public static Value buildException(Locale locale, Exception e) {
    return Type.MAP.valueOf(ImmutableDictionary.of(
        "message", Type.STRING.valueOf(e.getMessage()),
        "type", Type.STRING.valueOf(e.getClass().getSimpleName())));
  }
}
