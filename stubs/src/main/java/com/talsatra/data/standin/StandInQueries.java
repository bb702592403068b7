/*
 * Stand-in for the Talsatra data server (not the real server): evaluates a query over one table, with projections
 * by alias, filters, sort, limit and offset, under the table's security policy. The ads catalog tables answer
 * from the namespaces and tables that the stand-in holds.
 */
package com.talsatra.data.standin;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.Alias;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.query.Context;
import com.talsatra.data.client.api.write.Column;
import com.cognitect.transit.Keyword;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class StandInQueries {

  static final String CATALOG_NAMESPACE = "ads";

  private final StandInDatabase.Table table;
  private final Map<String, Object> context;
  private final Map<String, Object> projections;

  /**
   * @param db the branch to read
   * @param query the query: [table, options, projections]
   * @param context the top-level options: user, username, groups
   */
  @SuppressWarnings("unchecked")
  private StandInQueries(StandInDatabase db, List<Object> query, Map<String, Object> context) {
    Object target = query.get(0);
    if (!(target instanceof TableRef)) {
      throw new StandInError(StandInError.INVALID_QUERY, "A query must target a table, not " + target);
    }
    TableRef ref = (TableRef) target;
    this.table = CATALOG_NAMESPACE.equals(ref.getNamespace()) ? catalogTable(db, ref) : db.table(ref);
    this.context = context;
    this.projections = query.size() > 2 ? (Map<String, Object>) query.get(2) : null;
  }

  /**
   * @return the matching rows, projected, sorted and paged
   */
  static List<Map<String, Object>> rows(StandInDatabase db, List<Object> query, Map<String, Object> context) {
    StandInQueries queries = new StandInQueries(db, query, context);
    Map<String, Object> options = options(query);
    List<Map<String, Object>> rows = queries.matching(options);
    Object sorts = options.get("sort");
    if (sorts != null) {
      rows.sort(queries.comparator((List<?>) sorts));
    }
    long offset = options.get("offset") == null ? 0 : ((Number) options.get("offset")).longValue();
    long limit = options.get("limit") == null ? Long.MAX_VALUE : ((Number) options.get("limit")).longValue();
    return rows.stream().skip(offset).limit(limit < 0 ? Long.MAX_VALUE : limit)
        .map(queries::project).collect(Collectors.toList());
  }

  /**
   * @return the names of the query's columns: the aliases of its projections, or the columns of its table
   */
  static List<String> names(StandInDatabase db, List<Object> query, Map<String, Object> context) {
    StandInQueries queries = new StandInQueries(db, query, context);
    return new ArrayList<>(queries.projections == null ? queries.table.columns.keySet() : queries.projections.keySet());
  }

  static long count(StandInDatabase db, List<Object> query, Map<String, Object> context) {
    return new StandInQueries(db, query, context).matching(options(query)).size();
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> options(List<Object> query) {
    Object options = query.size() > 1 ? query.get(1) : null;
    Map<String, Object> map = options == null ? Map.of() : (Map<String, Object>) options;
    if (map.get("group") != null) {
      throw new StandInError(StandInError.INVALID_QUERY, "Grouped queries are not supported");
    }
    return map;
  }

  private List<Map<String, Object>> matching(Map<String, Object> options) {
    Object filter = options.get("filter");
    List<Map<String, Object>> result = new ArrayList<>();
    for (Map<String, Object> row : table.rows.values()) {
      if ((table.securityPolicy == null || test(table.securityPolicy, row))
          && (filter == null || test(filter, row))) {
        result.add(row);
      }
    }
    return result;
  }

  private Map<String, Object> project(Map<String, Object> row) {
    if (projections == null) {
      return new LinkedHashMap<>(row);
    }
    Map<String, Object> projected = new LinkedHashMap<>();
    projections.forEach((alias, projection) -> projected.put(alias, value(projectionTarget(alias), row)));
    return projected;
  }

  private Object projectionTarget(String alias) {
    Object projection = projections == null ? null : projections.get(alias);
    if (projection == null) {
      throw new StandInError(StandInError.INVALID_QUERY, "The query has no projection with the alias " + alias)
          .param("alias", alias);
    }
    return ((List<?>) projection).get(0);
  }

  private Comparator<Map<String, Object>> comparator(List<?> sorts) {
    Comparator<Map<String, Object>> comparator = (a, b) -> 0;
    for (Object sort : sorts) {
      List<?> item = (List<?>) sort;
      Object target = item.get(0);
      String direction = String.valueOf(item.get(1));
      if (!"asc".equals(direction) && !"desc".equals(direction)) {
        throw new StandInError(StandInError.INVALID_QUERY, "Invalid sort direction " + direction)
            .param("invalidSortDirection", direction);
      }
      Comparator<Map<String, Object>> byTarget = (a, b) -> compareNullsFirst(value(target, a), value(target, b));
      comparator = comparator.thenComparing("asc".equals(direction) ? byTarget : byTarget.reversed());
    }
    return comparator;
  }

  /**
   * @return the value of a column, alias, context, function or literal for the row
   */
  private Object value(Object expression, Map<String, Object> row) {
    if (expression instanceof ColumnRef) {
      String name = ((ColumnRef) expression).getName();
      table.column(name);
      return row.get(name);
    } else if (expression instanceof Alias) {
      return value(projectionTarget((String) ((Alias) expression).getValue()), row);
    } else if (expression instanceof Context) {
      return context.get((String) ((Context) expression).getValue());
    } else if (expression instanceof List && !((List<?>) expression).isEmpty()) {
      List<?> list = (List<?>) expression;
      if (list.get(0) instanceof Keyword) {
        return function(list, row);
      }
      if (list.get(0) instanceof String && isOperator((String) list.get(0))) {
        return test(list, row);
      }
      List<Object> values = new ArrayList<>();
      list.forEach(item -> values.add(value(item, row)));
      return values;
    } else if (expression instanceof TableRef || expression instanceof Map) {
      throw new StandInError(StandInError.INVALID_QUERY, "Unsupported query expression " + expression);
    }
    return expression;
  }

  private Object function(List<?> function, Map<String, Object> row) {
    String name = ((Keyword) function.get(0)).getName();
    switch (name) {
      case "literal":
        return function.get(1);
      case "context":
        return context.get(String.valueOf(function.get(1)));
      default:
        throw new StandInError(StandInError.INVALID_QUERY, "Unsupported function " + name).param("functionName", name);
    }
  }

  private static boolean isOperator(String op) {
    switch (op.endsWith("|i") ? op.substring(0, op.length() - 2) : op) {
      case "and": case "or": case "not": case "=": case "<>": case "<": case "<=": case ">": case ">=":
      case "like": case "in": case "deny": case "fail":
        return true;
      default:
        return false;
    }
  }

  private boolean test(Object filter, Map<String, Object> row) {
    if (!(filter instanceof List) || ((List<?>) filter).isEmpty() || !(((List<?>) filter).get(0) instanceof String)) {
      throw new StandInError(StandInError.INVALID_QUERY, "Invalid filter " + filter);
    }
    List<?> args = (List<?>) filter;
    String op = (String) args.get(0);
    switch (op) {
      case "and":
        return args.subList(1, args.size()).stream().allMatch(f -> test(f, row));
      case "or":
        return args.subList(1, args.size()).stream().anyMatch(f -> test(f, row));
      case "not":
        return !test(args.get(1), row);
      case "deny":
        return false;
      case "fail":
        throw new StandInError(StandInError.INVALID_QUERY, "The query was refused by a security policy");
      default:
        break;
    }
    if (args.size() != 3) {
      throw new StandInError(StandInError.INVALID_QUERY, "The operator " + op + " takes two arguments").param("op", op);
    }
    boolean ignoreCase = op.endsWith("|i");
    String baseOp = ignoreCase ? op.substring(0, op.length() - 2) : op;
    Object left = fold(value(args.get(1), row), ignoreCase);
    Object right = fold(value(args.get(2), row), ignoreCase);
    switch (baseOp) {
      case "=":
        return same(left, right);
      case "<>":
        return !same(left, right);
      case "<":
        return left != null && right != null && compare(left, right) < 0;
      case "<=":
        return left != null && right != null && compare(left, right) <= 0;
      case ">":
        return left != null && right != null && compare(left, right) > 0;
      case ">=":
        return left != null && right != null && compare(left, right) >= 0;
      case "like":
        return left != null && right != null && like(left.toString(), right.toString());
      case "in":
        if (!(right instanceof Collection)) {
          throw new StandInError(StandInError.INVALID_QUERY, "The operator in takes a list of values").param("op", op);
        }
        return ((Collection<?>) right).stream().anyMatch(candidate -> same(left, candidate));
      default:
        throw new StandInError(StandInError.INVALID_QUERY, "Unknown filter operator " + op).param("op", op);
    }
  }

  private static Object fold(Object value, boolean ignoreCase) {
    if (!ignoreCase) {
      return value;
    } else if (value instanceof String) {
      return ((String) value).toLowerCase(Locale.ROOT);
    } else if (value instanceof Collection) {
      return ((Collection<?>) value).stream().map(v -> fold(v, true)).collect(Collectors.toList());
    }
    return value;
  }

  private static boolean same(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      return compare(a, b) == 0;
    }
    return Objects.equals(a, b);
  }

  private static int compareNullsFirst(Object a, Object b) {
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    return compare(a, b);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int compare(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    }
    if (a instanceof Comparable && a.getClass().isInstance(b)) {
      return ((Comparable) a).compareTo(b);
    }
    if (a instanceof java.util.Date && b instanceof java.util.Date) {
      return Long.compare(((java.util.Date) a).getTime(), ((java.util.Date) b).getTime());
    }
    throw new StandInError(StandInError.INVALID_QUERY, "Cannot compare " + a + " with " + b);
  }

  /**
   * SQL LIKE: % matches any characters, _ one character.
   */
  private static boolean like(String value, String pattern) {
    StringBuilder regex = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
  }

  /**
   * The catalog tables ads.ads_namespace, ads.ads_table and ads.ads_column, built from the branch's state.
   */
  private static StandInDatabase.Table catalogTable(StandInDatabase db, TableRef ref) {
    StandInDatabase.Table catalog;
    switch (ref.getName()) {
      case "ads_namespace":
        catalog = catalog(ref, "name", "version");
        db.namespaces.forEach((name, version) -> catalog.insert(row(catalog, name, version)));
        break;
      case "ads_table":
        catalog = catalog(ref, "namespace", "name", "security_policy", "active");
        db.tables.values().forEach(t -> catalog.insert(row(catalog, t.ref.getNamespace(), t.ref.getName(),
            t.securityPolicy, true)));
        break;
      case "ads_column":
        catalog = catalog(ref, "namespace", "table", "name", "type", "nullable", "size", "active");
        db.tables.values().forEach(t -> t.columns.values().forEach(c -> catalog.insert(row(catalog,
            t.ref.getNamespace(), t.ref.getName(), c.name(), c.type().getTypeId(), c.nullable(), c.size(), true))));
        break;
      default:
        return db.table(ref);
    }
    return catalog;
  }

  private static StandInDatabase.Table catalog(TableRef ref, String... columns) {
    StandInDatabase.Table table = new StandInDatabase.Table(ref, List.of(), null, null);
    for (String column : columns) {
      table.addColumn(new Column(column, Type.Any));
    }
    return table;
  }

  private static Map<String, Object> row(StandInDatabase.Table table, Object... values) {
    Map<String, Object> row = new LinkedHashMap<>();
    int i = 0;
    for (String column : table.columns.keySet()) {
      row.put(column, values[i++]);
    }
    return row;
  }
}
