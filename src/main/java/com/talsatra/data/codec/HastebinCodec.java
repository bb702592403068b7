/*
 * Encodes requests with AdsHastebin into binary buffers and decodes binary responses, wrapping
 * failures in AdsException with a fixed code. Without an observer, toCodex reads the whole body
 * into a buffer and decode returns one value under metrics timing. With an observer, toCodex keeps
 * the live response stream and decode reads it chunk by chunk, handing each chunk to the observer
 * until a map arrives, which ends the loop and is returned. In this code that stream is closed
 * only in decodeAndObserve.
 */
package com.talsatra.data.codec;

import com.talsatra.data.client.AdsException;
import com.talsatra.data.client.AdsExceptionBuilder;
import com.talsatra.data.hastebin.Buffer;
import com.talsatra.data.hastebin.FragmentedBuffer;
import com.talsatra.data.hastebin.ReadOnlyBuffer;
import com.talsatra.data.hastebin.ReadOnlyFromInputStream;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.google.common.collect.ImmutableMap;
import com.google.common.net.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.apache.http.HttpEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HastebinCodec extends AbstractCodec<HastebinCodex> implements Codec {

    private static Logger LOG = LoggerFactory.getLogger(HastebinCodec.class);
    static final MediaType MEDIA_TYPE = MediaType.create("application","octet-stream");
    private final AdsHastebin bin;
    /**
     * Set only by the two-argument constructor; its presence switches both toCodex and decode to
     * the streaming path.
     */
    private Consumer<Map<String, Object>> observer;

    public HastebinCodec(int lengthLimit) {
        super(lengthLimit);
        this.bin = new AdsHastebin();
    }

    public HastebinCodec(int lengthLimit, Consumer<Map<String, Object>> observer) {
        super(lengthLimit);
        this.bin = new AdsHastebin();
        this.observer = observer;
    }

    @Override
    public Codex encode(Object input) {
        return encode(input, new CodecMetrics());
    }

    @Override
    public Codex encode(Object input, CodecMetrics metrics) {
        try {
            // The input is kept in the codex for log output; only the bin.encode call is timed.
            return new HastebinCodex(this, input, metrics.instrumentEncoding(() -> bin.encode(input)));
        } catch (RuntimeException e) {
            throw AdsExceptionBuilder
                .builder()
                .message("Failed to encode request data: " + input.toString())
                .code("APNX-3-0300-007")
                .cause(e)
                .request(input)
                .build();
        }
    }

    @Override
    public Codex preEncoded(Object input) {
        // Hastebin has no pre-encoded form here, so requests must go through encode.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public Codex toCodex(HttpEntity entity) throws IOException {
        if (observer != null) {
            InputStream inputStream = entity.getContent();
            // The stream is left open because decodeAndObserve reads it incrementally and closes
            // it afterwards.
            return new HastebinCodex(this, null, new ReadOnlyFromInputStream(inputStream));
        }
        // Content length picks the buffer: 0 gives an empty buffer without touching the stream, a
        // positive value reads exactly that many bytes, and a negative value (length unknown, as
        // with chunked responses) collects fragments until the stream ends.
        int contentLength = (int) entity.getContentLength();
        if (contentLength == 0) {
            return new HastebinCodex(this, null, new ReadOnlyBuffer(new byte[0]));
        } else {
            // The whole body is read into memory before try-with-resources closes the stream.
            try (InputStream istream = entity.getContent()) {
                return new HastebinCodex(this, null, contentLength > 0 ? ReadOnlyBuffer.from(istream, contentLength) : FragmentedBuffer.from(istream));
            }
        }
    }

    @Override
    public String getMediaType() {
        return MEDIA_TYPE.toString();
    }

    @Override
    public <T> T decode(HastebinCodex codex) {
        return decode(codex, new CodecMetrics());
    }

    @Override
    public <T> T decode(HastebinCodex codex, CodecMetrics metrics) {
        try {
            if (observer == null) {
                return metrics.instrumentDecoding(() -> (T) bin.decode(codex.getBuffer()));
            } else {
                // The observed path is not timed by metrics.
                return (T) decodeAndObserve(codex.getBuffer(), observer);
            }
        } catch (AdsException e) {
            throw e;
        } catch (RuntimeException e) {
            throw AdsExceptionBuilder
                .builder()
                .message("Failed to decode ADS response")
                .code("APNX-3-0300-007")
                .cause(e)
                .request(codex.toLogString())
                .build();
        }
    }

    public Object decodeAndObserve(Buffer buffer, Consumer<Map<String, Object>> observer) {
        try {
            Optional<Map<String, Object>> meta = Optional.empty();
            // Each pass consumes one chunk; list chunks return empty, so the loop ends only at the
            // first map chunk.
            while (!meta.isPresent()) {
                meta = decodeChunk(buffer, observer);
            }
            // Returns an immutable copy of that final map.
            return ImmutableMap.copyOf(meta.get());
        } finally {
            // Closing runs whether decoding finished or threw; a close failure is only logged at
            // trace level so it cannot replace the decoding result or error.
            try {
                ((ReadOnlyFromInputStream) buffer).close();
            } catch (IOException e) {
                LOG.trace("Failed to close buffer after observable streaming query", e);
            }
        }
    }

    private Optional<Map<String, Object>> decodeChunk(Buffer buffer, Consumer<Map<String, Object>> observer) {
        Object decoded = bin.decode(buffer);
        // An error decoded from the stream is thrown rather than passed to the observer.
        if (decoded instanceof AdsException) {
            throw (AdsException) decoded;
        }
        if (decoded instanceof Map) {
            Map<String, Object> meta = (Map<String, Object>) decoded;
            // The map goes to the observer as well as back to the caller.
            observer.accept(meta);
            return Optional.of(meta);
        } else {
            // Any non-map value is treated as a list of rows and given to the observer under the
            // key data, e.g. a chunk [r1, r2] becomes {data=[r1, r2]}.
            List<Object> chunkResult = (List<Object>) decoded;
            Map<String, Object> queryResult = new HashMap<>();
            queryResult.put("data", chunkResult);
            observer.accept(queryResult);
            return Optional.empty();
        }
    }
}
