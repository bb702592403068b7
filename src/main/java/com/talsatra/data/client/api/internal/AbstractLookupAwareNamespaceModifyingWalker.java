package com.talsatra.data.client.api.internal;

import com.talsatra.data.client.api.query.Lookup;

/**
 * Allows structures containing Lookup objects to be walked through and modify namespaces
 */
public abstract class AbstractLookupAwareNamespaceModifyingWalker extends AbstractNamepaceModifyingWalker {

  public AbstractLookupAwareNamespaceModifyingWalker(String suffix) {
    super(suffix);
  }

  /**
   * Builds a new Lookup with the table namespace replaced. The same primary key map and column are
   * reused.
   */
  protected Lookup getReplaced(Lookup original) {
    return Lookup.by(getReplaced(original.getTable()), original.getPrimaryKey())
        .pick(original.getColumn());
  }
}
