/*
 * Trace levels whose toString returns the short lowercase text sent as a header.
 */
package com.talsatra.data.client;

public enum TraceLevel {
  DISABLED("off"),
  INFO("info"),
  DEBUG("debug");

  private final String name;

  TraceLevel(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
