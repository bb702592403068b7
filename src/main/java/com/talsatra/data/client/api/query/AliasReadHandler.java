/*
 * Transit read handler that turns a decoded string into an Alias.
 */
package com.talsatra.data.client.api.query;

import com.cognitect.transit.ReadHandler;

public class AliasReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    return Alias.of((String) o);
  }
}
