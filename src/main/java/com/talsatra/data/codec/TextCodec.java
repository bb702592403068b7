/*
 * Plain-text codec: encoding is toString on the input, decoding returns the stored string, and
 * responses are read whole as a string.
 */
package com.talsatra.data.codec;

import com.google.common.net.MediaType;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class TextCodec extends AbstractCodec<TextCodex> implements Codec {

    static final MediaType MEDIA_TYPE = MediaType.PLAIN_TEXT_UTF_8;

    public TextCodec(int lengthLimit) {
        super(lengthLimit);
    }

    @Override
    public String getMediaType() {
        return MEDIA_TYPE.toString();
    }

    @Override
    public Codex encode(Object input) {
        // The two-argument form does not read metrics, so null is passed.
        return encode(input, null);
    }

    @Override
    public Codex encode(Object input, CodecMetrics metrics) {
        // A null input becomes an empty string inside TextCodex.
        return new TextCodex(this, input == null ? null : input.toString());
    }

    @Override
    public Codex preEncoded(Object input) {
        // Same conversion as encode, since text has no separate encoded form.
        return new TextCodex(this, input == null ? null : input.toString());
    }

    @Override
    public Codex toCodex(HttpEntity entity) throws IOException {
        return new TextCodex(this, EntityUtils.toString(entity));
    }

    @Override
    public <T> T decode(TextCodex codex) {
        return decode(codex, null);
    }

    @Override
    public <T> T decode(TextCodex codex, CodecMetrics metrics) {
        return (T) codex.getData();
    }
}
