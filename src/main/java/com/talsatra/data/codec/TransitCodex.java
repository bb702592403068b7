/*
 * Holds a Transit JSON string, storing null as empty; length counts chars, while the HTTP entity
 * carries its bytes encoded with the shared UTF-8 constant.
 */
package com.talsatra.data.codec;

import com.talsatra.data.DataServerConstants;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class TransitCodex extends AbstractCodex<TransitCodex> {

    private final String json;

    /**
     * Package-private, so these codexes come from TransitCodec within this package.
     */
    TransitCodex(CodecSpi<TransitCodex> codec, String json) {
        super(codec);
        this.json = json == null ? "" : json;
    }

    String getJson() {
        return json;
    }

    @Override
    public String toLogString() {
        return json;
    }

    @Override
    public int getLength() {
        return json.length();
    }

    @Override
    public int getLengthLimit() {
        return codec.getLengthLimit();
    }

    @Override
    public HttpEntity toHttpEntity() {
        return new ByteArrayEntity(json.getBytes(DataServerConstants.UTF_8));
    }
}
