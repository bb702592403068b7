/*
 * Parses the watchdog's patches JSON into a list of patch maps and the last transaction id. An
 * absent key yields an empty list or -1.
 */
package com.talsatra.data.server;

import com.talsatra.ads.core.base.JsonUtils;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;

public class PatchesResult {
  private final List<Map<String, Object>> patches;
  private final long lastTxId;

  PatchesResult(String json) {
    Map<String, Object> result = JsonUtils.toMap(json);
    patches = (List<Map<String, Object>>) result.getOrDefault("patches", ImmutableList.of());
    lastTxId = (Long) result.getOrDefault("lastTxId", -1L);
  }

  public List<Map<String, Object>> getPatches() {
    return patches;
  }

  public long getLastTxId() {
    return lastTxId;
  }
}
