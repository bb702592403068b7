/*
 * Builds the two-element list [secureBy, join] as a FilterImpl subtype.
 */
package com.talsatra.data.client.api.query;

final class SecureByImpl extends FilterImpl implements Query.SecureBy {
  SecureByImpl(Query.Join join) {
    super(2);
    add("secureBy");
    add(join);
  }
}
