/*
 * Rewrites a transaction payload into normalized form and decides whether replaying it is
 * idempotent. walk copies the top-level map and rewrites only a "data" list. List rows go to
 * walkTxFunction, which resolves the ref argument named in TxFnsWithRefKeys through resolveMany.
 * Other rows go to walkAttributeValuePairs, which resolves keys through the AliasResolver and
 * walks values recursively. Each row reports its own flag, which walk ANDs together, and new maps
 * and lists are built rather than changing the input.
 */
package com.talsatra.data.client;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class TxDataWalker {

  // Functions that are treated as idempotent (the 2nd argument does not matter).
  private static final List<String> IDEMPOTENT_TX_FNS = ImmutableList.of("delete", "cleanupBranches");

  // The id attribute can be referred to by its id (1001) or by this uuid; both are treated as the id attribute
  @VisibleForTesting
  static final long ID_ATTR_ID = 1001L;
  @VisibleForTesting
  static final String ID_ATTR_UUID_STRING = "00001001-ffff-4fff-8fff-ffffffffffff";
  @VisibleForTesting
  static final UUID ID_ATTR_UUID = UUID.fromString(ID_ATTR_UUID_STRING);

  private final AliasResolver resolver;

  static class WalkResult {
    final Map<String, Object> txData;
    final boolean isIdempotent;

    WalkResult(Map<String, Object> txData, boolean isIdempotent) {
      this.txData = txData;
      this.isIdempotent = isIdempotent;
    }
  }

  TxDataWalker(AliasResolver resolver) {
    this.resolver = Objects.requireNonNull(resolver);
  }

  WalkResult walk(Map<String, Object> txData) {
    Map<String, Object> r = new HashMap<>(txData.size());
    // Starts true, so a payload with no "data" list, or an empty one, counts as idempotent; any
    // one non-idempotent row clears it.
    boolean isIdempotent = true;
    for (Map.Entry<String, Object> entry : txData.entrySet()) {
      String k = entry.getKey();
      Object v = entry.getValue();
      if ("data".equals(k) && v instanceof List) {
        List<Object> rows = new ArrayList(((List) v).size());
        for (Object row: (List)v) {
          // List rows are function calls such as ["delete", {ids: [...]}]; any other row is walked
          // as attribute-value pairs with no current key.
          WalkRowResult walkRowResult = row instanceof List
            ? walkTxFunction((List) row)
            : walkAttributeValuePairs(null, row);
          isIdempotent &= walkRowResult.isIdempotent;
          rows.add(walkRowResult.data);
        }
        v = rows;
      }
      r.put(k, v);
    }
    return new WalkResult(r, isIdempotent);
  }

  /**
   * Recurses with each original key, so nested maps are normalized and non-map leaves get the
   * viewAttrs and BigInteger handling; a leaf never counts as idempotent.
   */
  private WalkRowResult walkAttributeValuePairs(Object curKey, Object object) {
    if (!(object instanceof Map)) {
      return new WalkRowResult(walkSpecialAttributeValue(curKey, object), false);
    }
    Map<Object, Object> row = (Map<Object, Object>) object;
    Map<Object, Object> normalizedRow = new HashMap<>(row.size());
    boolean isIdempotent = false;
    for (Map.Entry<Object, Object> av : row.entrySet()) {
      Object key = av.getKey();
      Object attr = resolver.resolve(key);
      Object v = walkAttributeValuePairs(key, av.getValue()).data;
      normalizedRow.put(attr, v);
      // The id test uses the resolved attribute, while the branch test uses the raw key, so
      // brState matches only when written exactly that way.
      if (isIdAttr(attr)) {
        isIdempotent = isIdempotentDataRow(v);
      } else if (isBranchCreation(key, v)) {
        isIdempotent = true;
      }
    }
    return new WalkRowResult(normalizedRow,isIdempotent);
  }

  /**
   * Whether the key refers to the id attribute.
   */
  private boolean isIdAttr(Object key) {
    // Long.equals needs a Long, so an Integer 1001 key does not match ID_ATTR_ID.
    return key.equals("id") || key.equals(ID_ATTR_ID) || key.equals(ID_ATTR_UUID) || key.equals(ID_ATTR_UUID_STRING);
  }

  private boolean isBranchCreation(Object key, Object v) {
    return key.equals("brState") && v.equals("o");
  }

  /**
   * For example, "tmp-1" and 42 pass while -1 fails; longValue truncates, so -0.5 becomes 0 and
   * passes.
   */
  private boolean isIdempotentDataRow(Object idVal) {
    // it passes the idempotent test if it is not a number or is a non-negative number
    return !(idVal instanceof Number) || ((Number) idVal).longValue() >= 0;
  }

  /**
   * BigInteger.longValue keeps only the low 64 bits, so 2^64 becomes 0.
   */
  private Object walkSpecialAttributeValue(Object curKey, Object object) {
    if ("viewAttrs".equals(curKey)) { // "viewAttrs" holds attribute refs that need resolving
      return resolveMany(object);
    } else if (object instanceof BigInteger) { // BigInteger values are sent as longs
      return ((BigInteger) object).longValue();
    }
    return object;
  }

  /**
   * Maps each function to the single argument whose value holds refs; other arguments are copied
   * unchanged.
   */
  private static Map<String, String> TxFnsWithRefKeys = ImmutableMap.of(
    "createRelationship", "attrs",
    "addUniquenessConstraint", "attrs",
    "removeUniquenessConstraint", "attrs",
    "delete", "ids"
  );


  private boolean isIdempotentFunctionRow(String fnName) {
    return IDEMPOTENT_TX_FNS.contains(fnName);
  }

  /**
   * Keeps the container kind: an array comes back as Object[] and a list as a new list. Map items
   * are walked as rows, other items are resolved, and a non-collection is resolved as one ref.
   */
  Object resolveMany(Object refs) {
    boolean isArray = refs instanceof Object[];
    if (isArray) {
      refs = Arrays.asList((Object[]) refs);
    }
    if (refs instanceof List) {
      List<Object> r = new ArrayList<>(((List) refs).size());
      for (Object refItem : (List) refs) {
        if (refItem instanceof Map) { // nested attribute-value map
          r.add(walkAttributeValuePairs(null, refItem).data);
        } else { // this is a ref
          r.add(resolver.resolve(refItem));
        }
      }
      return isArray ? r.toArray() : r;
    } else { // single ref
      return resolver.resolve(refs);
    }
  }

  private WalkRowResult walkTxFunction(List txFunction) {
    // Rows not shaped as [String, Map] are returned unchanged and are not idempotent.
    if (txFunction.size() != 2 || !(txFunction.get(0) instanceof String) || !(txFunction.get(1) instanceof Map)) {
      return new WalkRowResult(txFunction,false);
    }

    String fnName = (String)txFunction.get(0);
    boolean isIdempotent = isIdempotentFunctionRow(fnName);

    // Unlisted functions keep their name-based flag; cleanupBranches returns here but stays
    // idempotent.
    if (!TxFnsWithRefKeys.containsKey(fnName)) {
      return new WalkRowResult(txFunction, isIdempotent);
    }

    String argName = TxFnsWithRefKeys.get(fnName);
    Map<Object, Object> args = (Map<Object, Object>) txFunction.get(1);
    Map<Object, Object> normalizedArgs = new HashMap<>(args.size());

    for (Map.Entry<Object, Object> arg : args.entrySet()) {
      Object k = arg.getKey();
      Object refs = arg.getValue();
      if (argName.equals(k)) {
        refs = resolveMany(refs);
      }
      normalizedArgs.put(k, refs);
    }
    return new WalkRowResult(ImmutableList.of(fnName, normalizedArgs), isIdempotent);

  }

  private static class WalkRowResult {

    private final Object data;
    private final boolean isIdempotent;

    WalkRowResult(Object data, boolean isIdempotent) {
      this.data = data;
      this.isIdempotent = isIdempotent;
    }
  }
}
