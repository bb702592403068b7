/*
 * Immutable wrapper around an alias string; two instances are equal and hash alike exactly when
 * their strings are equal.
 */
package com.torneno.types.ads;

import java.util.Objects;

/**
 * The alias of a field in the context of a query.
 */
public final class QueryAlias {
    private final String value;

    private QueryAlias(String value) {
        this.value = value;
    }

    public static QueryAlias of(String alias) {
        // A null alias gives null, not a wrapper around null, so callers must check the result
        // before using it.
        return alias == null ? null : new QueryAlias(alias);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QueryAlias && Objects.equals(value, ((QueryAlias) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "QueryAlias{" + value + "}";
    }
}
