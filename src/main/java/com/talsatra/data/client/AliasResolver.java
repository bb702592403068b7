package com.talsatra.data.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces some aliases with values.
 *
 * This class is deprecated.
 */
@Deprecated
public class AliasResolver {

  /**
   * alias -> value.
   */
  @SuppressWarnings("TypeMayBeWeakened")
  protected final Map<String, Info> aliases = new HashMap<>(256);

  /**
   * No longer supported; always throws {@link UnsupportedOperationException}.
   *
   * @param source A source of the aliases.
   * @param newAliases new aliases.
   */
  @Deprecated
  final public void register(String source, Map<String, Object> newAliases) {
    throw new UnsupportedOperationException();
  }

  protected boolean isEmpty() {
    return aliases.isEmpty();
  }

  /**
   * No longer supported; always throws {@link UnsupportedOperationException}.
   *
   * @param ref Reference to an alias or a record holding aliases.
   * @return never returns normally.
   */
  @Deprecated
  final public Object resolve(Object ref) {
    throw new UnsupportedOperationException();
  }

  /**
   * Overwrites any earlier entry for the same alias, so the last call wins and the old source is
   * lost.
   */
  protected void put(String alias, Info info) {
    aliases.put(alias, info);
  }

  /**
   * Returns null both for an unknown alias and for one stored with a null Info.
   */
  protected Info get(String alias) {
    return aliases.get(alias);
  }

  /**
   * Keeps each value together with the source that supplied it; both fields are set once.
   */
  protected static final class Info {
    final String source;
    final Object value;

    Info(String source, Object value) {
      this.source = source;
      this.value = value;
    }
  }
}
