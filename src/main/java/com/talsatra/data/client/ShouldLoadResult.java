/*
 * Immutable holder for the JSON reply to a shouldload call, built by Jackson through the annotated
 * constructor, whose property names must match the reply's keys. It reports whether a load should
 * proceed, the expected load size, the free disk space and the disk usage percentage, each exposed
 * through a plain getter.
 */
package com.talsatra.data.client;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The resulting json of a shouldload call
 */
public final class ShouldLoadResult {
  private final boolean shouldLoad;
  private final long expectedLoadSize;
  private final long diskSpaceAvailable;
  private final double diskSpaceUsagePercent;

  @JsonCreator
  public ShouldLoadResult(
    @JsonProperty("shouldLoad") boolean shouldLoad,
    @JsonProperty("expectedLoadSize") long expectedLoadSize,
    @JsonProperty("diskSpaceAvailable") long diskSpaceAvailable,
    @JsonProperty("diskSpaceUsagePercent") double diskSpaceUsagePercent) {
    this.shouldLoad = shouldLoad;
    this.expectedLoadSize = expectedLoadSize;
    this.diskSpaceAvailable = diskSpaceAvailable;
    this.diskSpaceUsagePercent = diskSpaceUsagePercent;
  }

  public boolean shouldLoad() {
    return shouldLoad;
  }

  public long getExpectedLoadSize() {
    return expectedLoadSize;
  }

  public long getDiskSpaceAvailable() {
    return diskSpaceAvailable;
  }

  public double getDiskSpaceUsagePercent() {
    return diskSpaceUsagePercent;
  }
}
