/*
 * Calls a subclass's hooks on the running thread in an endless loop, re-reading getIntervalSeconds
 * on each pass so the schedule can change at runtime. An interval of zero means disabled, and each
 * switch between zero and nonzero fires onEnable or onDisable once. Every hook runs through
 * safeRun, so an exception is logged and the loop continues.
 */
package com.talsatra.data.server;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public abstract class IntervalTask implements Runnable {
  /**
   * Caps a single sleep so that interval changes are noticed within 5 or 20 seconds.
   */
  private static final int MAX_SLEEP_MS = getEnvToggle("DS_TEST_ENV") ? 5_000 : 20_000;

  private Logger log;
  private final String desc;

  /**
   * @param desc desc of the task for logging/exceptions
   */
  public IntervalTask(Logger log, String desc) {
    this.log = log;
    this.desc = desc;
  }

  @Override
  public void run() {
    long curIntervalMs = getNormalizedIntervalMs();
    // The first onInterval call comes one full interval after start, not immediately.
    long nextExecTimeMs = addSafe(System.currentTimeMillis(), curIntervalMs);
    boolean isEnabled = curIntervalMs != 0;
    if (isEnabled) {
      safeRun("onEnable", this::onEnable);
    } else {
      safeRun("onDisable", this::onDisable);
    }

    while (true) {
      long newIntervalMs = getNormalizedIntervalMs();
      // A changed interval restarts the countdown from now.
      if (curIntervalMs != newIntervalMs) {
        curIntervalMs = newIntervalMs;
        nextExecTimeMs = addSafe(System.currentTimeMillis(), curIntervalMs);
      }

      boolean wasEnabled = isEnabled;
      isEnabled = newIntervalMs != 0;
      if (isEnabled && !wasEnabled) {
        safeRun("onEnable", this::onEnable);
      } else if (wasEnabled && !isEnabled) {
        safeRun("onDisable", this::onDisable);
      }
      if (isEnabled && System.currentTimeMillis() >= nextExecTimeMs) {
        safeRun("onInterval", this::onInterval);
        nextExecTimeMs = addSafe(System.currentTimeMillis(), curIntervalMs);
      }
      try {
        // With a 60s interval the loop sleeps 20000 ms per pass and fires once nextExecTimeMs is
        // reached; a 3s interval sleeps 3000 ms; zero sleeps the cap while waiting to be enabled.
        Thread.sleep(curIntervalMs != 0 && curIntervalMs <= MAX_SLEEP_MS ? curIntervalMs : MAX_SLEEP_MS);
      } catch (InterruptedException e) {
        throw Throwables.propagate(e);
      }
    }
  }

  private void safeRun(String currentFn, Runnable task) {
    try {
      task.run();
    } catch (Throwable e) {
      log.warn(currentFn + " failed for periodic task \"" + desc + "\". " +
              "If the failure continues to happen then preventative action should be taken. " +
              "If the error is infrequent then this message can be ignored.",
              e);
    }
  }

  private long getNormalizedIntervalMs() {
    try {
     // Negative values clamp to zero, which means disabled.
     return TimeUnit.SECONDS.toMillis(Math.max(0, getIntervalSeconds()));
    } catch (Throwable e) {
      log.warn(
              "Failed to get the interval for task \"" + desc + "\". The default interval of 1 hour will be used.", e);
      return TimeUnit.HOURS.toMillis(1);
    }
  }

  private static long addSafe(long now, long intervalMs) {
    Preconditions.checkState(now >= 0 && intervalMs >= 0);
    try {
      return Math.addExact(now, intervalMs);
    } catch (ArithmeticException ignore) {
      // Saturating at Long.MAX_VALUE stops a huge interval from wrapping to a past time, which
      // would make the task fire at once.
      return Long.MAX_VALUE;
    }
  }

  private static boolean getEnvToggle(String name) {
    return Boolean.valueOf(System.getProperty(name)) || Boolean.valueOf(System.getenv(name));
  }

  public abstract long getIntervalSeconds();
  public abstract void onInterval();
  public abstract void onDisable();
  public abstract void onEnable();
}
