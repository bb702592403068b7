package com.talsatra.data;

import com.torneno.core.data.Dictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.TalsatraScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.fn.convert.TraverseApply;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.ListAtIndices;

public final class AdsDataNormalizer {
  private static final String PREFIX = "@";
  private AdsDataNormalizer() {};

  /**
   * This function recursively converts ListAtIndices nodes to Dictionary nodes for consistency in the Input process
   * If indices is already set correctly, trusts that indices reflects correct field names and passes the ListAtIndices
   * to ads backend for further sanitization.
   *
   * @param body Tree node for input to Data Function.
   * @return Ordered List of Dictionary nodes
   */
  static Tree[] normalizeListsToDictionaries(Tree[] body) {
    // The input array is changed in place and also returned. Only ListAtIndices elements and their
    // children are visited.
    for (int i = 0; i < body.length; i++) {
      Object[] indices;
      if (body[i] instanceof ListAtIndices) {
        Tree[] children = body[i].getBody();
        if(children != null && children.length > 0) {
          // The recursion also rewrites the children array in place, before it goes into the new
          // node.
          children = normalizeListsToDictionaries(children);
        }
        indices = ((ListAtIndices) body[i]).getIndices();
        // Indices that are already set are kept as they are. Missing ones become "@1", "@2", … by
        // position, so three children get "@1", "@2", "@3". With no children, indices stay null.
        if (indices == null && children != null) {
          indices = new String[children.length];
          for (int x = 0; x < children.length; x++) {
            indices[x] = PREFIX + (x + 1);
          }
        }
        // The node is always rebuilt, even when its children and indices did not change.
        body[i] = new ListAtIndices(body[i].getSource(), children, indices, false);
      }
    }
    return body;
  }

  /**
   * Converts data query input containing dictionaries into nested list structures.
   * Transitively converts all data query dictionaries whose keys are all prefixed with \@ into lists.
   *
   * @param value Talsatra Object
   * @return List of Variants containing objects.
   * @throws ScriptException if an error occurs
   */
  static Value normalizeDictionariesToLists(Value value) throws ScriptException {
    // Every value of dictionary type in the tree is passed to DictionaryToList, which decides
    // whether to convert it.
    Value predicate = Type.TYPE.valueOf(Type.DICTIONARY);
    Value applier = Type.DEFERRED.valueOf(new DictionaryToList());
    Value[] args = {value, predicate, applier};
    return new TraverseApply(false).eval(EvalPath.init(), args, TalsatraScriptContextBuilder.init().buildTop());
  }

  private static class DictionaryToList extends PublicFunction {

    /**
     * Converts a dictionary into a list of variants containing the values of the dictionary. This conversion only
     * occurs if all the keys in the dictionary begin with \@ symbol.
     *
     * @param evalPath Tracking for evaluation stage
     * @param value of values as variants that needs to be checked for if it is a dictionary
     * @param context global script context
     * @return Value that are dictionaries that follow \"Dictionary\" rules listed above
     * @throws ScriptException if an error occurs
     */
    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
      Dictionary dict = (Dictionary) value[0].getRuntimeValue().getValue();
      // For example, {"@1": a, "@2": b} becomes [a, b], while {"@1": a, "x": b} is returned
      // unchanged.
      if (needsConversion(dict)) {
        Variant[] list = dict.getFieldsAsList().stream().map(Variant::new).toArray(Variant[]::new);
        return Type.LIST_OF_VARIANT.valueOf(list);
      }
      return value[0];
    }

    private static boolean needsConversion(Dictionary dict) {
      // An empty dictionary stays a dictionary rather than becoming an empty list.
      if (dict.isEmpty()) {
        return false;
      }
      for (String key : dict.keySet()) {
        if (!key.startsWith(PREFIX)) {
          return false;
        }
      }
      return true;
    }
  }
}
