/*
 * Decodes the map written by NamespaceRequest.getValue, reading the op code from "opType".
 */
package com.talsatra.data.client.api.write.impl;

import com.cognitect.transit.ReadHandler;

import java.util.Map;

public class NamespaceRequestReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    @SuppressWarnings("unchecked") final Map<String, Object> namespaceMap = (Map<String, Object>)o;
    final String name = (String) namespaceMap.get("name");
    // The short cast unboxes, so a missing "opType" throws a NullPointerException, while missing
    // strings simply become null.
    final short opType = (short) namespaceMap.get("opType");
    final String version = (String) namespaceMap.get("version");
    final String currVersion = (String) namespaceMap.get("currVersion");
    return new NamespaceRequest(name, opType, version, currVersion);
  }
}
