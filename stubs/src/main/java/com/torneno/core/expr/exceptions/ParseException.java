/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.exceptions;

import com.torneno.core.expr.Id;

/**
 * An expression that is not well formed; it names the part and the function it was found in.
 */
public class ParseException extends ExpressionRuntimeException {
  private SpanProvider span;
  private Id function;

  public ParseException(String message) {
    super(message);
  }

  public ParseException inSpan(SpanProvider span) {
    this.span = span;
    return this;
  }

  public ParseException inFunction(Id function) {
    this.function = function;
    return this;
  }

  @Override
  public String getMessage() {
    return super.getMessage() + (function == null ? "" : " (in " + function + ")") + (span == null ? "" : " at " + span);
  }
}
