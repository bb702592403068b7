package com.talsatra.ads.core.retry;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class StopStrategies {

  private StopStrategies() {
  }

  /**
   * Stops once the time since the first attempt reaches a delay that is read from the supplier at each check,
   * so a changed configuration is taken into account.
   */
  public static StopStrategy stopAfterConfigurableDelay(Supplier<Long> delay, TimeUnit timeUnit) {
    // attemptNumber is ignored. The supplier is read on every check. For example, 2 with SECONDS
    // stops once 2000 ms have passed since the first attempt.
    return (attemptNumber, delaySinceFirstAttemptMs) -> delaySinceFirstAttemptMs >= timeUnit.toMillis(delay.get());
  }
}
