/*
 * Column of UUID values kept in add order; a null sets the null flag, and the transit form is
 * name, null flag and value list under tag bng-ucol.
 */
package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UUIDColumnImpl extends AbstractColumnImpl<UUID> {

  static final UUID NULL = UUID.fromString("00000000-0000-0000-0000-000000000000");

  final List<UUID> data = new ArrayList<>(1024);

  public UUIDColumnImpl(String name) {
    super(name, "bng-ucol");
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
  public Column<UUID> add(UUID value) {
    if (value == null) {
      hasNulls = true;
    }
    // A null is stored as a null entry too, so getCount includes it and positions are kept.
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
