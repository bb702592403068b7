/*
 * Turns a request object into a Codex for sending, wraps an already encoded value, or builds a
 * Codex from an HTTP response body; Type names the formats.
 */
package com.talsatra.data.codec;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpEntity;

public interface Codec {

    enum Type {
        TEXT,
        TRANSIT,
        HASTEBIN;

        public Type getComplement() {
            // TRANSIT maps to HASTEBIN, while TEXT and HASTEBIN both map to TRANSIT.
            return this == TRANSIT ? HASTEBIN : TRANSIT;
        }

        /**
         * Case-insensitive name match, so "hastebin" gives HASTEBIN; an unknown or null value
         * yields null.
         */
        public static Type from(String value) {
            return Arrays
                .stream(values())
                .filter(type -> type.name().equalsIgnoreCase(value))
                .findFirst()
                .orElse(null);
        }
    }

    Codex encode(Object request);

    Codex encode(Object request, CodecMetrics metrics);

    Codex preEncoded(Object request);

    Codex toCodex(HttpEntity response) throws IOException;
}
