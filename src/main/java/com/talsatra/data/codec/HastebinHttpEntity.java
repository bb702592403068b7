/*
 * HTTP request entity backed by an encoded buffer: writeTo copies the buffer to the connection and
 * the Content-Length comes from the buffer's length.
 */
package com.talsatra.data.codec;

import com.talsatra.data.hastebin.Buffer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.AbstractHttpEntity;

public class HastebinHttpEntity extends AbstractHttpEntity {

    private final Buffer encoded;

    public HastebinHttpEntity(Buffer encoded) {
        this.encoded = encoded;
    }

    @Override
    public boolean isRepeatable() {
        // Reporting non-repeatable tells the HTTP client it cannot resend this entity, for example
        // on an automatic retry.
        return false;
    }

    @Override
    public long getContentLength() {
        return encoded.getLength();
    }

    @Override
    public InputStream getContent() throws IOException, UnsupportedOperationException {
        // Placeholder content; the real payload is written by writeTo
        return new ByteArrayInputStream("binary encoded content".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void writeTo(final OutputStream outStream) throws IOException {
        encoded.writeTo(outStream);
    }

    @Override
    public boolean isStreaming() {
        // Not streaming, as the content lives in the buffer rather than in an open input stream.
        return false;
    }
}
