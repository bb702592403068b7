/*
 * An encoded payload that reports its size and limit, becomes an HTTP entity, and decodes itself.
 */
package com.talsatra.data.codec;

import org.apache.http.HttpEntity;

public interface Codex {

    String toLogString();

    int getLength();

    int getLengthLimit();

    HttpEntity toHttpEntity();

    String getMediaType();

    <T> T decode();

    <T> T decode(CodecMetrics metrics);
}
