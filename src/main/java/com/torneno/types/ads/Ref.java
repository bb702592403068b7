package com.torneno.types.ads;

import java.util.Objects;
import java.util.UUID;

/**
 * Used to denote a reference to an ADS entity; refers to an entity by UUID, attrName (if it is an column), alias (if it is a byname and the byName
 * implements a type), or numeric ID.
 * 
 * UUID may or may not refer to a specific entity where the user has views, so it should only be used as a last resort.
 * 
 * There are three types of UUID for an entity:
 * 1. uuid -- the uuid of the entity itself. May or may not be visible to the user in the context of the query where the Ref is used. 
 *            Last resort only.
 * 2. attrName -- the name of the attribute in the context of the query where the Ref is used. Preferred way to refer to simple columns.
 * 3. alias -- the name of a byName in the context of the query where the Ref is used. This is the preferred way to refer to byNames.
 * 
 * Use the subclasses of this class ({@link AttrRef}, etc), to avoid ambiguity.
 */
public class Ref implements Property {
    private final Object value;

    /**
     * @param uuidOrAlias the UUID or column name of the view
     * @return the AttrRef referencing the provided value
     */
    public static Ref of(String uuidOrAlias) {
        return of0(uuidOrAlias);
    }

    /**
     * @param uuid the UUID of the view
     * @return the AttrRef referencing the provided value
     */
    public static Ref of(UUID uuid) {
        return uuid == null ? null : of0(uuid.toString());
    }

    /**
     * @param id the numeric id of the view
     * @return the AttrRef referencing the provided value
     */
    public static Ref of(Long id) {
        return of0(id);
    }

    /**
     * @param id the numeric id of the view
     * @return the AttrRef referencing the provided value
     */
    public static Ref of(Integer id) {
        // A null Integer throws NullPointerException on unboxing here, unlike of(UUID), which
        // returns null.
        return of(Long.valueOf(id));
    }

    /**
     * TODO -- consolidate logic for Ref types, do not rely only on this to know the semantics of the type.
     */
    private static Ref of0(Object value) {
        if (value == null) {
            return null;
        }
        // Every Ref built through these factories is an AttrRef.
        return new AttrRef(value);
    }

    protected Ref(Object value) {
        // Only String and Long are stored, so callers must widen Integer and pass a UUID as its
        // string. Null also skips this branch, and value.getClass() below then throws
        // NullPointerException, so the factories return null before reaching here.
        if (value instanceof String || value instanceof Long) {
            this.value = value;
            return;
        }
        throw new IllegalArgumentException("ADS entity references must be a UUID, AttrName, ID, or alias. Reference "
                + value + " was type: " + value.getClass().getSimpleName());
    }
    
    /**
     * Unchecked cast: T must match the stored String or Long, otherwise the caller gets a
     * ClassCastException on assignment.
     */
    public <T> T getValue() {
        return (T) value;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares the value only, not the subclass. An AttrRef and a ViewRef holding the same
        // value are equal and hash alike.
        if (o instanceof Ref) {
            Ref other = (Ref) o;
            if (this.value == null) {
                return other.value == null;
            }
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(value);
    }

    @Override
    public final String toString() {
        return String.format("%s[%s]", getClass().getSimpleName(), getValue());
    }
}
