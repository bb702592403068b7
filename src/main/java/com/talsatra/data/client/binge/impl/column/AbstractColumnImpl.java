package com.talsatra.data.client.binge.impl.column;

import com.talsatra.data.client.binge.api.Column;
import com.cognitect.transit.TaggedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple reference column data structure. See Column interface.
 *
 * Uses Cognitect's TaggedValue interface to facilitate passing column data across the wire. TaggedValue allows
 * us to specify a serialization method for a object.
 */
public abstract class AbstractColumnImpl<T> implements Column<T>, ColumnSpi, TaggedValue {

  private final String name;
  /**
   * Set by add on null input and cleared only by reset; read handlers in this package assign it
   * directly.
   */
  protected boolean hasNulls;
  private final String tag;

  public AbstractColumnImpl(String name, String tag) {
    this.name = name;
    this.tag = tag;
  }

  @Override
  public String getName() {
    return name;
  }

  public boolean isHasNulls() {
    return hasNulls;
  }

  /**
   * Helper method to add a list of values to this column
   */
  @Override
  public Column<T> addAll(T... values) {
    for (T value : values) {
      add(value);
    }

    return this;
  }

  /**
   * Helper method to add a list of values to this column
   */
  @Override
  public Column<T> addAll(List<T> values) {
    for (T value : values) {
      add(value);
    }
    return this;
  }

  /**
   * Resets this column completely. Clears any flags and underlying data structs.
   */
  @Override
  public void reset() {
    hasNulls = false;
  }

  @Override
  public String getTag() {
    return tag;
  }

  @Override
  public Object getRep() {
    // Wire layout is [name, hasNulls], and subclasses append their data list; read handlers read
    // indexes 0, 1 and 2, so this order must not change.
    List<Object> parts = new ArrayList<>();
    parts.add(getName());
    parts.add(isHasNulls());
    return parts;
  }
}
