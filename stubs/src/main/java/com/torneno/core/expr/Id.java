/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr;

import java.util.Objects;

/**
 * The id of a function: its domain and key, written DOMAIN!key.
 */
public final class Id {
  private final Domain domain;
  private final String key;

  public Id(Domain domain, String key) {
    this.domain = domain;
    this.key = Objects.requireNonNull(key);
  }

  public String getKey() {
    return key;
  }

  /**
   * @return true if the id is in the domain, or has none and the domain is the default one (FN)
   */
  public boolean isDomainOrDefault(Domain other) {
    return domain == other || (domain == null && other == Domain.FN);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Id && domain == ((Id) o).domain && key.equals(((Id) o).key);
  }

  @Override
  public int hashCode() {
    return Objects.hash(domain, key);
  }

  @Override
  public String toString() {
    return domain == null ? key : domain == Domain.FN ? "fn!" + key : domain + "!" + key;
  }
}
