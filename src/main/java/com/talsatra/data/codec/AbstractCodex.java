/*
 * Base for codexes: keeps the codec that produced the value and routes media type and decoding
 * back to it, passing itself as that codec's codex type.
 */
package com.talsatra.data.codec;

public abstract class AbstractCodex<C extends Codex> implements Codex {

    protected final CodecSpi<C> codec;

    public AbstractCodex(CodecSpi<C> codec) {
        this.codec = codec;
    }

    @Override
    public String getMediaType() {
        return codec.getMediaType();
    }

    @Override
    public <T> T decode() {
        // The unchecked cast holds because each subclass binds C to itself, as HastebinCodex,
        // TextCodex and TransitCodex do.
        return codec.decode((C) this);
    }

    @Override
    public <T> T decode(CodecMetrics metrics) {
        return codec.decode((C) this, metrics);
    }
}
