package com.talsatra.ads.core.base;

/**
 * Measures the time elapsed since it was started, until it is stopped.
 */
public interface Stopwatch {

  /**
   * @return the elapsed time in seconds
   */
  double elapsedSec();

  /**
   * @return the elapsed time in milliseconds
   */
  long elapsedMs();

  /**
   * Stops the stopwatch; the elapsed time no longer grows.
   *
   * @return this stopwatch
   */
  Stopwatch stop();
}
