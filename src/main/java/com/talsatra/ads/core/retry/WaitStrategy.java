package com.talsatra.ads.core.retry;

/**
 * Decides how long to sleep before the next attempt.
 */
public interface WaitStrategy {

  /**
   * @param attemptNumber the number of attempts made so far
   * @return the time to sleep in milliseconds
   */
  long computeSleepTimeMs(int attemptNumber);
}
