/*
 * Rebuilds a UUIDColumnImpl from the name, null flag and value list its getRep builds.
 */
package com.talsatra.data.client.binge.impl.column;

import com.cognitect.transit.ReadHandler;

import java.util.List;
import java.util.UUID;

public class UUIDColumnReadHandler implements ReadHandler {

  @Override
  public Object fromRep(Object o) {
    List<Object> list = (List<Object>) o;
    UUIDColumnImpl col = new UUIDColumnImpl((String) list.get(0));

    col.hasNulls = (boolean) list.get(1);
    // Bypasses add, so hasNulls comes only from the sent flag.
    col.data.addAll((List<UUID>) list.get(2));

    return col;
  }

}
