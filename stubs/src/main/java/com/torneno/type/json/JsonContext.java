/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.type.json;

import com.torneno.suiteapi.type.TypeService;

/**
 * How values convert to and from JSON-like Java objects. This stand-in always keeps native numbers, dates and
 * host objects; the one choice it makes is whether a JSON object becomes a Map or a Dictionary.
 */
public final class JsonContext {
  private final TypeService typeService;
  private boolean mapAsDefaultMapping;

  public JsonContext(TypeService typeService) {
    this.typeService = typeService;
  }

  public JsonContext useNativeOutput() {
    return this;
  }

  public JsonContext useNativeDateAndTime() {
    return this;
  }

  public JsonContext useTransit() {
    return this;
  }

  public JsonContext useMapAsDefaultMapping() {
    this.mapAsDefaultMapping = true;
    return this;
  }

  boolean isMapAsDefaultMapping() {
    return mapAsDefaultMapping;
  }
}
