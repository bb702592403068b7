/*
 * Binary codex pairing the encoded buffer with the source object, which serves only to render log
 * text; codexes built from responses carry no source.
 */
package com.talsatra.data.codec;

import com.talsatra.data.hastebin.Buffer;
import com.google.gson.Gson;

import org.apache.http.HttpEntity;

public class HastebinCodex extends AbstractCodex<HastebinCodex> {

    private final Object original;
    private final Buffer encoded;

    public HastebinCodex(CodecSpi<HastebinCodex> codec, Object original, Buffer encoded) {
        super(codec);
        this.original = original;
        this.encoded = encoded;
    }

    Buffer getBuffer() {
        return encoded;
    }

    @Override
    public String toLogString() {
        // With no source object the log text is "Not available"; otherwise the source is
        // serialized to JSON with Gson.
        return original == null ? "Not available" : new Gson().toJson(original);
    }

    @Override
    public int getLength() {
        // Size is the buffer's length, not that of the source object.
        return encoded.getLength();
    }

    @Override
    public int getLengthLimit() {
        return codec.getLengthLimit();
    }

    @Override
    public HttpEntity toHttpEntity() {
        return new HastebinHttpEntity(encoded);
    }
}
