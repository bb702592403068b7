package com.talsatra.data.schema;

import java.util.UUID;

/**
 * An enumerated list of {@code AttributeData} types that exist in Talsatra.
 *
 * <p>
 * Each of these values carries the type number of the attribute type.
 * </p>
 */
public enum AdsAttributeType {
    /**
     * Deprecated; use Boolean. Represented in Java as {@code Boolean}.
     */
    @Deprecated Bit(true, 26, Boolean.class),
    Boolean(true, 27, Boolean.class),
    Date(true, 7, java.sql.Date.class),
    Double(true, 2, Double.class),
    Integer(true, 1, Integer.class),
    Short(true, 405, Short.class),
    Long(true, 400, Long.class),
    /**
     * Type numbers 401 and 402 match AdsCardinality ManyToOne and OneToMany, and relation values
     * are carried as Long.
     */
    ManyToOneRelation(false, 401, Long.class),
    OneToManyRelation(false, 402, Long.class),
    /**
     * Deprecated; use one of ManyToOneRelation or OneToManyRelation.
     */
    @Deprecated Relation(false, -1, Long.class),
    String(true, 3, String.class),
    Expression(true, 238, String.class),
    Clob(true, 333, String.class),
    Time(true, 8, java.sql.Time.class),
    Timestamp(true, 9, java.sql.Timestamp.class),
    Any(true, 407, Object.class),
    /**
     * Relation and Undefined carry negative type numbers, while every other constant has a
     * positive one.
     */
    Undefined(false, -2, Object.class),
    Uuid(true, 403, UUID.class);

    /**
     * Indicates if the attribute type is a "primitive-ish" type. I.e. simple value
     * types without nested behavior or qualifications.
     */
    private boolean isPrimitive;
    /**
     * The type number for the attribute type.
     */
    private long typeNumber;
    /**
     * The canonical Java type representing this type.
     */
    private Class<?> javaType;

    AdsAttributeType(boolean isPrimitive, long typeNumber, Class<?> javaType) {
        this.isPrimitive = isPrimitive;
        this.typeNumber = typeNumber;
        this.javaType = javaType;
    }

    public boolean isPrimitive() {
        return isPrimitive;
    }

    public long getTypeNumber() {
        return typeNumber;
    }

    /**
     * The cast is unchecked, so T is whatever the caller asks for, and a wrong T fails only later,
     * where the value is used.
     */
    @SuppressWarnings("unchecked")
    public <T> Class<T> getJavaType() {
        return (Class<T>) javaType;
    }

    /**
     * The deprecated Relation is not counted, and null gives false.
     */
    public static boolean isRelationType(AdsAttributeType attrType) {
        return attrType == ManyToOneRelation ||
               attrType == OneToManyRelation;
    }

}
