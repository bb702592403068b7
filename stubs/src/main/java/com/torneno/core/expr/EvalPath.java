/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr;

/**
 * Where an evaluation stands; this stand-in evaluates at the top only.
 */
public final class EvalPath {
  private static final EvalPath TOP = new EvalPath();

  private EvalPath() {
  }

  public static EvalPath init() {
    return TOP;
  }
}
