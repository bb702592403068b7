package com.talsatra.data.hastebin;

@FunctionalInterface
public interface ExtDecoder {
  /**
   * Sentinel object; a fresh instance, so only an identity check against it can match.
   */
  Object UNKNOWN = new Object();

  /**
   * Handle a custom ext type data or return UNKNOWN if you don't know how to decode it.
   *
   * @param etv an extended type value with a String type name and an Object value
   * @return a decoded object or UNKNOWN if etv is not supported by the current decoder
   */
  Object decode(ExtTypedValue etv);
}
