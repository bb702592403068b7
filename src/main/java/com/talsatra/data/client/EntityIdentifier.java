package com.talsatra.data.client;

import static java.lang.String.format;

/**
 * <p>Entity identifier, see {@link CustomId}, or its expected serialized representations:
 * {@link String} for a uuid or a {@link Long} for an id.</p>
 */
public interface EntityIdentifier {


  static Long of(Long id) {
    return id;
  }

  static String of(String uuid) {
    return uuid;
  }

  static CustomId of(CustomId customId) {
    return customId;
  }

  /**
   * Null counts as valid; any other value must be exactly Long, String or CustomId, so an Integer
   * 5 is rejected.
   */
  static boolean isValid(Object identifier) {
    return identifier == null
      || identifier instanceof Long
      || identifier instanceof String
      || identifier instanceof CustomId;
  }

  static void ensureType(Object identifier) {
    // The type name is worked out first so the message can also report null.
    final String typeName = identifier == null ? "null" : identifier.getClass().getSimpleName();
    if (!EntityIdentifier.isValid(identifier)) {
      throw new IllegalArgumentException(format("invalid identifier type: %s", typeName));
    }
  }

}
