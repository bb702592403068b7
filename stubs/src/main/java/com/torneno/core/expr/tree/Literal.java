/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.tree;

import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.portable.Value;

/**
 * A literal value.
 */
public class Literal extends Tree {
  private final Value value;

  public Literal(TokenText source, Value value) {
    super(source, null, null);
    this.value = value;
  }

  public Value getValue() {
    return value;
  }

  @Override
  public Value eval(EvalPath evalPath, TalsatraScriptContext context) {
    return value;
  }
}
