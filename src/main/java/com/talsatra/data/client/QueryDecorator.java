/*
 * Hooks for transforming query literals and functions; both defaults return their argument
 * unchanged, so implementers override only what they need.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.api.query.Query;

public interface QueryDecorator
{
  default Object onLiteral(Object literal) { return literal; }
  default Query.Function onFunction(Query.Function function) { return function; }
}
