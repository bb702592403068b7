/*
 * Collects retry settings through chained setters, where the last call wins, and passes them
 * unchanged to a Retryer in build. The defaults retry no exception, wait nothing and stop after
 * the first failure, so an unconfigured retryer makes one attempt.
 */
package com.talsatra.ads.core.retry;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

/**
 * Builds a {@link Retryer}. With no stop strategy a retryer makes a single attempt.
 */
public class RetryerBuilder<V> {

  /**
   * With alwaysFalse, every exception of the callable is wrapped in ExecutionException instead of
   * being retried.
   */
  private Predicate<Throwable> retryIfException = Predicates.alwaysFalse();
  private WaitStrategy waitStrategy = WaitStrategies.fixedWait(0L);
  /**
   * Stops at every check, so even a retryable failure ends with a RetryException after attempt 1.
   */
  private StopStrategy stopStrategy = (attemptNumber, delaySinceFirstAttemptMs) -> true;
  /**
   * A default of 0 means Retryer does not sleep before the first attempt.
   */
  private long delayMs;

  private RetryerBuilder() {
  }

  public static <V> RetryerBuilder<V> newBuilder() {
    return new RetryerBuilder<>();
  }

  public RetryerBuilder<V> retryIfException(Predicate<Throwable> predicate) {
    this.retryIfException = predicate;
    return this;
  }

  public RetryerBuilder<V> withWaitStrategy(WaitStrategy waitStrategy) {
    this.waitStrategy = waitStrategy;
    return this;
  }

  public RetryerBuilder<V> withStopStrategy(StopStrategy stopStrategy) {
    this.stopStrategy = stopStrategy;
    return this;
  }

  /**
   * @param delayMs time to sleep before the first attempt
   */
  public RetryerBuilder<V> withDelay(long delayMs) {
    this.delayMs = delayMs;
    return this;
  }

  /**
   * R is independent of V, so the builder's type parameter does not fix the result type.
   */
  public <R> Retryer<R> build() {
    return new Retryer<>(retryIfException, waitStrategy, stopStrategy, delayMs);
  }
}
