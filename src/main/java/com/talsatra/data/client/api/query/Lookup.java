package com.talsatra.data.client.api.query;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Datatypes for reference lookup arguments.
 *
 */
public class Lookup implements Property, ExtTypedValue {

  /**
   * Map of primary key values which lookup the referenced row.  Uses the column name as the key with value
   * being the value to match in the referenced table.
   */
  private final Map<String, Object> primaryKey;
  /** Reference column to pick values from */
  private final ColumnRef column;
  /** Reference table to pick from */
  private final TableRef table;

  /**
   * Constructor for a lookup value.
   *
   * @param lookupValue the data to identify a specific row to look up using the primary terms.
   * @param table reference table
   * @param column reference column
   */
  Lookup(Map<String, Object> lookupValue, TableRef table, ColumnRef column) {
    // Each part is checked here, so a LookupBy given nulls fails only when pick() is called.
    Objects.requireNonNull(lookupValue, "Lookup row identifier primary key data must not be null");
    Objects.requireNonNull(table, "TableRef must not be null");
    Objects.requireNonNull(column, "ColumnRef must not be null");
    // Stored by reference. Later changes to the caller's map show up in this lookup and change its
    // hash code.
    this.primaryKey = lookupValue;
    this.table = table;
    this.column = column;
  }

  /**
   * The reference column
   */
  public ColumnRef getColumn() {
    return this.column;
  }
  
  /**
   * Reference table
   */
  public TableRef getTable() {
    return this.table;
  }

  /**
   * Matches the referenced row
   */
  public Map<String, Object> getPrimaryKey() {
    return this.primaryKey;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Lookup)) {
      return false;
    }
    final Lookup other = (Lookup) obj;
    return this.primaryKey.equals(other.primaryKey) && this.table.equals(other.table)
        && this.column.equals(other.column);
  }

  @Override
  public int hashCode() {
    // The table is left out of the hash. Lookups that are equal still hash equally, because equals
    // compares a superset of these fields.
    return Objects.hash(this.primaryKey, this.column);
  }

  @Override
  public final String toString() {
    return MoreObjects.toStringHelper(this)
        .addValue(table)
        .addValue(primaryKey)
        .addValue(column)
        .toString();
  }

  @Override
  public String getTypeName() {
    return HastebinTypeNames.LOOKUP_TYPE_NAME;
  }

  @Override
  public Object getValue() {
    // The keys "primaryKey", "table" and "column" must match those read in LookupReadHandler.
    return new HashMap<String, Object>() {{
      put("primaryKey", Lookup.this.primaryKey);
      put("table", Lookup.this.table);
      put("column", Lookup.this.column);
    }};
  }

  public static LookupBy by(TableRef table, Map<String, Object> pk) {
    return new LookupBy(table, pk);
  }

  /**
   * Intermediate step that holds the table and key until a column is picked.
   */
  public static class LookupBy {
    private final TableRef table;
    private final Map<String, Object> primaryKey;
    LookupBy(TableRef table, Map<String, Object> pk) {
      this.table = table;
      this.primaryKey = pk;
    }

    public Lookup pick(ColumnRef column) {
      return new Lookup(this.primaryKey, this.table, column);
    }
  }

}
