/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr;

/**
 * The domain of a function id: SYS for system functions, FN for public functions.
 */
public enum Domain {
  SYS, FN
}
