/*
 * Returns a new list in which each Map row is copied to a HashMap with one attribute set to the
 * given id, and non-Map rows pass through unchanged.
 */
package com.talsatra.data.client;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class SchemaSecurityUtils {

  public static List<Object> setSecurity(List<Object> txData, Long rmId) {
    return setSecurity(txData, "rm", rmId);
  }

  public static List<Object> setAttrDataSecurity(List<Object> txData, Long rmId) {
    return setSecurity(txData, "attrDataRm", rmId);
  }

  private static List<Object> setSecurity(List<Object> txData, String rmAttr, Long rmId) {
    final List<Object> updatedTxData = Lists.newArrayListWithExpectedSize(txData.size());

    for (Object txRow : txData) {
      if (txRow instanceof Map<?,?>) {
        // Copying leaves the caller's map untouched, and any existing value under the same
        // attribute is replaced.
        final Map newTxRow = Maps.newHashMap((Map<?, ?>) txRow);
        newTxRow.put(rmAttr, rmId);
        updatedTxData.add(newTxRow);
      } else {
        updatedTxData.add(txRow);
      }
    }

    return updatedTxData;
  }
}
