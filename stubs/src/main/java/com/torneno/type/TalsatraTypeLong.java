/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.type;

/**
 * The ids of the types that typed values carry.
 */
public final class TalsatraTypeLong {
  public static final Long INTEGER = 1L;
  public static final Long DOUBLE = 2L;
  public static final Long STRING = 3L;
  public static final Long BOOLEAN = 4L;
  public static final Long DICTIONARY = 5L;
  public static final Long MAP = 6L;
  public static final Long LIST_OF_VARIANT = 7L;
  public static final Long LIST_OF_DICTIONARY = 8L;
  public static final Long VARIANT = 9L;
  public static final Long TYPE = 10L;
  public static final Long DEFERRED = 11L;

  private TalsatraTypeLong() {
  }
}
