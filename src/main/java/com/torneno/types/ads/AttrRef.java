package com.torneno.types.ads;

import java.util.UUID;

/**
 * Used to denote a reference to an attribute; refers to an entity by UUID, attrName, or numeric ID.
 */
public class AttrRef extends Ref {
    /**
     * @param uuidOrAlias the UUID or column name of the attribute
     * @return the AttrRef referencing the provided value
     */
    public static AttrRef of(String uuidOrAlias) {
        // Null gives null. The string is stored as given, not checked as a UUID.
        return of0(uuidOrAlias);
    }

    /**
     * @param uuid the UUID of the attribute
     * @return the AttrRef referencing the provided value
     */
    public static AttrRef of(UUID uuid) {
        // A UUID is stored as its string form, so of(uuid) and of(uuid.toString()) hold equal
        // values.
        return uuid == null ? null : of0(uuid.toString());
    }

    /**
     * @param id the numeric id of the attribute
     * @return the AttrRef referencing the provided value
     */
    public static AttrRef of(Long id) {
        return of0(id);
    }

    /**
     * @param id the numeric id of the attribute
     * @return the AttrRef referencing the provided value
     */
    public static AttrRef of(Integer id) {
        // Widened to Long so int and long ids hold the same value type.
        return id == null ? null : of(Long.valueOf(id));
    }

    /**
     * TODO -- consolidate logic for Ref types, do not rely only on this to know the semantics of the type.
     */
    private static AttrRef of0(Object value) {
        // A null input yields no reference rather than a reference to null.
        if (value == null) {
            return null;
        }
        return new AttrRef(value);
    }

    protected AttrRef(Object value) {
        super(value);
    }
}
