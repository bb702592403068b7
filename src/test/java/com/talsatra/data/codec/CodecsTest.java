/*
 * Checks that the codecs give back what they were sent. A hastebin round trip of a map with
 * decimals, non-ASCII text and a long must come back equal, and two decimals must be rejected when
 * encoded. Text must be sent as UTF-8, and query aliases must survive a transit round trip. Input
 * that ends early must throw instead of blocking.
 */
package com.talsatra.data.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talsatra.data.hastebin.ReadOnlyFromInputStream;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.torneno.type.json.parsers.TransitEncoder;
import com.torneno.types.ads.QueryAlias;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

/**
 * The codecs that every request and response goes through give back what was sent.
 */
class CodecsTest {

  @Test
  void hastebinRoundTripKeepsValues() throws Exception {
    // Map equality uses BigDecimal.equals, which compares scale, so 1E+2 must come back with scale
    // -2 and not as 100.
    Map<String, Object> value = Map.of("amounts", List.of(new BigDecimal("1E+2"), new BigDecimal("0.25")),
        "name", "Größe", "id", 42L);
    Codec codec = CodecFactory.create(Codec.Type.HASTEBIN);

    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    codec.encode(value).toHttpEntity().writeTo(sent);
    // The written bytes are wrapped in a new entity, so decoding sees only what crossed the wire,
    // as with a real response.
    Object decoded = codec.toCodex(new ByteArrayEntity(sent.toByteArray())).decode();

    assertEquals(value, decoded);
    // The encode call itself must throw, so the failure comes before any entity or bytes exist.
    assertThrows(RuntimeException.class, () -> codec.encode(List.of(new BigDecimal("123456789012345678901.5"))));
    assertThrows(RuntimeException.class, () -> codec.encode(List.of(new BigDecimal("1E+300"))));
  }

  @Test
  void textIsSentAsUtf8() throws Exception {
    Codex text = CodecFactory.create(Codec.Type.TEXT).encode("Größe");

    assertEquals("Größe", EntityUtils.toString(text.toHttpEntity(), StandardCharsets.UTF_8));
  }

  @Test
  void transitRoundTripKeepsQueryAliases() {
    assertEquals(List.of(QueryAlias.of("total")), TransitEncoder.fromJson(TransitEncoder.toJson(List.of(QueryAlias.of("total")))));
  }

  @Test
  void streamThatEndsEarlyFailsInsteadOfHanging() throws Exception {
    // The stream holds two bytes, so read(4) asks for more than there is and must throw rather
    // than wait.
    ReadOnlyFromInputStream buffer = new ReadOnlyFromInputStream(new ByteArrayInputStream(new byte[] {1, 2}));
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    CodecFactory.create(Codec.Type.HASTEBIN).encode(300L).toHttpEntity().writeTo(sent);
    // Dropping the last byte of the encoded 300L leaves the decoder short of input partway through
    // the value.
    byte[] truncated = Arrays.copyOf(sent.toByteArray(), sent.size() - 1);

    assertThrows(RuntimeException.class, () -> buffer.read(4));
    assertThrows(RuntimeException.class,
        () -> new AdsHastebin().decode(new ReadOnlyFromInputStream(new ByteArrayInputStream(truncated))));
  }
}
