/*
 * Pairs a constraint name with a set of attributes, both public and unchecked.
 */
package com.talsatra.data.schema;

import java.util.Set;

public class AdsUniquenessConstraint {
  public final Set<AdsAttribute> attrs;
  public final String name;

  public AdsUniquenessConstraint(String name, Set<AdsAttribute> attrs) {
    this.name = name;
    this.attrs = attrs;
  }
}
