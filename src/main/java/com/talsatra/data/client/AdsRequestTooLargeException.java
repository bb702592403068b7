package com.talsatra.data.client;

import java.util.Map;

/**
 * A request larger than the limit of the data server.
 */
public class AdsRequestTooLargeException extends AdsUserInputException {

  /**
   * The builder picks this class only for the exact code REQUEST_TOO_LARGE_CODE.
   */
  public AdsRequestTooLargeException(Map<String, ?> info) {
    super(info);
  }

  protected AdsRequestTooLargeException(Map<String, ?> info, Throwable cause, Object request) {
    super(info, cause, request);
  }
}
