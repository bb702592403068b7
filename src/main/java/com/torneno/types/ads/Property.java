package com.torneno.types.ads;

/**
 * Common marker interface for ADS property values such as {@link Ref}.
 */
public interface Property {
}
