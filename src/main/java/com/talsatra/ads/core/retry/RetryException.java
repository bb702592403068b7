package com.talsatra.ads.core.retry;

/**
 * Thrown by {@link Retryer#call} when the stop strategy ends the attempts; the cause is the last failure.
 */
public class RetryException extends Exception {

  private final int numberOfFailedAttempts;

  /**
   * The count is 0 when the wait was interrupted before the first attempt or between attempts.
   */
  public RetryException(int numberOfFailedAttempts, Throwable lastFailure) {
    super("Retrying failed to complete successfully after " + numberOfFailedAttempts + " attempts.", lastFailure);
    this.numberOfFailedAttempts = numberOfFailedAttempts;
  }

  public int getNumberOfFailedAttempts() {
    return numberOfFailedAttempts;
  }
}
