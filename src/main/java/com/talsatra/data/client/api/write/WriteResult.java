/*
 * Wraps a write response map, exposing its transaction id and serving as its own typed value.
 */
package com.talsatra.data.client.api.write;

import com.talsatra.data.hastebin.ExtTypedValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a write result
 */
@SuppressWarnings("all")
public final class WriteResult extends HashMap<String, Object>
  implements ExtTypedValue
{


  public static final String TX_ID = "txId";

  public WriteResult(Map<String, Object> result) {
    super(result);
  }

  public Long getTxId() {
    // Throws ClassCastException if the stored id is not a Long, and returns null when it is
    // absent.
    return (Long) this.get(TX_ID);
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash use only the transaction id, so results with equal ids match whatever else
    // they hold, and two without ids are equal.
    return (o instanceof WriteResult) ? equals((WriteResult)o) : false;
  }

  public boolean equals(WriteResult other) {
    return Objects.equals(this.get(TX_ID), other.get(TX_ID));
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.get(TX_ID));
  }

  @Override
  public String getTypeName()
  {
    return "proc-res";
  }

  @Override
  public Object getValue()
  {
    return this;
  }
}
