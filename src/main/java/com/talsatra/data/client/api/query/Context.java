/*
 * Represents one of three fixed context properties, user, username or groups, for use in queries.
 * It is serialized as an extension-typed value whose payload is the name string.
 */
package com.talsatra.data.client.api.query;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

public class Context implements Property, ExtTypedValue {

  private static final String USER = "user";
  private static final String USERNAME = "username";
  private static final String GROUPS = "groups";
  /**
   * Whitelist checked by of(). The three named factories skip the check because they pass these
   * constants.
   */
  private static final List<String> CONTEXTS = ImmutableList.of(USER, USERNAME, GROUPS);

  private final String value;

  public static Context user() {
    return new Context(USER);
  }

  public static Context username() {
    return new Context(USERNAME);
  }

  public static Context groups() {
    return new Context(GROUPS);
  }

  public static Context of(String value) {
    // Null is rejected as well, since the list holds no null.
    if (!CONTEXTS.contains(value)) {
      throw new IllegalArgumentException(String.format("Invalid context provided: %s", value));
    }

    return new Context(value);
  }

  /**
   * Private, so every instance holds one of the three names in CONTEXTS.
   */
  private Context(String value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    // Equality depends only on the name string, and hashCode matches it.
    if (o instanceof Context) {
      Context other = (Context) o;
      return Objects.equals(value, other.value);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hash(value);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .addValue(value)
        .toString();
  }

  @Override
  public String getTypeName() {
    return HastebinTypeNames.CONTEXT_TYPE_NAME;
  }

  @Override
  public Object getValue() {
    return value;
  }
}
