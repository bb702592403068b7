package com.talsatra.ads.core.retry;

/**
 * Decides whether to make another attempt.
 */
public interface StopStrategy {

  /**
   * @param attemptNumber the number of attempts made so far
   * @param delaySinceFirstAttemptMs the time since the first attempt started
   * @return true if no more attempts should be made
   */
  boolean shouldStop(int attemptNumber, long delaySinceFirstAttemptMs);
}
