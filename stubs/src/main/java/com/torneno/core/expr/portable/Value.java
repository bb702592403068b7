/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.portable;

import com.torneno.core.data.Variant;

import java.util.Arrays;
import java.util.Objects;

/**
 * A value of the engine: a Java object and its type.
 */
public final class Value<T> {
  public static final Value<Boolean> TRUE = Type.BOOLEAN.valueOf(true);
  public static final Value<Boolean> FALSE = Type.BOOLEAN.valueOf(false);

  private final Type type;
  private final T value;

  Value(Type type, T value) {
    this.type = type;
    this.value = value;
  }

  public Type getType() {
    return type;
  }

  public T getValue() {
    return value;
  }

  public boolean isNull() {
    return value == null;
  }

  /**
   * @return the value a variant holds, or this value
   */
  public Value getRuntimeValue() {
    return value instanceof Variant ? ((Variant) value).getValue().getRuntimeValue() : this;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Value && type == ((Value<?>) o).type && Objects.deepEquals(value, ((Value<?>) o).value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, value instanceof Object[] ? Arrays.deepHashCode((Object[]) value) : value);
  }

  @Override
  public String toString() {
    return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
  }
}
