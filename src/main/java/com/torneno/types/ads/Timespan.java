/*
 * Holds a signed count of nanoseconds as an immutable value with numeric ordering and value
 * equality; the two-argument constructor converts other units through TimeUnit.toNanos.
 */
package com.torneno.types.ads;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Represents a duration of time in nanoseconds.
 */
public final class Timespan implements Comparable<Timespan> {
    private final long ns;

    public Timespan(long ns) {
        this.ns = ns;
    }

    public Timespan(long duration, TimeUnit unit) {
        // TimeUnit.toNanos saturates instead of wrapping, so 200000 days becomes Long.MAX_VALUE
        // nanoseconds rather than a negative count.
        this(unit.toNanos(duration));
    }

    public long getNs() {
        return ns;
    }

    @Override
    public int compareTo(Timespan other) {
        // Long.compare avoids the overflow that subtracting the two counts could cause.
        return Long.compare(ns, other.ns);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Timespan timespan = (Timespan) o;
        return ns == timespan.ns;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ns);
    }

    @Override
    public String toString() {
        return ns + "ns";
    }
}
