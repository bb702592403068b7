/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.portable;

import com.torneno.type.TalsatraTypeLong;

/**
 * The type of a value, with the id its typed values carry.
 */
public final class Type {
  public static final Type INTEGER = new Type("Integer", TalsatraTypeLong.INTEGER);
  public static final Type DOUBLE = new Type("Decimal", TalsatraTypeLong.DOUBLE);
  public static final Type STRING = new Type("Text", TalsatraTypeLong.STRING);
  public static final Type BOOLEAN = new Type("Boolean", TalsatraTypeLong.BOOLEAN);
  public static final Type DICTIONARY = new Type("Dictionary", TalsatraTypeLong.DICTIONARY);
  public static final Type MAP = new Type("Map", TalsatraTypeLong.MAP);
  public static final Type LIST_OF_VARIANT = new Type("List of Variant", TalsatraTypeLong.LIST_OF_VARIANT);
  public static final Type LIST_OF_DICTIONARY = new Type("List of Dictionary", TalsatraTypeLong.LIST_OF_DICTIONARY);
  public static final Type VARIANT = new Type("Any Type", TalsatraTypeLong.VARIANT);
  public static final Type TYPE = new Type("Type", TalsatraTypeLong.TYPE);
  public static final Type DEFERRED = new Type("Deferred", TalsatraTypeLong.DEFERRED);

  private static final Type[] ALL =
      {INTEGER, DOUBLE, STRING, BOOLEAN, DICTIONARY, MAP, LIST_OF_VARIANT, LIST_OF_DICTIONARY, VARIANT, TYPE, DEFERRED};

  private final String name;
  private final Long typeId;

  private Type(String name, Long typeId) {
    this.name = name;
    this.typeId = typeId;
  }

  public <T> Value<T> valueOf(T value) {
    return new Value<>(this, value);
  }

  public Long getTypeId() {
    return typeId;
  }

  /**
   * @return the type with the id
   */
  public static Type of(Long typeId) {
    for (Type type : ALL) {
      if (type.typeId.equals(typeId)) {
        return type;
      }
    }
    return VARIANT;
  }

  @Override
  public String toString() {
    return name;
  }
}
