/*
 * String column that keeps its values, nulls included, in add order and serializes as name, null
 * flag and value list under tag bng-scol.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.util.ArrayList;
import java.util.List;

public class StringColumnImpl extends AbstractColumnImpl<String> {

  final List<Object> data = new ArrayList<>(1024);

  public StringColumnImpl(String name) {
    super(name, "bng-scol");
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
  public Column<String> add(String value) {
    if (value == null) {
      hasNulls = true;
    }
    // A null is stored as an entry too, so getCount includes it.
    data.add(value);
    return this;
  }

  @Override
  public Object getRep() {
    List<Object> parts = (List<Object>) super.getRep();
    parts.add(data);
    return parts;
  }
}
