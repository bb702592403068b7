package com.talsatra.data.hastebin;

/**
 * Return null, not UNKNOWN, for unsupported input, unlike ExtDecoder.
 */
@FunctionalInterface
public interface ExtEncoder {
  /**
   * Handle a custom ext type data.
   *
   * @param data some object that the current encoder can handle
   * @return an extended type value with a String type name and an Object value. return null if you don't know how to handle the input type
   */
  ExtTypedValue encode(Object data);
}
