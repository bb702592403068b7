package com.talsatra.ads.core.retry;

import com.google.common.base.Predicate;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Calls a {@link Callable} until it succeeds, its failure is not one to retry, or the stop strategy ends the attempts.
 * A disabled retryer makes a single attempt.
 */
public class Retryer<V> {

  private final Predicate<Throwable> retryIfException;
  private final WaitStrategy waitStrategy;
  private final StopStrategy stopStrategy;
  private final long delayMs;
  private volatile boolean enabled = true;

  Retryer(Predicate<Throwable> retryIfException, WaitStrategy waitStrategy, StopStrategy stopStrategy, long delayMs) {
    this.retryIfException = retryIfException;
    this.waitStrategy = waitStrategy;
    this.stopStrategy = stopStrategy;
    this.delayMs = delayMs;
  }

  /**
   * @return the result of the first successful attempt
   * @throws ExecutionException if an attempt fails with an exception that is not retried; its cause is that exception
   * @throws RetryException if the attempts were stopped; its cause is the last failure
   */
  public V call(Callable<V> callable) throws ExecutionException, RetryException {
    // The initial delay runs before the clock starts, so it does not count toward the stop
    // strategy's elapsed time.
    sleep(delayMs);
    long start = System.currentTimeMillis();
    for (int attemptNumber = 1; ; attemptNumber++) {
      try {
        return callable.call();
      } catch (Exception e) {
        // A failure the predicate rejects ends the call at once, whatever the stop strategy says
        // and whether the retryer is enabled.
        if (!retryIfException.apply(e)) {
          throw new ExecutionException(e);
        }
        // enabled is only checked after a retryable failure. A disabled retryer therefore still
        // makes exactly one attempt.
        if (!enabled || stopStrategy.shouldStop(attemptNumber, System.currentTimeMillis() - start)) {
          throw new RetryException(attemptNumber, e);
        }
        // Only Exception is caught; an Error thrown by the callable propagates without any retry.
        sleep(waitStrategy.computeSleepTimeMs(attemptNumber));
      }
    }
  }

  /**
   * Zero or negative durations skip the sleep.
   */
  private static void sleep(long ms) throws RetryException {
    if (ms <= 0) {
      return;
    }
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      // The interrupt flag is restored before the wait is reported as a RetryException with 0
      // attempts.
      Thread.currentThread().interrupt();
      throw new RetryException(0, e);
    }
  }

  public void disable() {
    enabled = false;
  }

  public void enable() {
    enabled = true;
  }
}
