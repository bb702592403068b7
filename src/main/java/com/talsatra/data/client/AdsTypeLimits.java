/*
 * Declares fixed lower and upper bounds for short, int, long, double, time, date and timestamp
 * values as interface constants, readable without any instance.
 */
package com.talsatra.data.client;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Provides compile-time access to type limit constants.
 */
public interface AdsTypeLimits {

  short SHORT_MIN_VALUE = Short.MIN_VALUE;
  short SHORT_MAX_VALUE = Short.MAX_VALUE;
  int INTEGER_MIN_VALUE = Integer.MIN_VALUE;
  int INTEGER_MAX_VALUE = Integer.MAX_VALUE;
  long LONG_MIN_VALUE = Long.MIN_VALUE;
  long LONG_MAX_VALUE = Long.MAX_VALUE;
  /**
   * Negated MAX_VALUE is the lowest finite double, since Double.MIN_VALUE is the smallest positive
   * value, not a negative bound.
   */
  double DOUBLE_MIN_VALUE = -Double.MAX_VALUE;
  double DOUBLE_MAX_VALUE = Double.MAX_VALUE;

  Time TIME_MIN_VALUE = Time.valueOf("00:00:00");
  Time TIME_MAX_VALUE = Time.valueOf("23:59:59");

  // Millisecond offsets from the Epoch, 1970-01-01 00:00:00Z.
  Date DATE_MIN_VALUE = new Date(-185542587014400000l);
  Date DATE_MAX_VALUE = new Date(185542587014400000l);

  Timestamp TIMESTAMP_MIN_VALUE = new Timestamp(-9223371158400000l);
  Timestamp TIMESTAMP_MAX_VALUE = new Timestamp(9223371244799999l);
}
