/*
 * Identifies a table by a namespace and a name, and compares and hashes on both parts. It also
 * exposes itself as an extension-typed value whose payload is a two-entry map keyed "namespace"
 * and "name".
 */
package com.talsatra.data.client.api;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TableRef implements ExtTypedValue {

  final String namespace;
  final String name;

  public static TableRef of(String namespace, String name) {
    return new TableRef(namespace, name);
  }

  TableRef(String namespace, String name) {
    super();
    this.namespace = namespace;
    this.name = name;
  }

  /**
   * Returns [namespace, name] in that order. ImmutableList.of rejects nulls, so this throws if
   * either part is null.
   */
  public List<String> getRef() {
    return ImmutableList.of(namespace, name);
  }

  public String getNamespace() {
    return this.namespace;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespace, name);
  }

  @Override
  public boolean equals(Object other) {
    // Equality compares both fields null-safely, which matches hashCode.
    return this == other || other instanceof TableRef &&
        Objects.equals(namespace, ((TableRef)other).namespace) &&
        Objects.equals(name, ((TableRef)other).name);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this).
        addValue(namespace).
        addValue(name).
        toString();
  }

  @Override
  public String getTypeName() {
    return "txe-query-table";
  }

  @Override
  public Object getValue() {
    // Builds a fresh map on each call, so editing the result never changes the fields.
    return new HashMap<String, Object>() {{
      put("namespace", namespace);
      put("name", name);
    }};
  }

}
