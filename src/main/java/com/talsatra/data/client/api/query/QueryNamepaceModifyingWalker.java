package com.talsatra.data.client.api.query;

import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.api.internal.AbstractLookupAwareNamespaceModifyingWalker;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Function;

/**
 * Namespace aware walker for data store queries. It replaces lookups and the value of equality
 * filters on the table namespace.
 */
public class QueryNamepaceModifyingWalker extends AbstractLookupAwareNamespaceModifyingWalker {

  /**
   * Constructor.
   *
   * @param namespace namespace suffix passed to the base walker
   */
  public QueryNamepaceModifyingWalker(String namespace) {
    super(namespace);
  }

  /**
   * Wrap object with an {@link QueryImpl}
   */
  public Query walk(Query query) {
    // Only QueryImpl is accepted; any other Query implementation throws ClassCastException here.
    final QueryImpl impl = (QueryImpl) query;
    // Lookups are swapped for their replacements, and every other value passes through unchanged.
    return new QueryImpl(walk(impl, o -> {
      if (o instanceof Lookup) {
        return getReplaced((Lookup) o);
      }
      return o;
    }));
  }

  /**
   * This matches only the plain "=" operator with exactly one value after the namespace, not
   * "=|i".
   */
  @Override
  protected List walk(List list, Function<Object, Object> customHandler) {
    // an equality on the table namespace only gets its compared value replaced
    if (list.size() == 3 && "=".equals(list.get(0)) && DataClient.ADS_TABLE_NAMESPACE.equals(list.get(1))) {
      // A null value throws NullPointerException, and a non-string value is replaced by its string
      // form. The rebuilt list is not walked further.
      final String value = list.get(2).toString();
      return Lists.newArrayList("=", DataClient.ADS_TABLE_NAMESPACE, getReplacementNamespace(value));
    }
    return super.walk(list, customHandler);
  }
}
