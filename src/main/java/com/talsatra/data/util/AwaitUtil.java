package com.talsatra.data.util;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class AwaitUtil {
    private AwaitUtil() {
    }

    /**
     * Keep calling callable until it returns true, until maximum retries is met.  If callable returns false or raises an exception, continue.
     * Sleep inbetween callable calls.
     *
     * @param maxAttempts   maximum logical attempts to call callable
     * @param retryInterval duration to sleep in between callable calls
     * @param callable      callable to be retried until it is successful enough to return true
     * @param exceptionMsg  exception message to be thrown in the result caallable does not return true within maxAttempts
     */
    public static void awaitFor(int maxAttempts, long retryInterval, Callable<Boolean> callable, String exceptionMsg) {
      // A maxAttempts below 1 makes no calls and throws at once.
      for (int i = 1; i <= maxAttempts; i++) {
        try {
          final boolean ret = callable.call();

          if (ret) {
            return;
          }
        } catch (Exception e) {
          // An exception on the last attempt becomes the cause of the thrown error. A false on the
          // last attempt throws without a cause, after one more sleep.
          if (i == maxAttempts) {
            throw new IllegalStateException(exceptionMsg, e);
          }
        }
        // Guava keeps sleeping through interrupts here and sets the interrupt flag again
        // afterwards.
        Uninterruptibles.sleepUninterruptibly(retryInterval, TimeUnit.MILLISECONDS);
      }
      throw new IllegalStateException(exceptionMsg);
    }
}
