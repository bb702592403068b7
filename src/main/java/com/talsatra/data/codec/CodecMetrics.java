/*
 * Wraps an encode or decode call, timing it and, when enabled, adding the elapsed seconds and one
 * call to Prometheus counters. The no-argument form is disabled and holds no counters, so it only
 * passes results through.
 */
package com.talsatra.data.codec;

import io.prometheus.client.Counter;

import java.util.function.Supplier;

public class CodecMetrics {

    public static final double NANOS_IN_SECOND = 1000000000.0;

    private final boolean enabled;
    private final Counter encodeSeconds;
    private final Counter encodeCount;
    private final Counter decodeSeconds;
    private final Counter decodeCount;

    public CodecMetrics() {
        enabled = false;
        encodeSeconds = null;
        encodeCount = null;
        decodeSeconds = null;
        decodeCount = null;
    }

    /**
     * When enabled is true all four counters must be non-null, since the instrument methods call
     * inc on them without a check.
     */
    public CodecMetrics(boolean enabled, Counter encodeSeconds, Counter encodeCount, Counter decodeSeconds, Counter decodeCount) {
        this.enabled = enabled;
        this.encodeSeconds = encodeSeconds;
        this.encodeCount = encodeCount;
        this.decodeSeconds = decodeSeconds;
        this.decodeCount = decodeCount;
    }

    public <T> T instrumentEncoding(Supplier<T> encoder) {
        long t0 = System.nanoTime();
        T result = encoder.get();
        if (enabled) {
            // Nanoseconds become seconds, so 2,500,000 ns adds 0.0025; if the supplier throws,
            // nothing is recorded.
            encodeSeconds.inc((System.nanoTime() - t0) / NANOS_IN_SECOND);
            encodeCount.inc();
        }
        return result;
    }

    public <T> T instrumentDecoding(Supplier<T> decoder) {
        long t0 = System.nanoTime();
        T result = decoder.get();
        if (enabled) {
            decodeSeconds.inc((System.nanoTime() - t0) / NANOS_IN_SECOND);
            decodeCount.inc();
        }
        return result;
    }
}
