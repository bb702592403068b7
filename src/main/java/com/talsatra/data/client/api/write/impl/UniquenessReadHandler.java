/*
 * Rebuilds a Constraint from a decoded list, passing the list together with the code 2.
 */
package com.talsatra.data.client.api.write.impl;

import com.cognitect.transit.ReadHandler;

import java.util.List;

public class UniquenessReadHandler implements ReadHandler {

  @Override
  public Object fromRep(Object o) {
    return new Constraint((List) o, (short) 2);
  }
}
