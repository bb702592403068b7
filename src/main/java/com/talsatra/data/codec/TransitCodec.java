/*
 * Transit JSON codec: TransitEncoder turns objects into a JSON string and back, and each call is
 * timed through the given metrics. Failures in either direction are wrapped in AdsException
 * carrying the offending input or JSON text. Response bodies are read whole as a string, and
 * preEncoded accepts a ready JSON string as is.
 */
package com.talsatra.data.codec;

import com.talsatra.data.DataServerConstants;
import com.talsatra.data.client.AdsExceptionBuilder;
import com.torneno.type.json.parsers.TransitEncoder;
import com.google.common.net.MediaType;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class TransitCodec extends AbstractCodec<TransitCodex> implements Codec {

    static final MediaType MEDIA_TYPE = DataServerConstants.TRANSIT_JSON_UTF_8;
    /**
     * CodecFactory matches this second media type against response headers as well.
     */
    static final MediaType MEDIA_TYPE_ABBREV = DataServerConstants.TRANSIT_JSON;

    public TransitCodec(int lengthLimit) {
        super(lengthLimit);
    }

    @Override
    public String getMediaType() {
        return MEDIA_TYPE.toString();
    }

    @Override
    public Codex encode(Object input) {
        // A default CodecMetrics is disabled, so the call is timed but nothing is recorded.
        return encode(input, new CodecMetrics());
    }

    @Override
    public Codex encode(Object input, CodecMetrics metrics) {
        try {
            return new TransitCodex(this, metrics.instrumentEncoding(() -> TransitEncoder.toJson(input)));
        } catch (Exception e) {
            throw AdsExceptionBuilder
                .builder()
                .message("Failed to encode transaction data: " + input.toString())
                .code("APNX-3-0300-001")
                .cause(e)
                .request(input)
                .build();
        }
    }

    @Override
    public Codex preEncoded(Object input) {
        // Input must already be a String of Transit JSON; any other type fails the cast.
        return new TransitCodex(this, (String) input);
    }

    @Override
    public Codex toCodex(HttpEntity entity) throws IOException {
        return new TransitCodex(this, EntityUtils.toString(entity));
    }

    @Override
    public <T> T decode(TransitCodex codex) {
        return decode(codex, new CodecMetrics());
    }

    @Override
    public <T> T decode(TransitCodex codex, CodecMetrics metrics) {
        // The JSON is read before the try so the error message and request can include it.
        String json = codex.getJson();
        try {
            return metrics.instrumentDecoding(() -> (T) TransitEncoder.fromJson(json));
        } catch (Exception e) {
            throw AdsExceptionBuilder
                .builder()
                .message("Failed to parse transaction result: " + json)
                .code("APNX-3-0300-001")
                .cause(e)
                .request(json)
                .build();
        }
    }
}
