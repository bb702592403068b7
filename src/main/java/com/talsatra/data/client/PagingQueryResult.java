/*
 * Deprecated map wrapper around a paged query result. The constructor copies every entry and
 * replaces pageInfo with a PageInfo copy, while every typed getter throws
 * UnsupportedOperationException, so data can be read only through the Map methods.
 */
package com.talsatra.data.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public final class PagingQueryResult extends HashMap<String, Object> {
  public PagingQueryResult(Map<String, Object> pagingQueryResult) {
    super(pagingQueryResult);
    // A missing pageInfo entry makes get return null, and the HashMap copy constructor then throws
    // NullPointerException.
    put("pageInfo", new PageInfo((Map<String,Object>)get("pageInfo")));
  }

  public List<Map<String, Object>> getPage() {
    throw new UnsupportedOperationException();
  }
  
  public PageInfo getPageInfo() {
    throw new UnsupportedOperationException();
  }

  public final static class PageInfo extends HashMap<String, Object> {
    public static final String NULL_CURSOR = "inull";
    public PageInfo(Map<String, Object> pageInfo) {
      super(pageInfo);
    }

    public Long getNext() {
      throw new UnsupportedOperationException();
    }

    public Long getTotalCount() {
      throw new UnsupportedOperationException();
    }
  }
}
