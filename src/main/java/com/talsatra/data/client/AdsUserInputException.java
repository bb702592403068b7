package com.talsatra.data.client;

import java.util.Map;

/**
 * A request that the data server refuses because of its input; retrying it does not help.
 */
public class AdsUserInputException extends AdsException {

  /**
   * The builder picks this class for the user-input and query-input code prefixes.
   */
  public AdsUserInputException(Map<String, ?> info) {
    super(info);
  }

  protected AdsUserInputException(Map<String, ?> info, Throwable cause, Object request) {
    super(info, cause, request);
  }
}
