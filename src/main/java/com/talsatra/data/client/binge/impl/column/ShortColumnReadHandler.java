/*
 * Rebuilds a ShortColumnImpl from the name, null flag and value list its getRep builds.
 */
package com.talsatra.data.client.binge.impl.column;

import com.cognitect.transit.ReadHandler;

import java.util.List;

public class ShortColumnReadHandler implements ReadHandler {

  @Override
  public Object fromRep(Object o) {
    List<Object> list = (List<Object>) o;
    ShortColumnImpl col = new ShortColumnImpl((String) list.get(0));

    col.hasNulls = (boolean) list.get(1);
    // Bypasses add, so values are not converted and hasNulls comes only from the sent flag.
    col.data.addAll((List<Short>) list.get(2));

    return col;
  }

}
