/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.tree;

import com.torneno.core.data.Dictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list literal, or a dictionary literal when it has indices (its keys).
 */
public class ListAtIndices extends Tree {
  private final Object[] indices;

  /**
   * @param fromSource whether the indices were written in the expression; this stand-in treats both alike
   */
  public ListAtIndices(TokenText source, Tree[] children, Object[] indices, boolean fromSource) {
    super(source, null, children);
    this.indices = indices;
  }

  public Object[] getIndices() {
    return indices;
  }

  /**
   * @return the position of the key among the indices, or -1
   */
  public int indexOf(String key) {
    for (int i = 0; indices != null && i < indices.length; i++) {
      if (key.equals(indices[i])) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public Value eval(EvalPath evalPath, TalsatraScriptContext context) throws ScriptException {
    Tree[] children = getBody();
    if (indices == null || indices.length == 0) {
      Variant[] items = new Variant[children.length];
      for (int i = 0; i < children.length; i++) {
        items[i] = new Variant(children[i].eval(evalPath, context));
      }
      return Type.LIST_OF_VARIANT.valueOf(items);
    }
    Map<String, Value> fields = new LinkedHashMap<>();
    for (int i = 0; i < children.length; i++) {
      fields.put(String.valueOf(indices[i]), children[i].eval(evalPath, context));
    }
    return Type.DICTIONARY.valueOf(new Dictionary(fields));
  }
}
