/*
 * Supplies a fixed user id, name and group ids to the client, and caches the last transaction id
 * it is given, with -1 meaning none. The three methods that read, set and reset that id share the
 * instance lock, and resetting all only resets this one value.
 */
package com.talsatra.data.examples;

import com.talsatra.data.client.UserContextProvider;

/**
 * The user an example acts as: the examples' own {@link UserContextProvider}.
 */
public class ExampleUser implements UserContextProvider {

  private final long userId;
  private final String username;
  private final long[] groupIds;
  private long lastTxId = -1;

  public ExampleUser(long userId, String username, long... groupIds) {
    this.userId = userId;
    this.username = username;
    this.groupIds = groupIds;
  }

  @Override
  public long getUserId() {
    return userId;
  }

  @Override
  public long[] getGroupIds() {
    // Returns a copy, so callers can change the array without touching the stored groups.
    return groupIds.clone();
  }

  @Override
  public String getUsername() {
    return username;
  }

  @Override
  public synchronized long getLastTxId() {
    return lastTxId;
  }

  @Override
  public synchronized void cacheLastTxId(long txId) {
    lastTxId = txId;
  }

  @Override
  public synchronized void resetLastTxId() {
    lastTxId = -1;
  }

  @Override
  public void resetAllLastTxIds() {
    // This provider holds a single cached id, so resetting all is the same as resetting it.
    resetLastTxId();
  }
}
