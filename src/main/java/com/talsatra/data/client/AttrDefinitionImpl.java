/*
 * Builds an attribute definition as a row: each fluent setter wraps a plain Java value in its
 * typed attribute-value object and passes it to the typed overload, which adds it through the
 * inherited add and returns this so calls can be chained. Both constructors first write the
 * attribute type as an entry keyed by the type's attribute value, and the two-argument form also
 * sets a temporary id after checking that it is negative.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Schema.AttrConstraintNonNullable;
import com.talsatra.data.client.Schema.AttrConstraintSize;
import com.talsatra.data.client.Schema.AttrDefinition;
import com.talsatra.data.client.Schema.AttrName;
import com.talsatra.data.client.Schema.AttrPurgeHistory;
import com.talsatra.data.client.Schema.AttrType;
import com.talsatra.data.client.Schema.Doc;
import com.talsatra.data.client.Write.IdAv;
import com.talsatra.data.client.Write.UuidAv;

class AttrDefinitionImpl extends RowImpl implements AttrDefinition {
  AttrDefinitionImpl(final AttrType attrType) {
    super();
    // The type entry is written with put, keyed by attrType.getAttr().getValue(), rather than
    // through add like the other values.
    this.put(attrType.getAttr().getValue(), attrType.getValue());
  }

  AttrDefinitionImpl(final Long tempId, final AttrType attrType) {
    super();
    // The check runs before id(tempId), so the row is only given a temporary id that IdAv accepts
    // as negative.
    IdAv.assertNegativeId(tempId);
    this.id(tempId);
    this.put(attrType.getAttr().getValue(), attrType.getValue());
  }

  @Override
  public AttrDefinition id(final Long id) {
    // Like every plain-value overload here, this only wraps the value; the typed overload below
    // does the adding and supplies the returned this.
    return this.id(IdAv.of(id));
  }

  @Override
  public AttrDefinition id(final IdAv id) {
    this.add(id);
    return this;
  }

  @Override
  public AttrDefinition uuid(final String uuid) {
    return this.uuid(UuidAv.of(uuid));
  }

  @Override
  public AttrDefinition uuid(final UuidAv uuid) {
    this.add(uuid);
    return this;
  }

  @Override
  public AttrDefinition name(final String attrName) {
    // The plain string is wrapped in a new AttrName before it is added.
    return this.name(new AttrName(attrName));
  }

  @Override
  public AttrDefinition name(final AttrName attrName) {
    this.add(attrName);
    return this;
  }

  @Override
  public AttrDefinition purgeHistory(final boolean purgeHistory) {
    return this.purgeHistory(new AttrPurgeHistory(purgeHistory));
  }

  @Override
  public AttrDefinition purgeHistory(final AttrPurgeHistory purgeHistory) {
    this.add(purgeHistory);
    return this;
  }

  @Override
  public AttrDefinition constraintNonNullable(final boolean nonNullable) {
    return this.constraintNonNullable(new AttrConstraintNonNullable(nonNullable));
  }

  @Override
  public AttrDefinition constraintNonNullable(final AttrConstraintNonNullable nonNullable) {
    this.add(nonNullable);
    return this;
  }

  @Override
  public AttrDefinition constraintSize(final Long size) {
    // A null size is passed to AttrConstraintSize unchanged.
    return this.constraintSize(new AttrConstraintSize(size));
  }

  @Override
  public AttrDefinition constraintSize(final AttrConstraintSize size) {
    this.add(size);
    return this;
  }

  @Override
  public AttrDefinition doc(final String doc) {
    return this.doc(new Doc(doc));
  }

  @Override
  public AttrDefinition doc(final Doc doc) {
    this.add(doc);
    return this;
  }

}
