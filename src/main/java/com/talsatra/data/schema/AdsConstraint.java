/*
 * Holds a reject-null flag and a maximum size, with Integer.MIN_VALUE as the no-limit sentinel.
 */
package com.talsatra.data.schema;

public class AdsConstraint {
  public static final int NO_SIZE_LIMIT = Integer.MIN_VALUE;
  public static final AdsConstraint NO_CONSTRAINTS = new AdsConstraint(false, NO_SIZE_LIMIT);

  private final boolean rejectNull;
  private final int maxSize;

  public AdsConstraint(boolean notNull, int maxSize) {
    this.rejectNull = notNull;
    this.maxSize = maxSize;
  }

  public boolean hasConstraints() {
    // Any size above the sentinel counts as a limit, so a maxSize of 0 or -1 makes this true.
    return rejectNull || maxSize > NO_SIZE_LIMIT;
  }

  public boolean isRejectNull() {
    return rejectNull;
  }

  public int getMaxSize() {
    return maxSize;
  }
}
