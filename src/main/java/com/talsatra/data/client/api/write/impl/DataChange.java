/*
 * Groups row maps under one operation code and writes them as "txe-dcd" with the keys "opCode" and
 * "rows", which DataChangeReadHandler reads back. Equality and hashing cover the code and the rows
 * in list order. The row list belongs to the instance and is filled only by the constructors.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a set of row changes of a single operation type, identified by its op code.
 */
public class DataChange implements ExtTypedValue {

  @VisibleForTesting
  public static final short OP_INSERT = 1;
  public static final short OP_UPDATE = 2;
  public static final short OP_UPSERT = 3;
  public static final short OP_DELETE = 4;

  final short opCode;
  /**
   * The constructors copy rows into this list, so later changes to a caller's collection are not
   * seen, though the row maps themselves are shared.
   */
  final List<Map<String,Object>> elements = new ArrayList<>();

  /**
   * Starts with no rows; equals still tells two empty changes apart by their op code.
   */
  public DataChange(final short opCode) {
    this.opCode = opCode;
  }

  public DataChange(final short opCode, final Map<String, Object> element) {
    this.opCode = opCode;
    elements.add(element);
  }

  /**
   * addAll on a null collection throws a NullPointerException, while an empty one leaves no rows.
   */
  public DataChange(final short opCode, final Collection<Map<String,Object>> elements) {
    this.opCode = opCode;
    this.elements.addAll(elements);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("op", opCode)
        .add("elem", elements)
        .toString();
  }

  @Override
  public int hashCode() {
    return Objects.hash(opCode, elements);
  }

  @Override
  public boolean equals(final Object other) {
    return this == other || other instanceof DataChange && Objects.equals(opCode, ((DataChange) other).opCode)
        && Objects.equals(elements, ((DataChange) other).elements);
  }

  @Override
  public String getTypeName() {
		return "txe-dcd";
  }

  @Override
  public Object getValue() {
    return new HashMap<String,Object>() {{
      put("opCode", opCode);
      // Hands out the internal list itself rather than a copy.
      put("rows", elements);
    }};
  }
}
