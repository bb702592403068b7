/*
 * Stand-in for the Talsatra data server (not the real server): an error that it answers with, as the "err" value
 * whose code the client maps to its exception types.
 */
package com.talsatra.data.standin;

import java.util.LinkedHashMap;
import java.util.Map;

final class StandInError extends RuntimeException {

  // user input errors
  static final String NAMESPACE_EXISTS = "APNX-3-1000-010";
  static final String NAMESPACE_NOT_FOUND = "APNX-3-1000-011";
  static final String NAMESPACE_VERSION_MISMATCH = "APNX-3-1000-012";
  static final String TABLE_EXISTS = "APNX-3-1000-013";
  static final String TABLE_NOT_FOUND = "APNX-3-1000-014";
  static final String UNKNOWN_COLUMN = "APNX-3-1000-015";
  static final String WRONG_VALUE_TYPE = "APNX-3-1000-016";
  static final String BRANCH_NOT_FOUND = "APNX-3-1000-017";
  static final String READ_ONLY_TABLE = "APNX-3-1000-018";
  static final String BINGE_NOT_FOUND = "APNX-3-1000-019";
  static final String INVALID_QUERY = "APNX-3-1300-010";
  static final String NOT_FOUND = "APNX-3-1000-01A";
  static final String COLUMNS_OF_UNEQUAL_LENGTH = "APNX-3-1000-02E";
  // constraint errors
  static final String DUPLICATE_KEY = "APNX-3-1100-001";
  static final String NULL_IN_NOT_NULL_COLUMN = "APNX-3-1100-002";
  static final String ROW_NOT_FOUND = "APNX-3-1100-003";
  static final String MISSING_PRIMARY_KEY = "APNX-3-1100-004";
  // merge conflicts
  static final String MERGE_CONFLICT = "APNX-3-1200-001";
  // server errors
  static final String INTERNAL = "APNX-3-0300-000";

  private final String code;
  private final Map<String, Object> params = new LinkedHashMap<>();

  StandInError(String code, String message) {
    super(message);
    this.code = code;
  }

  StandInError param(String key, Object value) {
    params.put(key, value == null ? null : value.toString());
    return this;
  }

  String getCode() {
    return code;
  }

  Map<String, Object> getParams() {
    return params;
  }

  boolean isUserError() {
    return !INTERNAL.equals(code);
  }

  Map<String, Object> info(long lastTxId) {
    Map<String, Object> info = new LinkedHashMap<>();
    info.put("code", code);
    info.put("message", getMessage());
    info.put("retryable", false);
    info.put("params", params);
    info.put("lastTxId", lastTxId);
    return info;
  }
}
