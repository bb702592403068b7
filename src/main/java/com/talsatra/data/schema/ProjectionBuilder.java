package com.talsatra.data.schema;

import com.talsatra.data.client.Query;

import java.util.LinkedHashMap;

/**
 * Convenience class for building projections of an entity type.
 */
public abstract class ProjectionBuilder<T extends LinkedHashMap<String, Object>> {

    protected final Query.Projections attrs = Query.Projections.of();

    /**
     * Returns the same instance subclasses add to, not a copy.
     */
    public Query.Projections build() {
        return attrs;
    }

}
