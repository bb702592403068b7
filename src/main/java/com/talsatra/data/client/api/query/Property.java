package com.talsatra.data.client.api.query;

/**
 * Marker interface for values that can be used as query properties.
 */
public interface Property {
}
