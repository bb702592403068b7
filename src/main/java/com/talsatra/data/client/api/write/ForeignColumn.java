/*
 * Wraps a plain column together with that column's name in the foreign database. The accessors
 * delegate to the wrapped column, and getValue emits the same map shape as a plain column but with
 * the foreign name filled in.
 */
package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.Type;

import java.util.HashMap;

import javax.annotation.Nonnull;

/**
 * Foreign column definition. A foreign column refers to another column.
 *
 * @param column column
 * @param foreignName column's name in the foreign database
 */
public record ForeignColumn(
  @Nonnull Column column,
  @Nonnull String foreignName
) implements IColumn
{
  public ForeignColumn{
    // A null foreignName fails with a NullPointerException at this call before any emptiness
    // check, and an empty one is rejected.
    if (foreignName.isEmpty()) {
      throw new IllegalArgumentException("foreignName must not be empty");
    }
  }

  @Override
  public String name()
  {
    return column.name();
  }

  @Override
  public Type type()
  {
    return column.type();
  }

  @Override
  public boolean nullable()
  {
    return column.nullable();
  }

  @Override
  public int size()
  {
    return column.size();
  }

  @Override
  public String getTypeName()
  {
    return "txe-col";
  }

  @Override
  public Object getValue()
  {
    var that = this;
    return new HashMap<String, Object>(){{
      put("name", that.column.name());
      put("type", that.column.type().getTypeId());
      put("nullable", that.column.nullable());
      put("size", that.column.size());
      put("foreignColumnName", that.foreignName);
    }};

  }

}
