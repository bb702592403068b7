package com.talsatra.data.client.binge.impl.column;

import com.cognitect.transit.ReadHandler;

import java.util.List;

/**
 * Rebuilds a boolean column from its transit representation: name, null flag and values.
 */
public class BooleanColumnReadHandler implements ReadHandler {

  @Override
  public Object fromRep(Object o) {
    List<Object> list = (List<Object>) o;
    BooleanColumnImpl col = new BooleanColumnImpl((String) list.get(0));

    col.hasNulls = (boolean) list.get(1);
    // Goes through add, so a null value also raises hasNulls; the sent flag can be raised here but
    // never cleared.
    col.addAll((List<Boolean>) list.get(2));

    return col;
  }

}
