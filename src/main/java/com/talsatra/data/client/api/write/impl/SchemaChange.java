/*
 * Collects the schema requests of one transaction in five ordered lists plus an optional binge
 * marker, and serves as an extension value tagged "txe-sc". getValue flattens native and foreign
 * creates under a single "creates" key, and SchemaChangeReadHandler splits that list back by type.
 * The map keys written here and read there must stay in step.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/** Represents any schema change record - create, alter or drop a table or namespace. */
class SchemaChange implements ExtTypedValue {
  /**
   * Each list keeps insertion order, and partition and the serialized output both follow that
   * order.
   */
  final List<NamespaceRequest> namespaces;
  final List<CreateNativeTableRequest> tableCreates;
  final List<CreateForeignTableRequest> foreignTableCreates;
  final List<AlterTableRequest> tableAlters;
  final List<TableRef> tableDrops;

  //Non-Null if there is a Binge
  BingeChange bingeChange;

  SchemaChange() {
    namespaces = new ArrayList<>();
    tableCreates = new ArrayList<>();
    foreignTableCreates = new ArrayList<>();
    tableAlters = new ArrayList<>();
    tableDrops = new ArrayList<>();
  }

  /** Copy constructor */
  SchemaChange(SchemaChange other) {
    this();
    // The copy gets its own lists, so later adds to either object do not affect the other, but the
    // request objects in them are shared; add clones the binge marker.
    this.add(other);
  }

  /**
   * Add another SchemaChange object to this one.
   * @param other The other one.
   */
  void add(SchemaChange other) {
    // Appends other's entries after this one's and keeps duplicates. A non-null binge in other
    // replaces this one's, so when several are merged the last binge wins; a null binge in other
    // leaves this one's in place.
    namespaces.addAll(other.namespaces);
    tableCreates.addAll(other.tableCreates);
    foreignTableCreates.addAll(other.foreignTableCreates);
    tableAlters.addAll(other.tableAlters);
    tableDrops.addAll(other.tableDrops);
    if (other.bingeChange != null) {
      try {
        bingeChange = (BingeChange) other.bingeChange.clone();
      } catch (CloneNotSupportedException ignored) {
        // bingeChange is left unchanged
      }
    }
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespaces, tableCreates, foreignTableCreates, tableAlters, tableDrops, bingeChange);
  }

  @Override
  public boolean equals(Object other) {
    return this == other || other instanceof SchemaChange &&
      Objects.equals(this.namespaces, ((SchemaChange) other).namespaces) &&
      Objects.equals(this.tableCreates, ((SchemaChange) other).tableCreates) &&
      Objects.equals(this.foreignTableCreates, ((SchemaChange) other).foreignTableCreates) &&
      Objects.equals(this.tableAlters, ((SchemaChange) other).tableAlters) &&
      Objects.equals(this.tableDrops, ((SchemaChange) other).tableDrops) &&
      Objects.equals(bingeChange, ((SchemaChange) other).bingeChange);
  }

  public int size() {
    // Counts each request once and the binge as one more, e.g. two namespaces, one drop and a
    // binge give 4.
    return namespaces.size() + tableCreates.size() + foreignTableCreates.size() + tableAlters.size() + tableDrops.size() + (bingeChange == null ? 0 : 1);
  }

  public boolean isEmpty() {
    return namespaces.isEmpty() && tableCreates.isEmpty()  && foreignTableCreates.isEmpty() && tableAlters.isEmpty() && tableDrops.isEmpty() && bingeChange == null;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("namespaces", namespaces)
      .add("tblCreate", tableCreates)
      .add("foreignTblCreate", foreignTableCreates)
      .add("tblAlters", tableAlters)
      .add("tblDrops", tableDrops)
      .add("bingeChanges", bingeChange)
      .toString();
  }

  public String getTypeName() {
    return "txe-sc";
  }

  public Object getValue() {
    return new HashMap<String, Object>() {
      {
        put("namespaces", namespaces);
        // Native creates are listed before foreign ones; the read handler tells them apart by
        // instanceof, not by position.
        List<CreateTableRequest> allCreates = new ArrayList<>(tableCreates);
        allCreates.addAll(foreignTableCreates);
        put("creates", allCreates);
        put("alters", tableAlters);
        put("drops", tableDrops);
        put("bc", bingeChange);
      }
    };
  }
}
