/*
 * Carries a binge identifier and a one-byte state, and exposes them as the typed value "txe-bge"
 * whose map holds "id" and "st", the keys BingeChangeReadHandler reads back. Equality and hashing
 * use both fields. The one-argument constructor uses identifier 0, so every state-only change
 * compares equal to another with the same state.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;

import java.util.HashMap;
import java.util.Objects;

/**
 * Represents a change to a binge  that is passed to the Transaction Engine. Either indicates the start,
 * end, or identifies an in progress Binge.
 */
public class BingeChange implements ExtTypedValue, Cloneable {

  final long identifier;
  final byte state;

  public BingeChange(final long identifier, final byte state) {
    this.identifier = identifier;
    this.state = state;
  }

  public BingeChange(final byte state) {
    this(0L, state);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("identifier", identifier)
        .add("state", state)
        .toString();
  }

  @Override
  public int hashCode() {
    return Objects.hash(identifier, state);
  }

  @Override
  public boolean equals(final Object other) {
    return this == other || other instanceof BingeChange && Objects.equals(identifier, ((BingeChange) other).identifier)
        && Objects.equals(state, ((BingeChange) other).state);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Builds a fresh instance instead of calling super.clone, so the declared
    // CloneNotSupportedException is never thrown.
    return new BingeChange(identifier, state);
  }

  @Override
  public String getTypeName() {
		return "txe-bge";
  }


  @Override
  public Object getValue() {
    return new HashMap<String,Object>() {{
      // The identifier boxes as a Long and the state as a Byte, which match the primitive casts in
      // the read handler.
      put("id", identifier);
      put("st", state);
    }};
  }
}
