/*
 * Builds a codec either from a requested Type, applying per-type default limits, or from a
 * response's Content-Type header, where the limit is Integer.MAX_VALUE.
 */
package com.talsatra.data.codec;

import java.util.Map;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class CodecFactory {
    public static final int TRANSIT_MAX_WRITE_SIZE = 850000;
    public static int hastebinMaxWriteSize = 750000;
    public static final int maxRequestSize = 5000000;

    public static Codec create(Codec.Type type) {
        return create(type, 0);
    }

    /**
     * A limit of 0 means use the default: Integer.MAX_VALUE for TEXT and maxRequestSize for the
     * others, so create(TRANSIT) gets a limit of 5000000.
     */
    public static Codec create(Codec.Type type, int limit) {
        switch(type) {
            case TEXT:
                return new TextCodec(limit == 0 ? Integer.MAX_VALUE : limit);
            case TRANSIT:
                return new TransitCodec(limit == 0 ? maxRequestSize : limit);
            case HASTEBIN:
                return new HastebinCodec(limit == 0 ? maxRequestSize : limit);
            default:
                // Reached only for a Type constant that has no case above.
                throw new IllegalStateException("Don't know how to handle " + type);
        }
    }

    public static Codec create(HttpResponse response, Consumer<Map<String, Object>> observer) {
        Header header = response.getFirstHeader("Content-Type");
        if (header == null) {
            return new TextCodec(Integer.MAX_VALUE);
        }
        // The header is lowercased and matched by substring, so extra parameters such as a charset
        // do not stop a match; Transit is tested before Hastebin, and only the Hastebin codec
        // receives the observer.
        String contentType = header.getValue().toLowerCase();
        if (contentType.contains(TransitCodec.MEDIA_TYPE.toString()) || contentType.contains(TransitCodec.MEDIA_TYPE_ABBREV.toString())) {
            return new TransitCodec(Integer.MAX_VALUE);
        } else if (contentType.contains(HastebinCodec.MEDIA_TYPE.toString())) {
            return new HastebinCodec(Integer.MAX_VALUE, observer);
        }
        // A header that matches neither media type falls back to plain text, just as a missing
        // header does.
        return new TextCodec(Integer.MAX_VALUE);
    }
}
