/*
 * Tag strings that the query value types return as their extension type names.
 */
package com.talsatra.data.client.api.query;

public interface HastebinTypeNames {

  String COLUMN_REF_TYPE_NAME = "query-col";
  String ALIAS_TYPE_NAME = "query-alias";
  String LOOKUP_TYPE_NAME = "query-lookup";
  String CONTEXT_TYPE_NAME = "query-context";
}
