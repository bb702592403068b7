/*
 * Wraps an alias string as a query property carrying the alias type name. equals and hashCode use
 * only the string, and being final they make any subclass equal to a plain Alias with the same
 * string.
 */
package com.talsatra.data.client.api.query;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;

import java.util.Objects;

/**
 * Refers to a projection of a query by its alias.
 */
public class Alias implements Property, ExtTypedValue {

  private final String value;

  public static Alias of(String value) {
    // A null string gives null, not an Alias wrapping null, so an optional alias can be passed
    // straight through.
    return value == null ? null : new Alias(value);
  }

  protected Alias(String value) {
    this.value = value;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public String getTypeName() {
    return HastebinTypeNames.ALIAS_TYPE_NAME;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof Alias && Objects.equals(value, ((Alias) o).value);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(value);
  }

  @Override
  public final String toString() {
    return MoreObjects.toStringHelper(this).addValue(value).toString();
  }
}
