/*
 * Rebuilds a TimestampColumnImpl from the name, null flag and value list that its getRep builds.
 */
package com.talsatra.data.client.binge.impl.column;

import com.cognitect.transit.ReadHandler;

import java.sql.Timestamp;
import java.util.List;

public class TimestampColumnReadHandler implements ReadHandler {

  @Override
  public Object fromRep(Object o) {
    List<Object> list = (List<Object>) o;
    TimestampColumnImpl col = new TimestampColumnImpl((String) list.get(0));

    col.hasNulls = (boolean) list.get(1);
    // Bypasses add, so hasNulls comes only from the sent flag.
    col.data.addAll((List<Timestamp>) list.get(2));

    return col;
  }

}
