/*
 * Names a column for use as a query property. Its extension-typed payload is the bare name string.
 */
package com.talsatra.data.client.api.query;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;

import java.util.Objects;

public class ColumnRef implements Property, ExtTypedValue {

  private final String name;
  
  public static ColumnRef of(String name) {
    // A null name yields null rather than a ColumnRef, so callers must handle a null result.
    if (name == null) {
      return null;
    } else 
      return new ColumnRef(name);
  }
  
  protected ColumnRef(String name) {
    super();
    this.name = name;
  }
  
  public String getName() {
    return name;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o instanceof ColumnRef) {
      ColumnRef other = (ColumnRef) o;
      return Objects.equals(getValue(), other.getValue());
    }
      
    return false;
  }
  
  @Override
  public final int hashCode() {
    return Objects.hash(getValue());
  }
  
  @Override
  public final String toString() {
    return MoreObjects.toStringHelper(this)
        .addValue(name)
        .toString();
  }

  @Override
  public String getTypeName() {
    return HastebinTypeNames.COLUMN_REF_TYPE_NAME;
  }

  @Override
  public Object getValue() {
    return name;
  }
}
