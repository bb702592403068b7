/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

/**
 * A node of a parsed expression: its source, its id if it calls a function, and its children.
 */
public abstract class Tree implements ExpressionRuntimeException.SpanProvider {
  protected final TokenText source;
  private final Id id;
  private final Tree[] body;

  protected Tree(TokenText source, Id id, Tree[] body) {
    this.source = source;
    this.id = id;
    this.body = body == null ? new Tree[0] : body;
  }

  public TokenText getSource() {
    return source;
  }

  public Id getId() {
    return id;
  }

  public Tree[] getBody() {
    return body;
  }

  /**
   * Evaluates this node in the context.
   */
  public abstract Value eval(EvalPath evalPath, TalsatraScriptContext context) throws ScriptException;

  @Override
  public String toString() {
    return String.valueOf(source);
  }
}
