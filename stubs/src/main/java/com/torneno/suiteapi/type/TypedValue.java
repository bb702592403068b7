/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.suiteapi.type;

import java.util.Arrays;
import java.util.Objects;

/**
 * A value of the server API: a type id and a Java object (a map of typed values, an array of typed values, or a
 * plain value).
 */
public final class TypedValue {
  private final Long instanceType;
  private final Object value;

  public TypedValue(Long instanceType, Object value) {
    this.instanceType = instanceType;
    this.value = value;
  }

  public Long getInstanceType() {
    return instanceType;
  }

  public Object getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TypedValue && Objects.equals(instanceType, ((TypedValue) o).instanceType)
        && Objects.deepEquals(value, ((TypedValue) o).value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(instanceType, value instanceof Object[] ? Arrays.deepHashCode((Object[]) value) : value);
  }

  @Override
  public String toString() {
    return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
  }
}
