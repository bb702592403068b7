/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.reaction;

import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.portable.Value;

/**
 * A reaction that also reads the context it runs in.
 */
public interface ContextDependentReactionFunction {
  String getKey();

  Value activate(Value[] args, TalsatraScriptContext context);
}
