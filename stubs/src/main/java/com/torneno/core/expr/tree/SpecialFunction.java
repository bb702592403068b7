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
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Objects;

/**
 * A function that receives its argument trees: evalWrapped evaluates them and hands their values to eval.
 */
public abstract class SpecialFunction extends TreeEvaluable {
  protected final Args args;
  private final EvalPath lexicalEvalPath;
  private final TalsatraScriptContext lexicalContext;
  private final Type castType;

  protected SpecialFunction(EvalPath lexicalEvalPath, TalsatraScriptContext lexicalContext, TokenText source, Id id,
      Args args) {
    super(source, id, args.getBody());
    this.args = args;
    this.lexicalEvalPath = lexicalEvalPath;
    this.lexicalContext = lexicalContext;
    this.castType = null;
  }

  protected SpecialFunction(SpecialFunction copy, Type castType) {
    super(copy.source, copy.getId(), copy.getBody());
    this.args = copy.args;
    this.lexicalEvalPath = copy.lexicalEvalPath;
    this.lexicalContext = copy.lexicalContext;
    this.castType = castType;
  }

  protected SpecialFunction(SpecialFunction copy, Tree[] body) {
    super(copy.source, copy.getId(), body);
    this.args = copy.args;
    this.lexicalEvalPath = copy.lexicalEvalPath;
    this.lexicalContext = copy.lexicalContext;
    this.castType = copy.castType;
  }

  public abstract SpecialFunction withChildren(Tree[] body);

  public abstract SpecialFunction withCastType(Type castType);

  protected boolean sameCastType(Type other) {
    return Objects.equals(castType, other);
  }

  /**
   * @return this function bound to the lexical path and context it is defined in
   */
  protected abstract Tree defer0(EvalPath lexicalEvalPath, TalsatraScriptContext lexicalContext);

  protected abstract Value eval(EvalPath evalPath, TalsatraScriptContext context, Value[] value) throws ScriptException;

  /**
   * Evaluates the body trees in the context, then the function on their values.
   */
  @SuppressWarnings("unchecked")
  public <T> Value<T> evalWrapped(EvalPath evalPath, TalsatraScriptContext context, Tree[] body) throws ScriptException {
    Value[] values = new Value[body.length];
    for (int i = 0; i < body.length; i++) {
      values[i] = body[i].eval(evalPath, context);
    }
    return eval(evalPath, context, values);
  }

  @Override
  public Value eval(EvalPath evalPath, TalsatraScriptContext context) throws ScriptException {
    return evalWrapped(evalPath, context, getBody());
  }
}
