/*
 * Holds a custom key as an insertion-ordered map from attribute key to part value, so parts keep
 * the order they were added. An attribute value contributes its attribute's value as the key, a
 * numeric attribute id is stored as its decimal string, and a name or uuid is used as given.
 */
package com.talsatra.data.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Custom entity identifier used to identify an entity using values for a set of record
 * type's custom key.</p>
 */
public final class CustomId extends LinkedHashMap<Object, Object> {

  private CustomId(AttrValue... customIdParts) {
    super();
    for (AttrValue customIdPart : customIdParts) {
      this.add(customIdPart);
    }
  }

  private CustomId(Map<?, ?> source) {
    super(source);
  }

  public CustomId add(AttrValue part) {
    // A later part with the same key replaces the earlier value but keeps that key's first
    // position.
    this.put(part.getAttr().getValue(), part.getValue());
    return this;
  }

  public CustomId add(Long partAttrId, Object partValue) {
    // Example: attribute id 42 becomes the key "42"; a null id throws NullPointerException from
    // toString.
    this.put(partAttrId.toString(), partValue);
    return this;
  }

  public CustomId add(String partAttrNameOrUuid, Object partValue) {
    this.put(partAttrNameOrUuid, partValue);
    return this;
  }

  public static CustomId of(AttrValue... customIdParts) {
    return new CustomId(customIdParts);
  }

  public static CustomId copyOf(Map<?, ?> source) {
    return new CustomId(source);
  }
}
