/*
 * Format-specific side that a codex calls back into for media type, decoding and limits.
 */
package com.talsatra.data.codec;

public interface CodecSpi<C extends Codex> {

    String getMediaType();

    <T> T decode(C codex);

    <T> T decode(C codex, CodecMetrics metrics);

    int getLengthLimit();
}
