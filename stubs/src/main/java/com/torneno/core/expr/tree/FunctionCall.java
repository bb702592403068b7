/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.tree;

import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.portable.Value;

/**
 * A call of a function of the context on the values of its children.
 */
public class FunctionCall extends TreeEvaluable {
  public FunctionCall(TokenText source, Id id, Tree... args) {
    super(source, id, args);
  }

  @Override
  public Value eval(EvalPath evalPath, TalsatraScriptContext context) throws ScriptException {
    PublicFunction function = context.getFunction(getId());
    if (function == null) {
      throw new ScriptException("Unknown function " + getId());
    }
    Value[] values = new Value[getBody().length];
    for (int i = 0; i < values.length; i++) {
      values[i] = getBody()[i].eval(evalPath, context);
    }
    return function.eval(evalPath, values, context);
  }
}
