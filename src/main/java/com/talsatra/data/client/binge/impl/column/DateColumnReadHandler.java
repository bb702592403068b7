/*
 * Rebuilds a DateColumnImpl from the name, null flag and value list its getRep builds.
 */
package com.talsatra.data.client.binge.impl.column;

import com.cognitect.transit.ReadHandler;

import java.sql.Date;
import java.util.List;

public class DateColumnReadHandler implements ReadHandler {

  @Override
  public Object fromRep(Object o) {
    List<Object> list = (List<Object>) o;
    DateColumnImpl col = new DateColumnImpl((String) list.get(0));

    col.hasNulls = (boolean) list.get(1);
    // Bypasses add, so hasNulls comes only from the sent flag.
    col.data.addAll((List<Date>) list.get(2));

    return col;
  }

}
