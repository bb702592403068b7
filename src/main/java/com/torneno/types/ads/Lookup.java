package com.torneno.types.ads;

import com.talsatra.data.client.CustomId;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Used to denote the entity in a lookup record type or record field.
 */
public class Lookup {
    private final Object lookupId;
    private final AttrRef pickAttrRef;

    /**
     * For reference. All of these properties are equivalent because we cannot determine structurally the difference between an alias and a cId
     * 
     * MAP cId:
     * { 'id': <id>,
     *   'uuid': <uuid>,
     *   'cons_uuid': <uuid>,
     *   'sourceTypeName': <sourceTypeName>,
     *   ...
     * }
     * 
     * LONG or INT Id:
     * 10000068
     * 
     * STRING UUID:
     * '85bc0686-afa4-4b2a-a75f-bb4a48abbd97'
     * 
     * STRING Alias:
     * 'custom_entity' # Assumed to be ns: unless formatted to something else.
     */
    Lookup(Object lookupId, AttrRef pickAttrRef) {
        // Null fails every instanceof test and is rejected here too. That guarantee is what lets
        // equals call lookupId.equals without a null check.
        if (!(lookupId instanceof Map || lookupId instanceof Number || lookupId instanceof String || lookupId instanceof UUID)) {
            throw new IllegalArgumentException("Lookups must use a cId (Map), entity Id (long), or uuid as an identifier");
        }
        this.lookupId = lookupId;
        if (pickAttrRef == null) {
            throw new IllegalArgumentException("AttrRef must not be null");
        }
        this.pickAttrRef = pickAttrRef;
    }

    Lookup(Object lookupRef, QueryReference ref) {
        this(lookupRef, new AttrRef(ref.getValue()));
    }

    public AttrRef getPickAttrRef() {
        return pickAttrRef;
    }

    public Object getLookupId() {
        return lookupId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Lookup)) {
            return false;
        }
        Lookup other = (Lookup) obj;
        // Equality depends on the stored type as well as the value. An Integer 5 never equals a
        // Long 5, which is why byId(int) widens to long.
        return lookupId.equals(other.lookupId) && pickAttrRef.equals(other.pickAttrRef);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lookupId, pickAttrRef);
    }

    public static LookupBy byCid(CustomId cId) {
        return new LookupBy(cId);
    }

    public static LookupBy byId(long id) {
        return new LookupBy(id);
    }

    public static LookupBy byId(int id) {
        return Lookup.byId(Integer.valueOf(id).longValue());
    }

    public static LookupBy byUuid(String uuid) {
        return new LookupBy(uuid);
    }

    /**
     * Stores the string form, so byUuid(u) and byUuid(u.toString()) give equal Lookups.
     */
    public static LookupBy byUuid(UUID uuid) {
        return Lookup.byUuid(uuid.toString());
    }

    public static class LookupBy {
        private final Object lookupRef;

        /**
         * The ref is not validated here. An unsupported type fails only when pick builds the
         * Lookup.
         */
        LookupBy(Object ref) {
            this.lookupRef = ref;
        }

        public Lookup pick(AttrRef attrRef) {
            return new Lookup(getLookupRef(), attrRef);
        }

        public Object getLookupRef() {
            return lookupRef;
        }
    }
}
