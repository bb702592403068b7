/*
 * Describes a relation by its attribute uuid, the uuid of the inverse attribute, a cardinality and
 * a containment flag. Nothing is null-checked, and AdsAttribute stores this as an optional part.
 */
package com.talsatra.data.schema;

public class AdsRelation {
  private final boolean isContainment;
  private final String attributeUuid;
  private final String inverseAttributeUuid;
  private final AdsCardinality cardinality;

  public AdsRelation(String attributeUuid, String inverseAttributeUuid, AdsCardinality cardinality, boolean isContainment) {
    this.attributeUuid = attributeUuid;
    this.inverseAttributeUuid = inverseAttributeUuid;
    this.cardinality = cardinality;
    this.isContainment = isContainment;
  }

  public boolean isContainment() {
    return isContainment;
  }

  public String getAttributeUuid() {
    return attributeUuid;
  }

  public String getInverseAttributeUuid() {
    return inverseAttributeUuid;
  }

  public AdsCardinality getCardinality() {
    return cardinality;
  }
}
