/*
 * Numeric column that stores each value as a Long, nulls included, in add order, and serializes as
 * name, null flag and values under tag bng-lcol.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.util.ArrayList;
import java.util.List;

public class LongColumnImpl extends AbstractColumnImpl<Number> {

  final List<Long> data = new ArrayList<>(1024);

  public LongColumnImpl(String name) {
    super(name, "bng-lcol");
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
  public Column<Number> add(Number value) {
    if (value == null) {
      hasNulls = true;
      data.add(null);
    } else {
      // longValue drops any fraction, so 2.9 is stored as 2.
      data.add(value.longValue());
    }
    return this;
  }

  @Override
  public Object getRep() {
    List<Object> parts = (List<Object>) super.getRep();
    parts.add(data);
    return parts;
  }
}
