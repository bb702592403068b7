/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.tree;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;

/**
 * Makes the instances of a special function: unbound, or for the arguments of a parsed call.
 */
public interface SpecialFactory {
  SpecialFunction newInstance();

  SpecialFunction newInstance(TokenText source, Id id, Args args);
}
