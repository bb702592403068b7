/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.tree;

import com.torneno.core.expr.Tree;

/**
 * The arguments of a call, as parsed.
 */
public final class Args {
  private final String key;
  private final Tree[] body;

  private Args(String key, Tree[] body) {
    this.key = key;
    this.body = body;
  }

  public static Args newInstance(String key, Tree... body) {
    return new Args(key, body);
  }

  public Tree[] getBody() {
    return body;
  }

  @Override
  public String toString() {
    return key + "(" + body.length + " arguments)";
  }
}
