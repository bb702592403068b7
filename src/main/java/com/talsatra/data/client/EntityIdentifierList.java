/*
 * Collects entity identifiers (ids, uuids or custom ids) in a list whose typed add overloads
 * return the list for chaining. The generic add(Object) checks the element type with ensureType
 * first, so an unsupported type is rejected before it is stored.
 */
package com.talsatra.data.client;

import static com.talsatra.data.client.EntityIdentifier.ensureType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EntityIdentifierList extends ArrayList<Object> {

  private EntityIdentifierList() {
    super();
  }

  private EntityIdentifierList(List<?> entityIdentifiers) {
    super(entityIdentifiers);
  }

  public EntityIdentifierList add(Long id) {
    super.add(id);
    return this;
  }

  public EntityIdentifierList add(String uuid) {
    super.add(uuid);
    return this;
  }

  public EntityIdentifierList add(CustomId customId) {
    super.add(customId);
    return this;
  }

  @Override
  public boolean add(Object identifier) {
    // null passes this check, since isValid accepts it.
    ensureType(identifier);
    return super.add(identifier);
  }

  public static EntityIdentifierList of() {
    return new EntityIdentifierList();
  }

  public static EntityIdentifierList of(Long... ids) {
    // Arrays.asList wraps the varargs array and the ArrayList constructor copies it, so later
    // changes to the array do not reach this list.
    return copyOf(Arrays.asList(ids));
  }

  public static EntityIdentifierList of(String... uuids) {
    return copyOf(Arrays.asList(uuids));
  }

  public static EntityIdentifierList copyOf(List<?> entityIdentifiers) {
    return new EntityIdentifierList(entityIdentifiers);
  }

}
