package com.talsatra.data.hastebin;

public interface ExtTypedValue<T> {
  /**
   * Get the type name. This value must align on both ends.
   *
   * @return the type name
   */
  String getTypeName();

  /**
   * @return the encoded value
   */
  T getValue();

  /**
   * Off by default; implementations must override it to opt in.
   */
  default boolean isCacheable() {
    return false;
  }
}
