/*
 * Transit read handler turning a decoded string into a Context; names outside the three allowed
 * ones throw IllegalArgumentException.
 */
package com.talsatra.data.client.api.query;

import com.cognitect.transit.ReadHandler;

public class ContextReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    return Context.of((String) o);
  }
}
