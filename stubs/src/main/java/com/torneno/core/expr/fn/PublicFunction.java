/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.fn;

import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

/**
 * A function evaluated on the values of its arguments.
 */
public abstract class PublicFunction {
  public abstract Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException;
}
