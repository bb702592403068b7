/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.reaction;

import com.torneno.core.expr.portable.Value;

/**
 * A reaction: a function with side effects that the engine runs by its key.
 */
public interface ReactionFunction {
  String getKey();

  Value activate(Value[] args);
}
