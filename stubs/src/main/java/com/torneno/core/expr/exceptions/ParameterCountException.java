/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.exceptions;

import com.torneno.core.expr.portable.Value;

/**
 * A function called with too few or too many arguments.
 */
public class ParameterCountException extends ExpressionRuntimeException {
  public ParameterCountException(String message) {
    super(message);
  }

  public static void check(Value[] args, int min, int max) {
    if (args.length < min || args.length > max) {
      throw new ParameterCountException("Expected " + min + " to " + max + " arguments, but received " + args.length);
    }
  }
}
