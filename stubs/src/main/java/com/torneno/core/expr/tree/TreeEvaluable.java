/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.tree;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;

/**
 * A node that calls a function on its children.
 */
public abstract class TreeEvaluable extends Tree {
  protected TreeEvaluable(TokenText source, Id id, Tree[] body) {
    super(source, id, body);
  }
}
