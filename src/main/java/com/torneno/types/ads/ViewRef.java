package com.torneno.types.ads;

import java.util.UUID;

/**
 * Used to denote a reference to a View; refers to an entity by UUID, attrName, or numeric ID.
 */
public class ViewRef extends Ref {
    /**
     * @param uuidOrAlias the UUID or column name of the view
     * @return the ViewRef referencing the provided value
     */
    public static ViewRef of(String uuidOrAlias) {
        return of0(uuidOrAlias);
    }

    /**
     * @param uuid the UUID of the view
     * @return the ViewRef referencing the provided value
     */
    public static ViewRef of(UUID uuid) {
        // Stored as the string form. A null UUID yields null rather than throwing.
        return uuid == null ? null : of0(uuid.toString());
    }

    /**
     * @param id the numeric id of the view
     * @return the ViewRef referencing the provided value
     */
    public static ViewRef of(Long id) {
        return of0(id);
    }

    /**
     * @param id the numeric id of the view
     * @return the ViewRef referencing the provided value
     */
    public static ViewRef of(Integer id) {
        // Widened because the Ref constructor stores only String or Long. A null Integer throws
        // NullPointerException on unboxing.
        return of(Long.valueOf(id));
    }

    /**
     * TODO -- consolidate logic for Ref types, do not rely only on this to know the semantics of the type.
     */
    private static ViewRef of0(Object value) {
        if (value == null) {
            return null;
        }
        // Equal to an AttrRef with the same value, since Ref.equals ignores the subclass.
        return new ViewRef(value);
    }

    protected ViewRef(Object value) {
        super(value);
    }
}
