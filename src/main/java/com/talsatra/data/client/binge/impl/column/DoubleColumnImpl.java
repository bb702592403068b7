/*
 * Numeric column that stores each value as a Double, nulls included, in add order, and serializes
 * as name, null flag and values under tag bng-dbcol.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.util.ArrayList;
import java.util.List;

public class DoubleColumnImpl extends AbstractColumnImpl<Number> {

  final List<Double> data = new ArrayList<>(1024);

  public DoubleColumnImpl(String name) {
    super(name, "bng-dbcol");
  }

  @Override
  public int getCount() {
   return data.size();
  }

  @Override
  public void reset() {
    super.reset();
    data.clear();;
  }

  @Override
  public Column<Number> add(Number value) {
    if (value == null) {
      hasNulls = true;
      data.add(null);
    } else {
      // Any Number is converted here; an Integer 5 is stored as 5.0.
      data.add(value.doubleValue());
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
