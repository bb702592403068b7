/*
 * Builds nested projection maps for queries. Each attr call yields a one-entry immutable map from
 * an alias to a three-element list holding an id, a null slot and an optional nested projection.
 * projection merges any number of these into one mutable map, which can itself be passed back to
 * attr as a nested projection.
 */
package com.talsatra.data.client;

import com.talsatra.data.schema.AdsAttribute;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryHelper {

  /**
   * Later maps overwrite earlier ones that share an alias, and the initial capacity counts maps,
   * not entries.
   */
  public static Map<String, Object> projection(Map<String, List<Object>>... attrs) {
    Map<String, Object> projection = new HashMap<>(attrs.length);
    for (Map<String, List<Object>> aliasToAttribute : attrs) {
      aliasToAttribute.keySet().forEach(attrAlias -> projection.put(attrAlias, aliasToAttribute.get(attrAlias)));
    }
    return projection;
  }

  public static Map<String, List<Object>> attr(AdsAttribute adsAttribute) {
    return ImmutableMap.of(adsAttribute.name, Lists.newArrayList(adsAttribute.uuid, null, null));
  }

  public static Map<String, List<Object>> attr(AdsAttribute adsAttribute, Map<String, Object> nestedProjection) {
    return ImmutableMap.of(adsAttribute.name, Lists.newArrayList(adsAttribute.uuid, null, nestedProjection));
  }

  public static Map<String, List<Object>> attr(String attrName) {
    return ImmutableMap.of(attrName, Lists.newArrayList(attrName, null, null));
  }

  public static Map<String, List<Object>> attr(String attrName, Map<String, Object> nestedProjection) {
    return ImmutableMap.of(attrName, Lists.newArrayList(attrName, null, nestedProjection));
  }

}
