/*
 * Holds one row of attribute values as a map that keeps insertion order, keyed by id string, uuid,
 * name or alias. The id and uuid are read back from the "id" and "uuid" keys.
 */
package com.talsatra.data.client;

import java.util.LinkedHashMap;
import java.util.Map;

class RowImpl extends LinkedHashMap<Object, Object> implements Write.Row {

    @Override
    public Write.Row add(Long attrId, Object value) {
        // Numeric ids are stored under their decimal string, so add(42L, v) and add("42", v) write
        // the same entry. A later add to the same key overwrites the earlier value.
        put(attrId.toString(), value);
        return this;
    }

    @Override
    public Write.Row add(String attrUuidOrNameOrAlias, Object value) {
        put(attrUuidOrNameOrAlias, value);
        return this;
    }

    @Override
    public Write.Row add(AttrValue...attrValues) {
        for (AttrValue av : attrValues) {
            // Each pair is keyed by the value of its attribute reference, and the pairs are
            // applied in array order.
            put(av.getAttr().getValue(), av.getValue());
        }
        return this;
    }

    @Override
    public Write.Row addAll(Map<?, ?> source) {
        this.putAll(source);
        return this;
    }

    @Override
    public final Object getId() {
        return get("id");
    }

    @Override
    public final String getUuid() {
        // Throws ClassCastException if the "uuid" entry holds a value that is not a String.
        return (String) get("uuid");
    }

}
