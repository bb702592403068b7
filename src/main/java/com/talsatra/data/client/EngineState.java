/*
 * Immutable holder that Jackson builds from JSON, in which inProgress carries a function name and
 * a started value held as a long; when inProgress is absent it is null.
 */
package com.talsatra.data.client;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EngineState {

  public final InProgress inProgress;

  @JsonCreator
  public EngineState(
      @JsonProperty("inProgress") InProgress inProgress) {
    this.inProgress = inProgress;
  }

  public static class InProgress {
    public final String fn;
    public final long started;

    @JsonCreator
    public InProgress(
        @JsonProperty("fn") String fn,
        @JsonProperty("started") long started) {
      this.fn = fn;
      this.started = started;
    }
  }

}
