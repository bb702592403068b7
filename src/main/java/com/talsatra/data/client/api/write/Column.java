package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.Type;

import java.util.HashMap;

import javax.annotation.Nonnull;

/**
 * Column definition
 * @param name name of the column
 * @param type the type
 * @param nullable if the column is nullable
 * @param size the length of the character column
 */
public record Column(
  @Nonnull String name,
  @Nonnull Type type,
  boolean nullable,
  int size) implements IColumn
{
  /**
   * Defaults to nullable true and size 0.
   */
  public Column(@Nonnull String name, @Nonnull Type type) {
    this(name, type, true, 0);
  }

  public Column(@Nonnull String name, @Nonnull Type type, boolean nullable) {
    this(name, type, nullable, 0);
  }

  @Override
  public String getTypeName()
  {
    return "txe-col";
  }

  @Override
  public Object getValue()
  {
    // Inside the anonymous map's initializer, this refers to the map, so the record is reached
    // through that.
    var that = this;
    return new HashMap<String, Object>(){{
      put("name", that.name);
      put("type", that.type.getTypeId());
      put("nullable", that.nullable);
      put("size", that.size);
      // Plain columns send an empty foreign name, so both column kinds produce the same set of
      // keys.
      put("foreignColumnName", "");
    }};
  }
}
