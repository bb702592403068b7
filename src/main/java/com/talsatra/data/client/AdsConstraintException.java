package com.talsatra.data.client;

import java.util.Map;

/**
 * A write that breaks a constraint of a table, such as a duplicate key or a null in a not-null column.
 */
public class AdsConstraintException extends AdsUserInputException {

  /**
   * Takes the same info map as AdsException; only the exception type differs.
   */
  public AdsConstraintException(Map<String, ?> info) {
    super(info);
  }

  protected AdsConstraintException(Map<String, ?> info, Throwable cause, Object request) {
    super(info, cause, request);
  }
}
