/*
 * Measures elapsed time from System.nanoTime readings: the start is read once in createStarted,
 * and the first stop reading freezes every elapsed value after it.
 */
package com.talsatra.ads.core.base;

import java.util.concurrent.TimeUnit;

/**
 * A {@link Stopwatch} on {@link System#nanoTime()}.
 */
public final class StopwatchImpl implements Stopwatch {

  private static final double NANOS_IN_SECOND = TimeUnit.SECONDS.toNanos(1);

  private final long startNanos;
  /**
   * -1 means the stopwatch is still running.
   */
  private long stopNanos = -1;

  private StopwatchImpl(long startNanos) {
    this.startNanos = startNanos;
  }

  public static Stopwatch createStarted() {
    return new StopwatchImpl(System.nanoTime());
  }

  private long elapsedNanos() {
    // While running, each call reads the clock again; after stop it reuses the frozen reading.
    return (stopNanos < 0 ? System.nanoTime() : stopNanos) - startNanos;
  }

  @Override
  public double elapsedSec() {
    // For example, 1,500,000,000 ns gives 1.5 s, while elapsedMs truncates, so 1,999,999 ns gives
    // 1 ms.
    return elapsedNanos() / NANOS_IN_SECOND;
  }

  @Override
  public long elapsedMs() {
    return TimeUnit.NANOSECONDS.toMillis(elapsedNanos());
  }

  @Override
  public Stopwatch stop() {
    // Only the first stop is recorded, and later calls keep that reading.
    if (stopNanos < 0) {
      stopNanos = System.nanoTime();
    }
    return this;
  }
}
