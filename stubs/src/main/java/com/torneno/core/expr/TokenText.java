/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr;

/**
 * The source text of a parsed expression.
 */
public final class TokenText {
  private final String text;

  public TokenText(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
