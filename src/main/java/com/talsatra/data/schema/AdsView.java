/*
 * Describes a view with a required name, uuid and filter, an optional doc string, and its
 * attributes. Besides plain getters, it derives the set of attribute uuids and flattens the filter
 * into an operator, operand, value list.
 */
package com.talsatra.data.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class AdsView {

  private final String name;
  private final String uuid;
  private final AdsFilter viewFilter;
  private final String doc;
  private final Set<AdsAttribute> attributes;

  public AdsView(String name, String uuid, AdsFilter filter, Set<AdsAttribute> attributes, String doc) {
    this.name = Objects.requireNonNull(name);
    this.uuid = Objects.requireNonNull(uuid);
    this.doc = doc;
    this.viewFilter = Objects.requireNonNull(filter);
    this.attributes = attributes;
  }

  public String getName() {
    return name;
  }

  public String getUuid() {
    return uuid;
  }

  public AdsFilter getFilter() {
    return viewFilter;
  }

  public String getDocument() {
    return doc;
  }

  public Set<AdsAttribute> getAttributes() {
    return attributes;
  }

  /**
   * Collecting to a set drops duplicate uuids.
   */
  public Set<String> getAttributeUuids() {
    return attributes.stream()
            .map(AdsAttribute::getUuid)
            .collect(Collectors.toSet());
  }

  public List<Object> getFilterForAds() {
    AdsFilterValue filterValue = viewFilter.getFilterValue();
    // A null filter value becomes a null third element; otherwise it is the typed object, so a
    // Long type with "5" gives [operator, operandUuid, 5L]. Arrays.asList accepts the null but
    // returns a fixed-size list.
    Object value = filterValue == null ? null : filterValue.getObjectFromValue();
    return Arrays.asList(viewFilter.getOperator(), viewFilter.getOperandUuid(), value);
  }
}
