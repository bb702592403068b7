/*
 * Rebuilds a query-data list into new lists and maps instead of changing the input, so the
 * caller's structure is left as it was. walk treats the third element as a map from alias to
 * query. walkQuery splits each query into target, options and content, and recurses through nested
 * content, targets, filters, joins, sorts and groups. At each level the content keys are collected
 * first, so that options processed afterwards can recognise sort targets that name them. Leaf
 * values pass through resolve, which tags them as Refs when asked and then hands them to the
 * AliasResolver. Positions a walker does not interpret are copied across unchanged by copyFrom.
 */
package com.talsatra.data.client;

import com.torneno.types.ads.QueryAlias;
import com.torneno.types.ads.Ref;
import com.cognitect.transit.Keyword;
import com.cognitect.transit.TaggedValue;
import com.cognitect.transit.TransitFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Walks query data, tagging raw references as Refs, turning sort targets that match projection
 * aliases into QueryAliases and resolving the results with the given AliasResolver.
 */
final class QueryAliasResolver {

  /**
   * Applied by resolve to every leaf target, forceView value and function argument that reaches
   * it.
   */
  private final AliasResolver resolver;

  /**
   * Functions with one target operand: only the operand at index 1 is walked, and the rest are
   * copied. Only these heads get their argument resolved recursively in resolveFnCallAndTagRefs.
   */
  private static final Set<Keyword> CALC_FNS = new HashSet<>(Arrays.asList(
      DataClient.SECOND_FUNCTION,
      DataClient.MINUTE_FUNCTION,
      DataClient.HOUR_FUNCTION,
      DataClient.DAY_FUNCTION,
      DataClient.MONTH_FUNCTION,
      DataClient.YEAR_FUNCTION,
      DataClient.AVG_FUNCTION,
      DataClient.COUNT_FUNCTION,
      DataClient.MAX_FUNCTION,
      DataClient.MIN_FUNCTION,
      DataClient.SUM_FUNCTION,
      DataClient.DISTINCT_FUNCTION,
      DataClient.FLATTEN_FUNCTION,
      DataClient.LONG_FUNCTION,
      TransitFactory.keyword(".t.identity"),
      TransitFactory.keyword(".t.strCount")
  ));

  /**
   * Functions whose operands are all walked as targets, always with Ref tagging turned off.
   */
  private static final Set<Keyword> MULTI_ARG_FNS = new HashSet<>(Arrays.asList(
      DataClient.ADD_FUNCTION,
      DataClient.DIFF_FUNCTION,
      DataClient.MULT_FUNCTION,
      DataClient.DIV_FUNCTION,
      DataClient.INTDIV_FUNCTION,
      DataClient.COALESCE_FUNCTION,
      DataClient.CONCAT_FUNCTION
  ));

  private static final String RLS = "rls";

  QueryAliasResolver(AliasResolver resolver) {
    this.resolver = Objects.requireNonNull(resolver);
  }

  /**
   * Only the element at index 2 is walked. Example: [a, b, {"x" q}] becomes [a, b, {"x"
   * walkQuery(q)}], with any later elements copied.
   */
  List walk(List qd) {
    List r = new ArrayList(3);
    if (qd.size() > 0) {
      r.add(qd.get(0));
    }
    if (qd.size() > 1) {
      r.add(qd.get(1));
    }
    if (qd.size() > 2) {
      r.add(walkQueries(qd.get(2)));
    }
    copyFrom(3, qd, r);
    return r;
  }

  private Object walkQueries(Object o) {
    // The alias set passed here is discarded, so top-level aliases never affect sorting.
    return walkContent(o, new HashSet<>());
  }

  /**
   * A query is [target, options, content]. Content is walked before options so that
   * projectionAliases holds this query's aliases when walkSort runs. The result is then
   * reassembled in the original order.
   */
  private Object walkQuery(Object o) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      return o;
    }
    List q = (List) o;

    List r = new ArrayList(3);

    if (q.size() > 0) {

      // As a result, the options of a two-element query, including any filter or sort, are not
      // walked.
      if (q.size() == 2) {
        // A query without content is passed through unchanged
        return q;
      }

      Object target = walkTarget(q.get(0));
      r.add(target);
    }

    Object content = null;
    // Holds only the keys of this query's own content, so a sort can refer to aliases one level
    // down but no deeper.
    Set<Object> projectionAliases = new HashSet<>();

    if (q.size() > 2) {
      content = walkContent(q.get(2), projectionAliases);
    }

    Object options = null;
    if (q.size() > 1) {
      options = walkOptions(q.get(1), projectionAliases);
    }
    if (q.size() > 1) {
      r.add(options);
    }
    if (q.size() > 2) {
      r.add(content);
    }

    copyFrom(3, q, r);
    return r;
  }

  private Object walkTarget(Object o) {
    return walkTarget(o, true);
  }

  /**
   * Non-list targets are resolved as leaves. For lists, the head chooses the walker: a String head
   * is read as a legacy join operator. Empty lists and lists with an unrecognised head are
   * returned as they are.
   */
  private Object walkTarget(Object o, boolean shouldTagRefs) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      return resolve(o, shouldTagRefs);
    }

    List target = (List) o;

    if (target.isEmpty()) {
      return target;
    }

    Object f = target.get(0);

    if (f instanceof String) {
      return walkLegacyNonFkJoinTarget(target, shouldTagRefs);
    } else if (DataClient.NON_FK_JOIN.equals(f)) {
      return walkNonFKJoinTarget(target, shouldTagRefs);
    } else if (DataClient.JOIN_PATH.equals(f)) {
      return walkJoinPathJoinTarget(target, shouldTagRefs);
    } else if (DataClient.FILTERED_JOIN.equals(f)) {
      return walkFilteredJoinJoinTarget(target, shouldTagRefs);
    } else if (MULTI_ARG_FNS.contains(f)) {
      return walkFunctionTarget(target, true, shouldTagRefs);
    } else if (CALC_FNS.contains(f)) {
      return walkFunctionTarget(target, false, shouldTagRefs);
    } else if (DataClient.CASE_FUNCTION.equals(f)) {
      return walkCase(target);
    } else if (DataClient.RELATED_PROP.equals(f)) {
      return walkRelatedPropTarget(target, shouldTagRefs);
    }

    return target;

  }

  /**
   * Both the element at index 1 and the element at index 2 are walked as targets, using the
   * caller's tagging choice.
   */
  private Object walkRelatedPropTarget(List target, boolean shouldTagRefs) {
    List r = new ArrayList(target.size());
    // keyword
    r.add(target.get(0));
    if (target.size() > 1) {
      r.add(walkTarget(target.get(1), shouldTagRefs));
    }
    if (target.size() > 2) {
      r.add(walkTarget(target.get(2), shouldTagRefs));
    }
    copyFrom(3, target, r);

    return r;
  }

  /**
   * Operands of a multi-argument function are walked with tagging off, so literal strings and
   * numbers stay values instead of becoming Refs. For single-target functions only index 1 is
   * walked, using the caller's tagging choice.
   */
  private Object walkFunctionTarget(List target, boolean isMultiArgFn, boolean shouldTagRefs) {
    List r = new ArrayList(target.size());
    r.add(target.get(0)); // fn name
    if (isMultiArgFn) {
      // Concat accepts either a single list of arguments or variable arguments
      if (target.get(0).equals(DataClient.CONCAT_FUNCTION) && target.get(1) instanceof List) {
        List argList = (List) target.get(1);
        List r0 = new ArrayList(argList.size());

        for (Object arg : argList) {
          r0.add(walkTarget(arg, false));
        }
        r.add(r0);
      } else {
        for (int i = 1; i < target.size(); i++) {
          r.add(walkTarget(target.get(i), false));
        }
      }
    } else {
      if (target.size() > 1) {
        r.add(walkTarget(target.get(1), shouldTagRefs)); // Target
      }
      copyFrom(2, target, r);
    }
    return r;
  }

  /**
   * Layout is [keyword, [[filter, target], ...], default]. Every filter, target and default is
   * walked with tagging off.
   */
  private Object walkCase(List target) {
    List r = new ArrayList(target.size());
    r.add(target.get(0)); // keyword
    if (target.size() > 1) {
      List cases = (List) target.get(1);
      List rc = new ArrayList(cases.size());
      for (Object c : cases) {
        rc.add(walkSingleCase((List) c));
      }
      r.add(rc);
    }
    if (target.size() > 2) {
      r.add(walkTarget(target.get(2), false)); // default
    }

    return r;
  }

  private Object walkSingleCase(List c) {
    List r = new ArrayList(c.size());
    if (c.size() > 0) {
      r.add(walkFilter(c.get(0), false)); // filter
    }
    if (c.size() > 1) {
      r.add(walkTarget(c.get(1), false)); // target
    }
    return r;
  }

  /**
   * Walks [op, target, value] with both sides treated as targets, so with tagging on both sides
   * become Refs.
   */
  private Object walkLegacyNonFkJoinTarget(List target, boolean shouldTagRefs) {
    List r = new ArrayList(target.size());
    // Only equality joins are walked
    if (!"=".equals(target.get(0))) {
      return target;
    }
    r.add(target.get(0)); // operator
    if (target.size() > 1) {
      r.add(walkTarget(target.get(1), shouldTagRefs)); // Target
    }
    if (target.size() > 2) {
      r.add(walkTarget(target.get(2), shouldTagRefs)); // Value
    }
    copyFrom(3, target, r);

    return r;
  }

  /**
   * A list at index 1 is walked as a legacy join condition, and any other value is copied. Index 2
   * holds join options, in which only forceView is resolved.
   */
  private Object walkNonFKJoinTarget(List target, boolean shouldTagRefs) {
    List r = new ArrayList(target.size());
    r.add(target.get(0)); // keyword

    if (target.size() > 1 && target.get(1) instanceof List) {
      r.add(walkLegacyNonFkJoinTarget((List) target.get(1), shouldTagRefs)); // filter
    } else if (target.size() > 1 && !(target.get(1) instanceof List)) {
      r.add(target.get(1));
    }

    if (target.size() > 2) {
      r.add(walkJoinPathOptions(target.get(2), shouldTagRefs)); // options
    }

    copyFrom(3, target, r);

    return r;
  }

  /**
   * Each element after the keyword is a join path, which is a list of [target, options] joins.
   */
  private Object walkJoinPathJoinTarget(List target, boolean shouldTagRefs) {
    List r = new ArrayList(target.size());
    r.add(target.get(0)); // keyword

    for (int i = 1; i < target.size(); i++) {
      r.add(walkJoinPath(target.get(i), shouldTagRefs));
    }

    return r;
  }

  private Object walkFilteredJoinJoinTarget(List target, boolean shouldTagRefs) {
    List r = new ArrayList(target.size());
    r.add(target.get(0)); // keyword

    if (target.size() > 1) {
      r.add(walkTarget(target.get(1), shouldTagRefs)); // Target
    }

    if (target.size() > 2) {
      r.add(walkFilter(target.get(2), shouldTagRefs)); // Filter
    }

    copyFrom(3, target, r);
    return r;
  }

  /**
   * Each value is walked as a nested query and its key is recorded as an alias. The result is a
   * HashMap, so the original key order is not kept. A non-map input is returned unchanged.
   */
  private Object walkContent(Object o, Set<Object> projectionAliases) {
    if (!(o instanceof Map)) {
      return o;
    }
    Map<Object, Object> content = (Map<Object, Object>) o;
    Map<Object, Object> r = new HashMap<>(content.size());

    for (Map.Entry<Object, Object> e : content.entrySet()) {
      Object k = e.getKey();
      r.put(k, walkQuery(e.getValue()));
      projectionAliases.add(k);
    }

    return r;
  }

  /**
   * Filters are always walked with tagging on, group entries are walked as tagged targets, and
   * forceView is resolved. Keys other than sort, filter, group and forceView are copied unchanged.
   */
  private Object walkOptions(Object o, Set<Object> projectionAliases) {
    if (!(o instanceof Map)) {
      return o;
    }
    Map<Object, Object> options = (Map<Object, Object>) o;
    Map<Object, Object> r = new HashMap<>(options.size());

    for (Map.Entry<Object, Object> e : options.entrySet()) {
      Object k = e.getKey();
      Object v = e.getValue();
      if ("sort".equals(k)) {
        r.put(k, walkSort(v, projectionAliases));
      } else if ("filter".equals(k)) {
        r.put(k, walkFilter(v, true));
      } else if ("group".equals(k)) {
        r.put(k, walkGroup(v));
      } else if ("forceView".equals(k)) {
        r.put(k, resolve(v));
      } else {
        r.put(k, v);
      }
    }

    return r;
  }


  /**
   * Each sort entry is [target, ...]; entries that are not lists are copied. Example: with content
   * key "total", the sort [["total", "desc"]] becomes [[QueryAlias.of("total"), "desc"]]. A
   * non-matching target is walked and tagged instead.
   */
  private Object walkSort(Object o, Set<Object> projectionAliases) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      return o;
    }

    List sorts = (List) o;
    List r = new ArrayList(sorts.size());

    for (Object s : sorts) {
      if (s instanceof List) {
        List tuple = (List) s;
        List newTuple = new ArrayList(3);

        if (tuple.size() > 0) {
          Object target = tuple.get(0);
          // A sort target matching a projection alias becomes a QueryAlias
          target = projectionAliases.contains(target)
            ? QueryAlias.of((String) target)
            : walkTarget(target);
          newTuple.add(target);
        }

        copyFrom(1, tuple, newTuple);

        r.add(newTuple);
      } else {
        r.add(s);
      }
    }

    return r;
  }

  /**
   * A filter is [op, target, values...]. A list whose head is itself a list is treated as an
   * implicit "and": [[=, a, 1], [=, b, 2]] becomes ["and", [=, a, 1], [=, b, 2]] and is then
   * walked. A head that is neither a String nor a List leaves the filter unchanged.
   */
  Object walkFilter(Object o, boolean shouldTagRefs) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      return o;
    }

    List filter = (List) o;

    if (filter.isEmpty()) {
      return filter;
    } else if (!(filter.get(0) instanceof String)) {
      if (filter.get(0) instanceof List) {
        List r = new ArrayList<>();
        r.add("and");
        copyFrom(0, filter, r);
        return walkFilter(r, shouldTagRefs);
      }
      return filter;
    }

    List r = new ArrayList(filter.size());
    String op = (String) filter.get(0);
    r.add(op); // operation

    switch (op) {
      case "and":
      case "or":
      case "not":
      case RLS:
        // and, or, not, and rls are special, because their `value` parameters
        // are actually filters, instead of particular targets and values
        for (int i = 1; i < filter.size(); i++) {
          r.add(walkFilter(filter.get(i), shouldTagRefs));
        }
        break;
      // For comparison operators only the target is walked; the compared values are copied as they
      // are and never become Refs.
      default: // The rest of the cases
        if (filter.size() > 1) {
          r.add(walkTarget(filter.get(1), shouldTagRefs)); // Target
        }
        copyFrom(2, filter, r);
        break;
    }
    return r;
  }

  /**
   * Each element of the path is a single join, walked in order.
   */
  private Object walkJoinPath(Object o, boolean shouldTagRefs) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      return o;
    }

    List joinPath = (List) o;
    List r = new ArrayList(joinPath.size());

    for (Object join : joinPath) {
      r.add(walkJoin(join, shouldTagRefs));
    }

    return r;
  }

  /**
   * A join is [target, options], and anything after those two positions is copied.
   */
  private Object walkJoin(Object o, boolean shouldTagRefs) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      return o;
    }

    List join = (List) o;
    List r = new ArrayList(join.size());

    if (join.size() > 0) {
      r.add(walkTarget(join.get(0), shouldTagRefs)); // Target
    }
    if (join.size() > 1) {
      r.add(walkJoinPathOptions(join.get(1), shouldTagRefs)); // Options
    }
    copyFrom(2, join, r);

    return r;
  }

  private Object walkJoinPathOptions(Object o, boolean shouldTagRefs) {
    if (!(o instanceof Map)) {
      return o;
    }
    Map<Object, Object> options = (Map<Object, Object>) o;
    Map<Object, Object> r = new HashMap<>(options.size());

    for (Map.Entry<Object, Object> e : options.entrySet()) {
      Object k = e.getKey();
      Object v = e.getValue();
      if ("forceView".equals(k)) {
        r.put(k, resolve(v, shouldTagRefs));
      } else {
        r.put(k, v);
      }
    }
    return r;
  }

  /**
   * Entries that are maps keep their keys, and each value is walked as a tagged target.
   * LinkedHashMap keeps the key order; entries that are not maps are copied.
   */
  private Object walkGroup(Object o) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      return o;
    }

    List groups = (List) o;
    List r = new ArrayList(groups.size());

    for (Object g : groups) {
      if (g instanceof Map) {
        Map groupAlias = (Map) g;
        Map<Object, Object> newGroupAlias = new LinkedHashMap<>();
        for (Object o1 : groupAlias.entrySet()) {
          Map.Entry e = (Map.Entry) o1;
          // Keys are kept, values are walked as targets
          newGroupAlias.put(e.getKey(), walkTarget(e.getValue()));
        }
        r.add(newGroupAlias);
      } else {
        r.add(g);
      }
    }

    return r;
  }

  private Object resolve(Object o) {
    return resolve(o, true);
  }

  /**
   * Tagging always happens before the AliasResolver sees the value, so the resolver receives Refs
   * rather than raw ids whenever tagging is on.
   */
  private Object resolve(Object o, boolean shouldTagRefs) {
    o = resolveFnCallAndTagRefs(o, shouldTagRefs);
    return resolver.resolve(o);
  }

  /**
   * With tagging on, a String, UUID, Long or Integer becomes a Ref, for example "abc" becomes
   * Ref.of("abc"). Values already tagged are left alone, and any other type throws an AdsException
   * that records its class. A list is rebuilt only when its head is a Keyword in CALC_FNS;
   * otherwise it is returned unchanged.
   */
  private Object resolveFnCallAndTagRefs(Object o, boolean shouldTagRefs) {
    o = ensureList(o);
    if (!(o instanceof List)) {
      boolean isTaggedValue = (o instanceof TaggedValue) || (o instanceof Ref) || (o instanceof QueryAlias);
      if (shouldTagRefs && !isTaggedValue) {
        if (o instanceof String) {
          return Ref.of((String) o);
        } else if (o instanceof UUID) {
          return Ref.of((UUID) o);
        } else if (o instanceof Long) {
          return Ref.of((Long) o);
        } else if (o instanceof Integer) {
          return Ref.of((Integer) o);
        } else {
          Map<String, Object> classNameMap = new HashMap<>();
          classNameMap.put("className", o.getClass());
          throw AdsExceptionBuilder.builder()
            .message("Unable to construct valid Ref. Ref must be constructed from String, UUID, Long, or Integer")
            .code("APNX-3-1300-00B")
            .request(o)
            .info(classNameMap)
            .build();
        }
      }
      return o;
    }

    List fnCall = (List) o;

    if (fnCall.isEmpty()) {
      return fnCall;
    }

    if (!(fnCall.get(0) instanceof Keyword)) {
      return fnCall;
    }

    List r = new ArrayList(fnCall.size());

    Keyword fnName = TransitFactory.keyword(fnCall.get(0));
    if (CALC_FNS.contains(fnName)) {
      r.add(fnName);
    } else {
      return fnCall;
    }

    if (fnCall.size() > 1) {
      // The nested argument is resolved through resolve(Object), so it is always tagged whatever
      // shouldTagRefs is.
      r.add(resolve(fnCall.get(1)));
    }

    copyFrom(2, fnCall, r);

    return r;
  }

  /**
   * Wraps Object[] as a fixed-size list backed by the array, so array and list inputs take the
   * same paths. Walkers copy into new lists, so the array is never written.
   */
  private Object ensureList(Object o) {
    if (o instanceof Object[]) {
      return Arrays.asList((Object[]) o);
    } else {
      return o;
    }
  }

  /**
   * Appends source elements from index start onward; when start is at or beyond the size it does
   * nothing.
   */
  private void copyFrom(int start, List source, List target) {
    for (int i = start; i < source.size(); i++) {
      target.add(source.get(i));
    }
  }
}
