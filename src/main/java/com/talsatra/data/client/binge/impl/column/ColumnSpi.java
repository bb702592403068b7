/*
 * Exposes a column's name and its count of stored values.
 */
package com.talsatra.data.client.binge.impl.column;

public interface ColumnSpi {

  int getCount();
  String getName();
}
