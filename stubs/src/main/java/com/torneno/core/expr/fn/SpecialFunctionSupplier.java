/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.fn;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

import java.util.Map;

/**
 * The special functions that a plug-in adds to the engine, by id.
 */
public class SpecialFunctionSupplier {
  private final Map<Id, SpecialFactory> functions;

  public SpecialFunctionSupplier(Map<Id, SpecialFactory> functions) {
    this.functions = Map.copyOf(functions);
  }

  public Map<Id, SpecialFactory> getFunctions() {
    return functions;
  }
}
