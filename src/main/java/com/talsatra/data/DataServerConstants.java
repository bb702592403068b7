/*
 * Holds shared constants: the UTF-8 charset and the media type application/transit+json, plain and
 * with a UTF-8 charset parameter.
 */
package com.talsatra.data;

import com.google.common.net.MediaType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class DataServerConstants {

  public static final Charset UTF_8 = StandardCharsets.UTF_8;

  public static final MediaType TRANSIT_JSON = MediaType.create("application", "transit+json");

  public static final MediaType TRANSIT_JSON_UTF_8 = TRANSIT_JSON.withCharset(UTF_8);

  private DataServerConstants() {
  }
}
