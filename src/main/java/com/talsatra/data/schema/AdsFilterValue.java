/*
 * Holds a required Java type and value text, and converts the text to a typed object on demand.
 */
package com.talsatra.data.schema;

import java.util.Objects;

public class AdsFilterValue {

  private final Class valueType;
  private final String valueText;

  public AdsFilterValue(Class type, String text) {
    this.valueType = Objects.requireNonNull(type);
    this.valueText = Objects.requireNonNull(text);
  }

  public Class getType() {
    return valueType;
  }

  public String getValue() {
    return valueText;
  }

  /**
   * Every Number subtype parses as Long, so Integer with "42" gives 42L. Boolean gives true only
   * for "true", ignoring case.
   */
  public Object getObjectFromValue() {
    if (Number.class.isAssignableFrom(valueType)) {
      return Long.valueOf(valueText);
    }
    if (Boolean.class.isAssignableFrom(valueType)) {
      return Boolean.valueOf(valueText);
    }
    return valueText;
  }

}
