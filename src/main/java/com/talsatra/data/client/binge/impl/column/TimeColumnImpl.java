/*
 * Column of java.sql.Time values, nulls included, kept in add order; a null sets the null flag,
 * and the transit form is name, null flag, value list.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class TimeColumnImpl extends AbstractColumnImpl<Time> {

  final List<Time> data = new ArrayList<>(1024);

  public TimeColumnImpl(String name) {
    super(name, "bng-tcol");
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
  public Column<Time> add(Time value) {
    if (value == null) {
      hasNulls = true;
    }
    data.add(value);
    return this;
  }

  @Override
  public Object getRep() {
    List<Object> parts = (List<Object>) super.getRep();
    // The list itself is appended, not a copy.
    parts.add(data);
    return parts;
  }
}
