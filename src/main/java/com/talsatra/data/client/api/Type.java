/*
 * Lists the column types the client knows. Each type pairs a short numeric type id with the Java
 * class that carries its values, and the date and time types use the java.sql classes.
 */
package com.talsatra.data.client.api;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.UUID;

/**
 * Enum that is list of column types in client framework
 *
 */
public enum Type {

  Boolean((short) 1, Boolean.class),

  Short((short) 10, Short.class),
  Integer((short) 11, Integer.class),
  Long((short) 12, Long.class),

  Double((short) 20, Double.class),

  Date((short) 50, Date.class),
  Time((short) 51, Time.class),
  Timestamp((short) 52, Timestamp.class),

  UUID((short) 70, UUID.class),
  String((short) 71, String.class),

  Any((short) 99, Object.class);

  private short typeId;
  private Class<?> javaType;

  Type(short typeNumber, Class<?> javaType) {
    this.typeId = typeNumber;
    this.javaType = javaType;
  }

  public short getTypeId() {
    return this.typeId;
  }

  /**
   * The cast is unchecked because the caller chooses T. A mismatch with the stored class surfaces
   * only where the returned Class is used.
   */
  @SuppressWarnings("unchecked")
  public <T> Class<T> getJavaType() {
    return (Class<T>) this.javaType;
  }
}
