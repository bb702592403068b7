/*
 * Stand-in for the expression engine's com.torneno.type.json.parsers.TransitEncoder: only the members this
 * project calls. It writes and reads transit JSON with transit-java and the ADS handlers of TransitHandlers.
 */
package com.torneno.type.json.parsers;

import com.cognitect.transit.TransitFactory;
import com.torneno.types.ads.TransitHandlers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class TransitEncoder {

  private TransitEncoder() {
  }

  public static String toJson(Object value) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TransitFactory.writer(TransitFactory.Format.JSON, out, TransitHandlers.CUSTOM_WRITE_HANDLERS).write(value);
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  public static Object fromJson(String json) {
    return fromJson(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
  }

  public static Object fromJson(InputStream in) {
    return TransitFactory.reader(TransitFactory.Format.JSON, in, TransitHandlers.CUSTOM_READ_HANDLERS).read();
  }
}
