package com.talsatra.data.client;

/**
 * A user of the tests: an id, a name and groups; it caches the last transaction id it saw.
 */
public class TestUser implements UserContextProvider {

  private final long userId;
  private final String username;
  private final long[] groupIds;
  private long lastTxId = -1;

  public TestUser(long userId, String username, long... groupIds) {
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
    resetLastTxId();
  }
}
