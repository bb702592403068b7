package com.talsatra.data.client;

import com.talsatra.data.codec.Codec;
import com.google.common.annotations.VisibleForTesting;

import java.util.function.Supplier;

/**
 * Responsible for determining the Codec that this JVM should consider as a default.
 */
public class DefaultCodecSupplier implements Supplier<Codec.Type> {

  /**
   * Every instance starts at TRANSIT, and get returns that until setType replaces it.
   */
  private Codec.Type type = Codec.Type.TRANSIT;

  @Override
  public Codec.Type get() {
    return type;
  }

  @VisibleForTesting
  public void setType(Codec.Type type) {
    this.type = type;
  }

}
