/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.exceptions;

/**
 * An unchecked error of an expression.
 */
public class ExpressionRuntimeException extends RuntimeException {

  /**
   * A part of an expression that an error can point at.
   */
  public interface SpanProvider {
  }

  public ExpressionRuntimeException(String message) {
    super(message);
  }

  public ExpressionRuntimeException(ScriptException cause) {
    super(cause.getMessage(), cause);
  }
}
