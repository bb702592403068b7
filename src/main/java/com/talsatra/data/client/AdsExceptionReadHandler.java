package com.talsatra.data.client;

import com.cognitect.transit.ReadHandler;

import java.util.Map;

/**
 * Reads an error value (tag "err") that the data server sends as its info map.
 */
public class AdsExceptionReadHandler implements ReadHandler<AdsException, Map<String, Object>> {

  @Override
  public AdsException fromRep(Map<String, Object> info) {
    // Going through the builder lets the error code choose the exception subclass.
    return AdsExceptionBuilder.builder().info(info).build();
  }
}
