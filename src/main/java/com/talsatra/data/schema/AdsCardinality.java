package com.talsatra.data.schema;

/**
 * An enumerated list of {@code Cardinality} types that exist in Talsatra.
 *
 * <p>
 * Cardinality represents the multiplicity of relationships (i.e., one-to-many, many-to-one).
 * Each value carries the type number used for the relationship.
 * </p>
 */
public enum AdsCardinality {

    ManyToOne(401),
    OneToMany(402),

    /**
     * Property is relationship from child to parent. Shares the type number of OneToMany.
     **/
    OneWay(402);

    private long typeNumber;

    AdsCardinality(long typeNumber) {
        this.typeNumber = typeNumber;
    }

    /**
     * OneToMany and OneWay both return 402, so the number alone cannot tell them apart.
     */
    public long getTypeNumber() {
        return typeNumber;
    }
}
