package com.talsatra.data.client;

import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An error of the data server or of the client talking to it. Its info map holds the error code, the message,
 * whether the request may be retried, the error parameters and the last transaction id the server had seen.
 */
public class AdsException extends RuntimeException {

  public static final String CODE_KEY = "code";
  public static final String MESSAGE_KEY = "message";
  public static final String RETRYABLE_KEY = "retryable";
  public static final String PARAMS_KEY = "params";
  public static final String LAST_TX_ID_KEY = "lastTxId";

  /**
   * Used as the code when the info map has none.
   */
  static final String UNKNOWN_CODE = "APNX-3-0300-000";

  private final Map<String, Object> info;
  /**
   * Transient, so the request is not serialized with the exception.
   */
  private final transient Object request;

  public AdsException(Map<String, ?> info) {
    this(info, null, null);
  }

  protected AdsException(Map<String, ?> info, Throwable cause, Object request) {
    super(String.valueOf(info.get(MESSAGE_KEY)), cause);
    // info must be non-null. The copy means later changes to the caller's map do not reach this
    // exception.
    Map<String, Object> copy = new LinkedHashMap<>(info);
    copy.remove(null);
    copy.putIfAbsent(CODE_KEY, UNKNOWN_CODE);
    // Absent retryable means not retryable.
    copy.putIfAbsent(RETRYABLE_KEY, false);
    this.info = Collections.unmodifiableMap(copy);
    this.request = request;
  }

  public String getCode() {
    return String.valueOf(info.get(CODE_KEY));
  }

  public boolean isRetryable() {
    // Only Boolean true counts; the string "true" is not retryable.
    return Boolean.TRUE.equals(info.get(RETRYABLE_KEY));
  }

  /**
   * @return the last transaction id known to the server when the error happened, or null
   */
  public Long getLastTxId() {
    Object lastTxId = info.get(LAST_TX_ID_KEY);
    // Any Number is accepted; for example, Integer 7 gives 7L.
    return lastTxId instanceof Number ? ((Number) lastTxId).longValue() : null;
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getParams() {
    Object params = info.get(PARAMS_KEY);
    return params instanceof Map ? (Map<String, Object>) params : ImmutableMap.of();
  }

  public Map<String, Object> getInfo() {
    return info;
  }

  /**
   * @return the request that failed, if known
   */
  public Object getRequest() {
    return request;
  }

  @Override
  public String toString() {
    return getClass().getName() + ": [" + getCode() + "] " + getMessage();
  }
}
