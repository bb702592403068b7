/*
 * Checks how the exception builder picks the exception class from the error code. It also checks
 * that rebuilding from an exception's info keeps its class, message and params. Finally, an error
 * value tagged err must come out of the hastebin codec as the matching exception with its fields.
 */
package com.talsatra.data.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cognitect.transit.impl.TaggedValueImpl;
import com.google.common.collect.ImmutableMap;
import com.talsatra.data.hastebin.ReadOnlyBuffer;
import com.talsatra.data.hastebin.ads.AdsHastebin;

import org.junit.jupiter.api.Test;

class AdsExceptionTest {

  @Test
  void builderGivesTheSubclassForTheCode() {
    // Codes in the 1100, 1200 and 1300 groups give the constraint, merge-conflict and user-input
    // classes. 1300-00A with request sizes gives the request-too-large class instead.
    assertInstanceOf(AdsUserInputException.class, AdsExceptionBuilder.builder().code("APNX-3-1300-001").build());
    assertInstanceOf(AdsConstraintException.class, AdsExceptionBuilder.builder().code("APNX-3-1100-001").build());
    assertInstanceOf(AdsMergeConflictException.class, AdsExceptionBuilder.builder().code("APNX-3-1200-001").build());
    assertInstanceOf(AdsRequestTooLargeException.class,
        AdsExceptionBuilder.builder().code("APNX-3-1300-00A").requestSize(10).requestSizeLimit(5).build());
    // Without a code, the base class is built with code APNX-3-0300-000 and retryable false.
    AdsException other = AdsExceptionBuilder.builder().message("no code").build();
    assertEquals(AdsException.class, other.getClass());
    assertEquals("APNX-3-0300-000", other.getCode());
    assertFalse(other.isRetryable());
  }

  @Test
  void rebuildingFromInfoKeepsTheKindOfError() {
    AdsException original = AdsExceptionBuilder.builder()
        .code("APNX-3-1100-002").message("duplicate key").params(ImmutableMap.of("pkValues", "1")).build();

    // Only the constraint error's info is carried over, yet the rebuilt exception is again a
    // constraint exception.
    AdsException rebuilt = AdsExceptionBuilder.builder().info(original.getInfo()).request("request").build();

    assertInstanceOf(AdsConstraintException.class, rebuilt);
    assertEquals("duplicate key", rebuilt.getMessage());
    assertEquals(ImmutableMap.of("pkValues", "1"), rebuilt.getParams());
  }

  @Test
  void errorValueRoundTripsThroughHastebin() {
    AdsHastebin hastebin = new AdsHastebin();
    Object errorValue = new TaggedValueImpl<>("err", ImmutableMap.of(
        "code", "APNX-3-1000-001", "message", "unknown column", "retryable", true, "lastTxId", 42L));

    // Encoding the tagged value and decoding its bytes yields an exception. The 1000 group maps to
    // user input, and retryable and lastTxId are taken from the map.
    Object decoded = hastebin.decode(new ReadOnlyBuffer(hastebin.encode(errorValue).toBytes()));

    AdsException e = assertInstanceOf(AdsUserInputException.class, decoded);
    assertEquals("APNX-3-1000-001", e.getCode());
    assertEquals("unknown column", e.getMessage());
    assertTrue(e.isRetryable());
    assertEquals(42L, e.getLastTxId());
  }
}
