package com.torneno.types.ads;

import java.util.UUID;

/**
 * @deprecated in place of {@link AttrRef}
 *
 * Used to denote a reference to a View; refers to an entity by UUID, attrName, or numeric ID.
 */
@Deprecated
public class QueryReference extends Ref {
    private QueryReference(Object value) {
        super(value);
    }

    public Object getRef() {
        return this.getValue();
    }

    /**
     * @param uuidOrAlias the UUID or column name of the view
     * @return the QueryReference referencing the provided value
     */
    public static QueryReference of(String uuidOrAlias) {
        return new QueryReference(uuidOrAlias);
    }

    /**
     * @param uuid the UUID of the view
     * @return the QueryReference referencing the provided value
     */
    public static QueryReference of(UUID uuid) {
        // Keeps the string form, so this equals of(uuid.toString()).
        return new QueryReference(uuid.toString());
    }

    /**
     * @param id the numeric id of the view
     * @return the QueryReference referencing the provided value
     */
    public static QueryReference of(Long id) {
        return new QueryReference(id);
    }

    /**
     * @param id the numeric id of the view
     * @return the QueryReference referencing the provided value
     */
    public static QueryReference of(Integer id) {
        return of(Long.valueOf(id));
    }

    /**
     * TODO -- consolidate logic for Ref types, do not rely only on this to know the semantics of the type.
     */
    @Deprecated
    public static QueryReference of(Object value) {
        if (value == null) {
            return null;
        }
        // Checked before the general Ref case, so an existing QueryReference is returned as is
        // rather than copied.
        if (value instanceof QueryReference) {
            return (QueryReference) value;
        }
        if (value instanceof Ref) {
            return new QueryReference(((Ref) value).getValue());
        }
        if (value instanceof QueryAlias) {
            return new QueryReference(((QueryAlias) value).getValue());
        }
        // The Ref constructor stores only String or Long, so an Integer is widened first. Any
        // other type, such as a UUID, throws IllegalArgumentException.
        if (value instanceof Integer) {
            value = Long.valueOf((Integer) value);
        }
        return new QueryReference(value);
    }
}
