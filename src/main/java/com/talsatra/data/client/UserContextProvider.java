package com.talsatra.data.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

/**
 * Provides data about the user that requests are executed as.
 *
 */
public interface UserContextProvider {

  public static final String ADDITIONAL_GROUPS_OPTION = "additionalGroups";

  /**
   * @return The userId to execute the request as.
   */
  long getUserId();

  /**
   * @return The groupIds to execute the request as.
   */
  long[] getGroupIds();

  /**
   * @return The user name of this user
   */
  String getUsername();

  /**
   * @return The last seen `txId`.
   */
  long getLastTxId();

  /**
   * Caches the passed in `txId` as the last seen `txId`.
   */
  void cacheLastTxId(long txId);

  void resetLastTxId();

  // Caches the given txId only if it is newer than the cached one
  default void updateCachedLastTxID(Long serverTxId) {
    // A null serverTxId is ignored, and an equal or older id leaves the cache unchanged, so this
    // method only moves the cached value forward.
    if (serverTxId != null && getLastTxId() < serverTxId) {
      cacheLastTxId(serverTxId);
    }
  }

  /**
   * Resets all cached last txIds.
   */
  void resetAllLastTxIds();

  /**
   *
   * @return The locale of the current user
   */
  default Locale getLocale() {
    return DataClient.NOCASE_LOCALE;
  }

  /**
   * A list of group ids supplied under the additionalGroups option.
   */
  public static class AdditionalGroups extends ArrayList<Number> {

    public AdditionalGroups(Number... ids){
      super(Arrays.asList(ids));
    }

    public AdditionalGroups(Collection<? extends Number> c){
      super(c);
    }
    
    /**
     * A null entry throws IllegalArgumentException. Other Numbers are truncated by longValue, so
     * 2.7 becomes 2.
     */
    long[] toGroupIds() {
      long[] result = new long[this.size()];
      for (int i = 0; i < size(); i++) {
        Number groupId = get(i);
        if (groupId == null) {
          throw new IllegalArgumentException(String.format("%s must be used with a list of numbers", ADDITIONAL_GROUPS_OPTION));
        }
        result[i] = groupId.longValue();
      }
      return result;
    }

  }

}
