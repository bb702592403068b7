package com.talsatra.data.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an {@link AdsException}; the error code decides the subclass, so an error keeps its kind when it is
 * rebuilt from the info of another one.
 */
public class AdsExceptionBuilder {

  /** Codes of errors in the user's input: queries, writes, reservations. */
  static final String USER_INPUT_CODE_PREFIX = "APNX-3-1000-";
  /**
   * REQUEST_TOO_LARGE_CODE also starts with this prefix, so build() must test that exact code
   * before testing this prefix.
   */
  static final String QUERY_INPUT_CODE_PREFIX = "APNX-3-1300-";
  /** Codes of writes that break a constraint of a table. */
  static final String CONSTRAINT_CODE_PREFIX = "APNX-3-1100-";
  /** Codes of branch merges that conflict. */
  static final String MERGE_CONFLICT_CODE_PREFIX = "APNX-3-1200-";
  static final String REQUEST_TOO_LARGE_CODE = "APNX-3-1300-00A";

  static final String PARAM_SIZE = "size";
  static final String PARAM_MAX_REQUEST_SIZE = "maxRequestSize";

  private final Map<String, Object> info = new LinkedHashMap<>();
  private final Map<String, Object> params = new LinkedHashMap<>();
  private Throwable cause;
  private Object request;

  public static AdsExceptionBuilder builder() {
    return new AdsExceptionBuilder();
  }

  public AdsExceptionBuilder code(String code) {
    info.put(AdsException.CODE_KEY, code);
    return this;
  }

  public AdsExceptionBuilder message(String message) {
    info.put(AdsException.MESSAGE_KEY, message);
    return this;
  }

  public AdsExceptionBuilder retryable(boolean retryable) {
    info.put(AdsException.RETRYABLE_KEY, retryable);
    return this;
  }

  public AdsExceptionBuilder cause(Throwable cause) {
    this.cause = cause;
    return this;
  }

  public AdsExceptionBuilder request(Object request) {
    this.request = request;
    return this;
  }

  /**
   * Parameters are merged, and a later key replaces an earlier one. A null map is ignored.
   */
  public AdsExceptionBuilder params(Map<String, ?> params) {
    if (params != null) {
      this.params.putAll(params);
    }
    return this;
  }

  /**
   * Takes the code, message, retryable flag, parameters and last transaction id of an error info map.
   */
  @SuppressWarnings("unchecked")
  public AdsExceptionBuilder info(Map<String, ?> info) {
    if (info == null) {
      return this;
    }
    // Null values are skipped, so they never clear a value set earlier. A params entry that is not
    // a map is kept as a plain info value, and build() replaces it if any parameter was set.
    info.forEach((key, value) -> {
      if (AdsException.PARAMS_KEY.equals(key) && value instanceof Map) {
        params((Map<String, ?>) value);
      } else if (value != null) {
        this.info.put(key, value);
      }
    });
    return this;
  }

  public AdsExceptionBuilder requestSize(int requestSize) {
    params.put(PARAM_SIZE, requestSize);
    return this;
  }

  public AdsExceptionBuilder requestSizeLimit(int requestSizeLimit) {
    params.put(PARAM_MAX_REQUEST_SIZE, requestSizeLimit);
    return this;
  }

  public AdsException build() {
    Map<String, Object> all = new LinkedHashMap<>(info);
    // An error with no code still gets one, so the code lookup below never sees null.
    all.putIfAbsent(AdsException.CODE_KEY, AdsException.UNKNOWN_CODE);
    // The params key is written only when there are parameters, so an error without any has no
    // params entry.
    if (!params.isEmpty()) {
      all.put(AdsException.PARAMS_KEY, new LinkedHashMap<>(params));
    }
    // The code is compared as text, so a code of another type still matches. The exact code comes
    // before the prefixes; moved below the query-input test, it would build an
    // AdsUserInputException.
    String code = String.valueOf(all.get(AdsException.CODE_KEY));
    if (REQUEST_TOO_LARGE_CODE.equals(code)) {
      return new AdsRequestTooLargeException(all, cause, request);
    } else if (code.startsWith(CONSTRAINT_CODE_PREFIX)) {
      return new AdsConstraintException(all, cause, request);
    } else if (code.startsWith(MERGE_CONFLICT_CODE_PREFIX)) {
      return new AdsMergeConflictException(all, cause, request);
    } else if (code.startsWith(USER_INPUT_CODE_PREFIX) || code.startsWith(QUERY_INPUT_CODE_PREFIX)) {
      return new AdsUserInputException(all, cause, request);
    }
    return new AdsException(all, cause, request);
  }
}
