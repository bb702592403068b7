/*
 * Gathers the tag strings that name each typed value. Several classes here return the same
 * literals directly instead of these constants. A tag changed only here therefore leaves those
 * writers sending the old one.
 */
package com.talsatra.data.client.api.write.impl;

/**
 * Generic interface for all the hastebin type names.
 */
@SuppressWarnings("all")
public interface HastebinTypeNames {
  String TX_DATA_TYPE_NAME = "txe-txd";
  String TABLE_TYPE_NAME = "txe-query-table";
  String COLUMN_TYPE_NAME = "txe-col";
  String UNIQUE_CONSTRAINT_TYPE_NAME = "txe-unq";
  String PK_CONSTRAINT_TYPE_NAME = "txe-pk";
  String LAST_MODIFIED_CONSTRAINT_TYPE_NAME = "txe-lm";
  String SCHEMA_CHANGE_TYPE_NAME = "txe-sc";
  String CHANGE_DETAIL_TYPE_NAME = "txe-dcd";
  String BINGE_CHANGE_TYPE_NAME = "txe-bge";
  String NAMESPACE_TYPE_NAME = "txe-nsp";
  /**
   * Used by both the native and the foreign creation request, which differ only by their foreign
   * fields.
   */
  String TABLE_CREATE_TYPE_NAME = "txe-tbc";
  String TABLE_ALTER_TYPE_NAME = "txe-tba";
  String PROCESS_RESULT_TYPE_NAME = "proc-res";
  String BOOLEAN_COLUMN_TYPE_NAME = "bng-bcol";
  String DATE_COLUMN_TYPE_NAME = "bng-dtcol";
  String DOUBLE_COLUMN_TYPE_NAME = "bng-dbcol";
  String INTEGER_COLUMN_TYPE_NAME = "bng-icol";
  String LONG_COLUMN_TYPE_NAME = "bng-lcol";
  String SHORT_COLUMN_TYPE_NAME = "bng-hcol";
  String STRING_COLUMN_TYPE_NAME = "bng-scol";
  String TIME_COLUMN_TYPE_NAME = "bng-tcol";
  String TIMESTAMP_COLUMN_TYPE_NAME = "bng-tmcol";
  String UUID_COLUMN_TYPE_NAME = "bng-ucol";
}
