package com.talsatra.ads.core.retry;

public final class WaitStrategies {

  private static final long EXPONENTIAL_MULTIPLIER_MS = 1L;
  private static final long EXPONENTIAL_MAX_WAIT_MS = 1000L;

  private WaitStrategies() {
  }

  /**
   * Waits 2^attempt ms after each failed attempt, at most one second.
   */
  public static WaitStrategy exponentialWait() {
    // Attempt 1 waits 2 ms, attempt 3 waits 8 ms, and from attempt 10 on the wait is 1000 ms. The
    // shift is clamped to 30 because a long shift by 64 or more wraps around.
    return attemptNumber -> Math.min(EXPONENTIAL_MULTIPLIER_MS << Math.min(attemptNumber, 30), EXPONENTIAL_MAX_WAIT_MS);
  }

  public static WaitStrategy fixedWait(long sleepTimeMs) {
    return attemptNumber -> sleepTimeMs;
  }
}
