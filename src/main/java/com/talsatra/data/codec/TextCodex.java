/*
 * Holds text as a String, storing null as an empty string so length and logging never see null.
 */
package com.talsatra.data.codec;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class TextCodex extends AbstractCodex<TextCodex> {

    private final String data;

    public TextCodex(CodecSpi<TextCodex> codec, String data) {
        super(codec);
        this.data = data == null ? "" : data;
    }

    String getData() {
        return data;
    }

    @Override
    public String toLogString() {
        return data;
    }

    @Override
    public int getLength() {
        // Counts UTF-16 chars, not bytes, so it can differ from the entity size: "é" has length 1
        // but 2 UTF-8 bytes.
        return data.length();
    }

    @Override
    public int getLengthLimit() {
        return codec.getLengthLimit();
    }

    @Override
    public HttpEntity toHttpEntity() {
        try {
            return new org.apache.http.entity.ByteArrayEntity(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this wrapper is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
