/*
 * Holds an ordered list of column names tagged with one of three constraint codes. The code picks
 * the typed-value name, and the value written is only the column list, so the type name alone
 * tells a reader which kind of constraint it is. PrimaryKeyReadHandler and LastModifiedReadHandler
 * rebuild instances from that list.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a constraint for a table being created. The only options are "PRIMARY_KEY", "UNIQUENESS", and "LAST_MODIFIED".
 * The columns add up in the same order that they are added.
 */
public class Constraint implements ExtTypedValue {

  public static final short PRIMARY_KEY = 1;
  public static final short UNIQUENESS = 2;
  public static final short LAST_MODIFIED = 3;

  /**
   * Filled by copying in the constructor, so later changes to the caller's collection are not
   * seen; duplicate names are kept.
   */
  final List<String> columnNames = new ArrayList<>();
  final short constraintType;

  public Constraint(@NotNull final Collection<? extends String> columnNames, final short constraintType) {
    this.columnNames.addAll(columnNames);
    this.constraintType = constraintType;
  }

  public short getConstraintType() {
    return constraintType;
  }

  /**
   * Returns the internal list itself, so a caller that modifies it also changes this constraint's
   * equality and hash.
   */
  public List<String> getColumnNames() {
    return columnNames;
  }

  @Override
  public int hashCode() {
    return Objects.hash(constraintType, columnNames);
  }

  @Override
  public boolean equals(final Object other) {
    return this == other || other instanceof Constraint && constraintType == ((Constraint) other).constraintType
        && Objects.equals(columnNames, ((Constraint) other).columnNames);
  }

  @Override
  public String getTypeName() {
    // The constructor accepts any code, so a value such as 0 is only rejected here, when the
    // constraint is named for serialisation.
    switch(constraintType) {
    case PRIMARY_KEY: return HastebinTypeNames.PK_CONSTRAINT_TYPE_NAME;
    case UNIQUENESS: return HastebinTypeNames.UNIQUE_CONSTRAINT_TYPE_NAME;
    case LAST_MODIFIED: return HastebinTypeNames.LAST_MODIFIED_CONSTRAINT_TYPE_NAME;
    default:
      throw new IllegalStateException("Unexpected constraint type: " + constraintType);
    }
  }

  @Override
  public Object getValue() {
    return columnNames;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("constType", constraintType)
        .add("cols", columnNames)
        .toString();
  }
}
