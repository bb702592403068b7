/*
 * Tests a retryer that retries only IllegalStateException, waits a fixed 5 ms between attempts and
 * stops on a time limit read from a supplier. The cases are success after failures, a stop that
 * keeps the last failure as cause, no retry for other exceptions, and a single attempt once
 * disabled.
 */
package com.talsatra.ads.core.retry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RetryerTest {

  /**
   * The limit is read through a supplier, so each test picks its own: 5 s leaves room for every
   * retry, while 50 ms forces a stop.
   */
  private static Retryer<String> retryer(long timeoutMs) {
    return RetryerBuilder.newBuilder()
        .retryIfException(t -> t instanceof IllegalStateException)
        .withWaitStrategy(WaitStrategies.fixedWait(5L))
        .withStopStrategy(StopStrategies.stopAfterConfigurableDelay(() -> timeoutMs, TimeUnit.MILLISECONDS))
        .build();
  }

  @Test
  void retriesUntilTheCallSucceeds() throws Exception {
    AtomicInteger attempts = new AtomicInteger();

    String result = retryer(5_000).call(() -> {
      // Attempts 1 and 2 throw and attempt 3 returns, so the counter ends at 3.
      if (attempts.incrementAndGet() < 3) {
        throw new IllegalStateException("not yet");
      }
      return "done";
    });

    assertEquals("done", result);
    assertEquals(3, attempts.get());
  }

  @Test
  void stopsAfterTheDelayWithTheLastFailureAsCause() {
    AtomicInteger attempts = new AtomicInteger();

    RetryException e = assertThrows(RetryException.class, () -> retryer(50).call(() -> {
      throw new IllegalStateException("attempt " + attempts.incrementAndGet());
    }));

    // The cause's message carries the number of the final attempt, which shows that the last
    // failure is the one kept.
    assertEquals("attempt " + attempts.get(), e.getCause().getMessage());
  }

  @Test
  void failureThePredicateRefusesIsNotRetried() {
    AtomicInteger attempts = new AtomicInteger();
    IllegalArgumentException failure = new IllegalArgumentException("bad input");

    // IllegalArgumentException fails the retry predicate, so the first failure ends the call as
    // the cause of an ExecutionException, not a RetryException.
    ExecutionException e = assertThrows(ExecutionException.class, () -> retryer(5_000).call(() -> {
      attempts.incrementAndGet();
      throw failure;
    }));

    assertSame(failure, e.getCause());
    assertEquals(1, attempts.get());
  }

  @Test
  void disabledRetryerMakesOneAttempt() {
    AtomicInteger attempts = new AtomicInteger();
    Retryer<String> retryer = retryer(5_000);
    // Even with a predicate that would retry and a 5 s limit, a disabled retryer stops after one
    // attempt and reports RetryException.
    retryer.disable();

    assertThrows(RetryException.class, () -> retryer.call(() -> {
      attempts.incrementAndGet();
      throw new IllegalStateException("down");
    }));
    assertEquals(1, attempts.get());
  }
}
