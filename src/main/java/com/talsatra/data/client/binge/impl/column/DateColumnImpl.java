/*
 * Column of java.sql.Date values, nulls included, kept in add order; a null sets the null flag,
 * and the transit form is name, null flag, value list.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class DateColumnImpl extends AbstractColumnImpl<Date> {

  final List<Date> data = new ArrayList<>(1024);

  public DateColumnImpl(String name) {
    super(name, "bng-dtcol");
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
  public Column<Date> add(Date value) {
    if (value == null) {
      hasNulls = true;
    }
    data.add(value);
    return this;
  }

  @Override
  public Object getRep() {
    // The list itself is appended, not a copy.
    List<Object> parts = (List<Object>) super.getRep();
    parts.add(data);
    return parts;
  }
}
