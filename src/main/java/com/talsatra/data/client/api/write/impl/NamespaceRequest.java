/*
 * Carries a namespace name, an operation code and two version strings, and writes them as
 * "txe-nsp" for NamespaceRequestReadHandler to rebuild. Equality and hashing compare all four
 * fields, and any of the strings may be null.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;

import java.util.HashMap;
import java.util.Objects;

public class NamespaceRequest implements ExtTypedValue {

  /**
   * These are the codes meant for opCode, but the constructor takes any short without checking it.
   */
  public static final short CREATE_OP = 1;
  public static final short EVOLVE_OP = 2;
  public static final short DROP_OP = 3;

  final String name;
  final short opCode;
  final String version;
  final String currVersion;

  public NamespaceRequest(final String name, final short opCode, final String version, final String currVersion){
    this.name = name;
    this.opCode = opCode;
    this.version = version;
    this.currVersion = currVersion;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, opCode, version, currVersion);
  }

  @Override
  public boolean equals(final Object other) {
    return this == other || other instanceof NamespaceRequest && Objects.equals(name, ((NamespaceRequest) other).name)
        && Objects.equals(opCode, ((NamespaceRequest) other).opCode)
        && Objects.equals(version, ((NamespaceRequest) other).version)
        && Objects.equals(currVersion, ((NamespaceRequest) other).currVersion);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("name", name)
        .add("opCode", opCode)
        .add("version", version)
        .add("currVersion", currVersion)
        .toString();
  }

  @Override
  public String getTypeName() {
		return "txe-nsp";
  }


  @Override
  public Object getValue() {
    return new HashMap<String,Object>() {{
      put("name", name);
      // The op code is written under "opType", the key the read handler expects, not under the
      // field's name.
      put("opType", opCode);
      put("version", version);
      put("currVersion", currVersion);
    }};
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  public String getCurrVersion() {
    return currVersion;
  }
}
