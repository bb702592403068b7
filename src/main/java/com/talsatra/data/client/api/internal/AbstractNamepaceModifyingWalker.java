/*
 * Rewrites namespaces inside nested lists and maps. walk copies each List or Map and recurses into
 * nested ones. It replaces every TableRef with one whose namespace has the separator and suffix
 * appended, and passes each other element through a caller-supplied handler. The DataClient ADS
 * namespace is kept as is. Each level returns a new ArrayList or HashMap, leaving the input
 * unchanged.
 */
package com.talsatra.data.client.api.internal;

import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.api.TableRef;
import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class AbstractNamepaceModifyingWalker {
  @VisibleForTesting
  public static final String SEPARATOR = "_";

  protected final String suffix;

  public AbstractNamepaceModifyingWalker(String suffix) {
    // The separator is prepended once here, so the suffix "test" is stored as "_test".
    this.suffix = SEPARATOR + suffix;
  }

  protected String getReplacementNamespace(String input) {
    // Example: with the stored suffix "_test", "sales" becomes "sales_test". The ADS namespace is
    // returned unchanged.
    return DataClient.ADS_NAMESPACE.getNamespace().equals(input) ? input : input + this.suffix;
  }

  protected TableRef getReplaced(TableRef ref) {
    return TableRef.of(getReplacementNamespace(ref.getNamespace()), ref.getName());
  }

  /**
   * At the top level, a non-container object, including a bare TableRef, is returned untouched and
   * never reaches customHandler.
   */
  protected Object walk(Object obj, Function<Object, Object> customHandler) {
    if(obj instanceof List) {
      return walk((List) obj, customHandler);
    } else if(obj instanceof Map) {
      return walk((Map) obj, customHandler);
    } else {
      return obj;
    }
  }

  protected List walk(List list, Function<Object, Object> customHandler) {
    // Works on a copy so the caller's list is not changed. Nulls and other leaf values go to
    // customHandler.
    List copy = new ArrayList(list);
    for(int i = 0; i < copy.size(); ++i) {
      Object item = copy.get(i);
      if(item instanceof List) {
        copy.set(i, walk((List) item, customHandler));
      } else if (item instanceof Map) {
        copy.set(i, walk((Map) item, customHandler));
      } else if (item instanceof TableRef) {
        copy.set(i, getReplaced((TableRef) item));
      } else {
        copy.set(i, customHandler.apply(item));
      }
    }
    return copy;
  }

  protected Map walk(Map map, Function<Object, Object> customHandler) {
    Map copy = new HashMap(map);
    // Iterates the original map while writing into the copy, so the map being iterated is never
    // modified. Keys stay as they are, and the result is a HashMap whatever the input map type.
    map.forEach((k, v) -> {
      if(v instanceof List) {
        copy.put(k, walk((List) v, customHandler));
      } else if (v instanceof Map) {
        copy.put(k, walk((Map) v, customHandler));
      } else if (v instanceof TableRef) {
        copy.put(k, getReplaced((TableRef) v));
      } else {
        copy.put(k, customHandler.apply(v));
      }
    });
    return copy;
  }
}
