/*
 * Tracks either a list of groups or a group-everything flag: adding a group clears the flag, while
 * groupAll empties the list and sets it.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.Group;
import com.talsatra.data.client.Query.Groups;

import java.util.ArrayList;
import java.util.List;

final class GroupsImpl extends ArrayList implements Groups {

  private boolean isGroupAll;

  public GroupsImpl() {
    super(2);
  }

  @Override
  public boolean isGroupAll() {
    return this.isGroupAll;
  }

  @Override
  public Groups add(final Group group) {
    super.add(group);
    this.isGroupAll = false;
    return this;
  }

  @Override
  public Groups groupAll() {
    this.clear();
    this.isGroupAll = true;
    return this;
  }

  @Override
  public List<Group> getGroupItems() {
    // The list itself is returned, so changes through it affect this object.
    return this;
  }

}
