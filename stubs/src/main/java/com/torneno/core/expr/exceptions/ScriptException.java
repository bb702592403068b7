/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.exceptions;

/**
 * An error in evaluating an expression.
 */
public class ScriptException extends Exception {
  public ScriptException(String message) {
    super(message);
  }
}
