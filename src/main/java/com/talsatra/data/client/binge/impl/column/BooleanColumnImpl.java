/*
 * Boolean column that keeps its values, nulls included, in add order and serializes as name, null
 * flag and value list under tag bng-bcol.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.util.ArrayList;
import java.util.List;

public class BooleanColumnImpl extends AbstractColumnImpl<Boolean> {

  final List<Boolean> data = new ArrayList<>(1024);

  public BooleanColumnImpl(String name) {
    super(name, "bng-bcol");
  }

  @Override
  public int getCount() {
   return data.size();
  }

  @Override
  public void reset() {
    super.reset();
    data.clear();
  }

  @Override
  public Column<Boolean> add(Boolean value) {
    if (value == null) {
      hasNulls = true;
    }
    data.add(value);
    return this;
  }

  @Override
  public Object getRep() {
    // The list itself is appended, not a copy, after the superclass's name and null flag.
    List<Object> parts = (List<Object>) super.getRep();
    parts.add(data);
    return parts;
  }
}
