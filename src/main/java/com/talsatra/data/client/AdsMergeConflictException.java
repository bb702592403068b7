package com.talsatra.data.client;

import java.util.Map;

/**
 * A branch that cannot be merged because main changed the same rows, or because it was merged or closed already.
 */
public class AdsMergeConflictException extends AdsUserInputException {

  /**
   * As a subclass of AdsUserInputException, this is also caught by handlers of user input errors.
   */
  public AdsMergeConflictException(Map<String, ?> info) {
    super(info);
  }

  protected AdsMergeConflictException(Map<String, ?> info, Throwable cause, Object request) {
    super(info, cause, request);
  }
}
