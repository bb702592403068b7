package com.talsatra.data;

import com.talsatra.data.client.AdsCallsLogger;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Layout object that will write a limited number of fields to the AdsCalls logfile in csv format.
 */
public class AdsCallsLayout extends Layout {

  private static final String CSV_MIME_TYPE = "text/csv";

  @Override
  public String format(LoggingEvent event) {
    // Callers must log ready-made CSV rows, since a non-String message throws ClassCastException
    // here.
    return (String) event.getMessage();
  }

  @Override
  public String getHeader() {
    // The CSV column names come from AdsCallInfo, so they stay in step with the rows it produces.
    return AdsCallsLogger.AdsCallInfo.header();
  }

  @Override
  public String getContentType() {
    return CSV_MIME_TYPE;
  }

  @Override
  public boolean ignoresThrowable() {
    return true;
  }

  @Override
  public void activateOptions() {
    // no log4j configurations for this appender
  }
}
