/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

/**
 * An item of a list of any type: it holds a value.
 */
public final class Variant {
  private final Value value;

  public Variant(Value value) {
    this.value = value;
  }

  public Value getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Variant && value.equals(((Variant) o).value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
