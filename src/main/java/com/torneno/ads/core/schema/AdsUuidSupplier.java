/*
 * Supplies UUID strings that never end with the reserved system suffix, redrawing from a
 * random-UUID source, or from an injected supplier in tests, until a value falls outside that
 * suffix.
 */
package com.torneno.ads.core.schema;

import com.google.common.annotations.VisibleForTesting;

import java.util.UUID;
import java.util.function.Supplier;

public class AdsUuidSupplier implements Supplier<String> {
  private final Supplier<String> uuidSupplier;

  static final String RESERVED_ADS_SYSTEM_UUID_SUFFIX = "ffff-4fff-8fff-ffffffffffff";

  public AdsUuidSupplier() {
    this(() -> UUID.randomUUID().toString());
  }

  @VisibleForTesting
  AdsUuidSupplier(Supplier<String> uuidSupplier) {
    this.uuidSupplier = uuidSupplier;
  }

  @Override
  public String get() {
    String generatedUuid;
    // The loop has no bound, so an injected supplier must eventually return a non-reserved value.
    do {
      generatedUuid = uuidSupplier.get();
    } while (generatedUuid.endsWith(RESERVED_ADS_SYSTEM_UUID_SUFFIX));

    return generatedUuid;
  }
}
