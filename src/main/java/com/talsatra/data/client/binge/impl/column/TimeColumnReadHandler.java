/*
 * Rebuilds a TimeColumnImpl from the name, null flag and value list its getRep builds.
 */
package com.talsatra.data.client.binge.impl.column;

import com.cognitect.transit.ReadHandler;

import java.sql.Time;
import java.util.List;

public class TimeColumnReadHandler implements ReadHandler {

  @Override
  public Object fromRep(Object o) {
    List<Object> list = (List<Object>) o;
    TimeColumnImpl col = new TimeColumnImpl((String) list.get(0));

    col.hasNulls = (boolean) list.get(1);
    // Bypasses add, so hasNulls comes only from the sent flag.
    col.data.addAll((List<Time>) list.get(2));

    return col;
  }

}
