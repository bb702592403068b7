/*
 * Keeps a list of groupings plus a group-all flag. add clears the flag, and groupAll empties the
 * list and sets it, so through these methods the two states exclude each other.
 */
package com.talsatra.data.client.api.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class GroupsImpl extends ArrayList implements Query.Groups {

  /**
   * Included in equals and hashCode, so an empty list with the flag differs from an empty list
   * without it.
   */
  private boolean isGroupAll;

  public GroupsImpl() {
    super(2);
  }

  @Override
  public boolean isGroupAll() {
    return isGroupAll;
  }

  @Override
  public Query.Groups add(Query.Group group) {
    super.add(group);
    isGroupAll = false;
    return this;
  }

  @Override
  public Query.Groups groupAll() {
    this.clear();
    isGroupAll = true;
    return this;
  }

  @Override
  public List<Query.Group> getGroupItems() {
    // Returns this list itself, not a copy, so changes write through.
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GroupsImpl groups = (GroupsImpl) o;
    return isGroupAll == groups.isGroupAll;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), isGroupAll);
  }
}
