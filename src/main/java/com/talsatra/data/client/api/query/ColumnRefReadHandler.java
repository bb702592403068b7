/*
 * Transit read handler turning a decoded string into a ColumnRef; a null string yields null.
 */
package com.talsatra.data.client.api.query;

import com.cognitect.transit.ReadHandler;

public class ColumnRefReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    return ColumnRef.of((String) o);
  }
}
