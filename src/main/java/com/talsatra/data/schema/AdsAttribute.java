/*
 * Describes one attribute of a view: its name, uuid, type, constraints and an optional relation.
 * Every constructor funnels into the five-argument one, which null-checks all but the relation. It
 * also copies the constraint values into the deprecated public fields, so old readers of
 * rejectNull and maxSize see the same values as getConstraints.
 */
package com.talsatra.data.schema;

import com.google.common.collect.ImmutableSet;

import java.util.Objects;
import java.util.Set;

/**
 * Attribute of an ADS view definition.
 * Note: The constructors with size parameters have been deprecated in favor of moving size and null rejection
 * constraints to the AdsConstraint object.
 */
public class AdsAttribute {
  @Deprecated
  public static final int NO_SIZE_LIMIT = Integer.MIN_VALUE;
  public static final Set<AdsAttributeType> NON_NULLABLE_BLACKLIST = ImmutableSet.of(
      AdsAttributeType.Boolean,
      AdsAttributeType.OneToManyRelation,
      AdsAttributeType.Relation,
      AdsAttributeType.Undefined);


  @Deprecated
  public final String name;
  @Deprecated
  public final String uuid;
  @Deprecated
  public final AdsAttributeType attributeType;
  private final AdsRelation relation;
  private final AdsConstraint constraints;
  @Deprecated
  public final boolean rejectNull;
  @Deprecated
  public final int maxSize;

  /**
   * Yields Undefined type, no constraints and no relation.
   */
  @Deprecated
  public AdsAttribute(String name, String uuid) {
    this(name, uuid, AdsAttributeType.Undefined, AdsConstraint.NO_CONSTRAINTS, null);
  }

  @Deprecated
  public AdsAttribute(String name, String uuid, AdsAttributeType attrType, boolean notNull) {
    // Only the null rule is set here, and the size stays at the no-limit sentinel.
    this(name, uuid, attrType, new AdsConstraint(notNull, NO_SIZE_LIMIT), null);
  }

  @Deprecated
  public AdsAttribute(String name, String uuid, AdsAttributeType attrType, boolean notNull, int maxSize) {
    this(name, uuid, attrType, new AdsConstraint(notNull, maxSize), null);
  }

  public AdsAttribute(String name, String uuid, AdsAttributeType attrType) {
    this(name, uuid, attrType, AdsConstraint.NO_CONSTRAINTS, null);
  }

  public AdsAttribute(String name, String uuid, AdsAttributeType attrType, AdsConstraint constraints) {
    this(name, uuid, attrType, constraints, null);
  }

  /**
   * The relation may be null, as the shorter constructors pass it. The other four arguments throw
   * NullPointerException with a message naming the missing one, checked in the order name, uuid,
   * constraints, attrType.
   */
  public AdsAttribute(String name, String uuid, AdsAttributeType attrType, AdsConstraint constraints, AdsRelation relation) {
    this.name = Objects.requireNonNull(name, "Missing required `name`");
    this.uuid = Objects.requireNonNull(uuid, "Missing required `uuid`");
    this.constraints = Objects.requireNonNull(constraints, "Missing required `constraints`");
    this.attributeType = Objects.requireNonNull(attrType, "Missing required `attrType`");
    this.relation = relation;
    // Mirror the constraints into the deprecated public fields
    this.rejectNull = constraints.isRejectNull();
    this.maxSize = constraints.getMaxSize();
  }

  public String getName() {
    return name;
  }

  public String getUuid() {
    return uuid;
  }

  public AdsAttributeType getAttributeType() {
    return attributeType;
  }

  public AdsRelation getRelation() {
    return relation;
  }

  public AdsConstraint getConstraints() {
    return constraints;
  }
}
