/*
 * Column of java.sql.Timestamp values, nulls included, kept in add order; a null sets the null
 * flag, and the transit form is name, null flag, value list under tag bng-tmcol.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class TimestampColumnImpl extends AbstractColumnImpl<Timestamp> {

  final List<Timestamp> data = new ArrayList<>(1024);

  public TimestampColumnImpl(String name) {
    super(name, "bng-tmcol");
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
  public Column<Timestamp> add(Timestamp value) {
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
