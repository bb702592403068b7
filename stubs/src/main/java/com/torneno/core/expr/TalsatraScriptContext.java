/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr;

import com.torneno.core.expr.fn.PublicFunction;

import java.util.Locale;
import java.util.Map;

/**
 * The context of an evaluation: the locale and the functions that calls resolve to.
 */
public final class TalsatraScriptContext {
  private final Locale locale;
  private final Map<Id, PublicFunction> functions;

  TalsatraScriptContext(Locale locale, Map<Id, PublicFunction> functions) {
    this.locale = locale;
    this.functions = functions;
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * @return the function the id names, or null
   */
  public PublicFunction getFunction(Id id) {
    return functions.get(id);
  }
}
