/*
 * Defines a fluent query model in which a query, filter, join, join path, related property or
 * function is assembled as a list whose first slot names its kind, by an operator string or a
 * Transit keyword, and whose later slots hold its parts. Static factories on each nested interface
 * build those lists and hand them to package-private implementations. A query is a three-slot list
 * of target, options and projections. Options and projections start as null, and the builder
 * methods change the query in place and return it so calls can be chained.
 */
package com.talsatra.data.client.api.query;

import com.talsatra.data.client.api.TableRef;
import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A query is itself a list; the three constants below are its fixed slot positions, and
 * QueryImpl's getters read those slots directly.
 */
public interface Query extends List<Object> {
  /**
   * Slot 0 holds the table reference given to target(TableRef), or null when the query comes from
   * of().
   */
  int TARGET = 0;
  int OPTIONS = 1;
  int PROJECTION = 2;

  /**
   * The {@link Query#getSearchSpace()} target is either a table reference like rdbms's table or a
   * reference to a view, relation, or lookup.
   *
   * @deprecated Use {@link #getTarget()} instead
   */
  @Deprecated
  Object getSearchSpace();
  /**
   * The {@link Query#getTarget()} target is either a table reference like rdbms's table or a
   * reference to a view, relation, or lookup.
   */
  Object getTarget();

  /**
   * Gets a list of options for this query. Options let you control limit, ordering, grouping, as
   * well as filter of this query.
   */
  Options getOptions();

  /**
   * Null on a fresh query from target(), whose slot 2 starts empty.
   */
  Projections getProjections();

  Query filter(Filter filter);

  Query sort(Sorts sorts);

  Query addSort(Sort sort);

  Query limit(int limit);

  Query group(Groups groups);

  Query addGroup(Group group);

  Query groupAll();

  /**
   * Takes a boxed Long, unlike limit's int, so a caller may pass null here.
   */
  Query offset(Long offset);

  Query project(String columnName);

  Query project(ColumnRef column);

  Query project(String alias, String columnName);

  Query project(String alias, Property property);

  Query project(String alias, Projection projection);

  Query projectAll(Projections projections);

  /**
   * Replaces the whole Options object in slot 1, so any filter, sort, limit, grouping or offset
   * set earlier on this query is no longer reachable from it.
   */
  Query options(Options options);
  /**
   * Creates a query from the provided searchSpace
   *
   * @deprecated Use {@link #target(TableRef)} instead
   */
  @Deprecated
  static Query searchSpace(TableRef table) {
    return target(table);
  }

  /**
   * Creates a query from the provided target reference
   */
  static Query target(TableRef table) {
    // Builds [table, null, null]; the two null slots are options and projections, filled only by
    // later builder calls.
    return new QueryImpl(Arrays.asList(table, null, null));
  }

  static Query of() {
    // Produces [null, null, null], a query whose getTarget() returns null.
    return target(null);
  }

  /**
   * Per-query modifiers; each setter returns Options for chaining, and Query's own filter, sort,
   * limit, group and offset methods delegate to these setters on the query's slot-1 Options.
   */
  interface Options {
    static final String FILTER = "filter";
    static final String SORT = "sort";
    static final String GROUP = "group";
    static final String LIMIT = "limit";
    static final String OFFSET = "offset";
    Filter getFilter();

    Sorts getSort();

    Groups getGroup();

    Integer getLimit();

    Long getOffset();

    Options filter(Filter filter);

    Options sort(Sorts sorts);

    /**
     * Takes a primitive int while getLimit returns Integer, so this setter cannot pass null.
     */
    Options limit(int limit);

    Options group(Groups groups);

    Options groupAll();

    Options offset(Long offset);

    static Options of() {
      // Each call returns a fresh OptionsImpl, so two queries share options only if a caller
      // passes the same object to both.
      return new OptionsImpl();
    }
  }

  /**
   * A filter keeps its operator string at slot OP (0) and its operands after it; the comparison
   * factories build the three-element form [op, left, right].
   */
  interface Filter {
    static final int OP = 0;
    static final String AND = "and";
    static final String OR = "or";
    static final String NOT = "not";
    static final String EQUAL = "=";
    /**
     * The |i suffix marks a case-insensitive variant; only =, <>, like and in have one here.
     */
    static final String EQUAL_CI = "=|i";
    static final String NOT_EQUAL = "<>";
    static final String NOT_EQUAL_CI = "<>|i";
    static final String GREATER_THAN = ">";
    static final String GREATER_THAN_OR_EQUAL = ">=";
    static final String LESS_THAN = "<";
    static final String LESS_THAN_OR_EQUAL = "<=";
    static final String LIKE = "like";
    static final String LIKE_CI = "like|i";
    static final String IN = "in";
    static final String IN_CI = "in|i";
    String getOp();

    List<Object> getArgs();

    /** @deprecated no longer supported */
    @Deprecated
    boolean isEmpty();

    /**
     * And and or use FilterImpl's two-argument constructor with the child filters as one list,
     * whereas the other factories, apart from the deprecated of(), pass a single flat list; with
     * no arguments the child list is empty.
     */
    static Filter and(Filter... filters) {
      return new FilterImpl(AND, Arrays.asList(filters));
    }

    static Filter or(Filter... filters) {
      return new FilterImpl(OR, Arrays.asList(filters));
    }

    static Filter not(Filter filter) {
      // Builds [not, filter], a single operand, unlike the three-element comparisons.
      return new FilterImpl(Arrays.asList(NOT, filter));
    }

    static Filter eq(Property property, Object value) {
      return operator(EQUAL, property, value);
    }

    /**
     * Compares a literal with a context value, with the literal on the left; for example eq(5L,
     * ctx) gives [=, 5, ctx].
     */
    static Filter eq(Long literal, Context ctx) {
      return operator(EQUAL, literal, ctx);
    }

    static Filter eq(String literal, Context ctx) {
      // Builds the same [=, literal, ctx] list as the Long overload, just without going through
      // operator.
      return new FilterImpl(Arrays.asList(EQUAL, literal, ctx));
    }

    static Filter eqCi(Property property, Object value) {
      return operator(EQUAL_CI, property, value);
    }

    static Filter ne(Property property, Object value) {
      return operator(NOT_EQUAL, property, value);
    }

    static Filter neCi(Property property, Object value) {
      return operator(NOT_EQUAL_CI, property, value);
    }

    static Filter gt(Property property, Object value) {
      return operator(GREATER_THAN, property, value);
    }

    static Filter ge(Property property, Object value) {
      return operator(GREATER_THAN_OR_EQUAL, property, value);
    }

    static Filter lt(Property property, Object value) {
      return operator(LESS_THAN, property, value);
    }

    static Filter le(Property property, Object value) {
      return operator(LESS_THAN_OR_EQUAL, property, value);
    }

    static Filter like(Property property, Object value) {
      return operator(LIKE, property, value);
    }

    static Filter likeCi(Property property, Object value) {
      return operator(LIKE_CI, property, value);
    }

    /**
     * The in overloads differ only in the right operand, a value collection, a Context or a
     * Lookup, which is placed as-is in slot 2; the Object-literal forms put a plain value in slot
     * 1 instead of a property.
     */
    static Filter in(Property property, Collection<?> values) {
      return operator(IN, property, values);
    }

    static Filter in(Property property, Context ctx) {
      return operator(IN, property, ctx);
    }

    static Filter in(Property property, Lookup lookup) {
      return operator(IN, property, lookup);
    }

    static Filter inCi(Property property, Collection<?> values) {
      return operator(IN_CI, property, values);
    }

    static Filter in(Object literal, Collection<?> values) {
      return operator(IN, literal, values);
    }

    static Filter in(Object literal, Context ctx) {
      return operator(IN, literal, ctx);
    }

    static Filter in(Object literal, Lookup lookup) {
      return operator(IN, literal, lookup);
    }

    static Filter inCi(Object literal, Collection<?> values) {
      return operator(IN_CI, literal, values);
    }

    /**
     * Null checks reuse the comparisons: isNull(p) yields [=, p, null] and isNotNull(p) yields
     * [<>, p, null], since Arrays.asList keeps the null element.
     */
    static Filter isNull(Property property) {
      return eq(property, null);
    }

    static Filter isNotNull(Property property) {
      return ne(property, null);
    }

    /**
     * Every binary comparison ends here; the operator is not checked against the constants above,
     * so any string becomes slot 0.
     */
    static Filter operator(String op, Object value1, Object value2) {
      return new FilterImpl(Arrays.asList(op, value1, value2));
    }

    /**
     * deny and fail are filters without operands, one element each, [deny] and [fail], and use
     * plain strings with no matching constant in this interface.
     */
    static Filter deny() {
      return new FilterImpl(Collections.singletonList("deny"));
    }

    static Filter fail() {
      return new FilterImpl(Collections.singletonList("fail"));
    }

    /**
     * All three secureBy overloads produce [secureBy, join]; the column forms first build a Join
     * with Join.on, so the equality between the two columns sits inside the join rather than in
     * this filter.
     */
    static Filter secureBy(Join join) {
      return new FilterImpl(Arrays.asList("secureBy", join));
    }

    static Filter secureBy(ColumnRef leftCol, ColumnRef rightCol, TableRef table) {
      return new FilterImpl(Arrays.asList("secureBy", Join.on(leftCol, rightCol, table)));
    }

    static Filter secureBy(String leftColName, String rightColName, TableRef table) {
      return new FilterImpl(Arrays.asList("secureBy", Join.on(leftColName, rightColName, table)));
    }

    /** @deprecated Create Filter through .and() or .or() */
    @Deprecated
    static Filter of() {
      // Unlike the other factories here, passes no operator or operands to FilterImpl.
      return new FilterImpl();
    }
  }

  /**
   * Legacy security filter kept as its own list; from(filter) copies the filter's operator
   * followed by its arguments into a new list instead of wrapping the filter.
   */
  interface SecurityFilter {
    /** @deprecated No longer supported.   Use {@link Filter#deny()} instead */
    @Deprecated
    static SecurityFilter deny() {
      return new SecurityFilterImpl("deny");
    }

    /** @deprecated No longer supported.  Use {@link Filter#fail()} instead */
    @Deprecated
    static SecurityFilter fail() {
      return new SecurityFilterImpl("fail");
    }

    /** @deprecated No longer supported.  Use {@link Filter} instead */
    @Deprecated
    static SecurityFilter from(Filter filter) {
      return new SecurityFilterImpl(filter);
    }
  }

  /**
   * SecureByImpl builds the same two-element [secureBy, join] list that Filter.secureBy(Join)
   * does.
   */
  interface SecureBy extends Filter {
    /** @deprecated Create SecureBy through {@link Filter#secureBy(Join)} */
    @Deprecated
    static SecureBy using(Join join) {
      return new SecureByImpl(join);
    }
  }

  /**
   * A join is a list tagged by a keyword in slot 0; the keywords below tag joins, join paths,
   * related properties and filtered joins, and the int constants give the slots after the tag.
   */
  interface Join {
    Keyword JOIN = TransitFactory.keyword("join");
    Keyword JOIN_PATH = TransitFactory.keyword("joinPath");
    Keyword RELATED_PROP = TransitFactory.keyword("relatedProp");
    Keyword FILTERED_JOIN = TransitFactory.keyword("filteredJoin");
    /**
     * Slot layout of a join: TABLE 1 is the joined table, TARGET 2 the join condition, OPTIONS 3
     * the options, which on() leaves null.
     */
    static final int TABLE = 1;
    static final int TARGET = 2;
    static final int OPTIONS = 3;
    /** Returns the table used in a standard join, or the lookup used in a filtered join */
    TableRef getTable();

    List<Object> getTarget();

    Options getOptions();

    static Join on(ColumnRef leftCol, ColumnRef rightCol, TableRef table) {
      // Builds [join, table, eq(leftCol, rightCol), null], so getTarget() yields the equality
      // filter [=, leftCol, rightCol].
      return new JoinImpl(Arrays.asList(JOIN, table, Filter.eq(leftCol, rightCol), null));
    }

    /**
     * Same layout, but from column names, each wrapped by ColumnRef.of before the equality is
     * built.
     */
    static Join on(String leftColName, String rightColName, TableRef table) {
      return new JoinImpl(
          Arrays.asList(
              JOIN, table, Filter.eq(ColumnRef.of(leftColName), ColumnRef.of(rightColName)), null));
    }

    Join filter(Filter filter);
  }

  interface JoinPath {
    /**
     * A join path is [joinPath, join1, join2, ...]; JOIN_START (1) is the slot of the first join,
     * right after the keyword tag.
     */
    static final int JOIN_START = 1;

    int getJoinCount();

    Object getJoin(int i);

    JoinPath add(Join join);

    JoinPath add(ColumnRef leftCol, ColumnRef rightCol, TableRef table);

    JoinPath add(String leftColName, String rightColName, TableRef table);

    static JoinPath of() {
      // With no joins the list holds only the [joinPath] tag.
      return of(Collections.emptyList());
    }

    static JoinPath of(Join... join) {
      return of(Arrays.asList(join));
    }

    static JoinPath of(List<Join> join) {
      // Builds a new list rather than wrapping the argument, so joins added to the path later do
      // not change the caller's list.
      List<Object> joinPath = new ArrayList<Object>();
      joinPath.add(Join.JOIN_PATH);
      joinPath.addAll(join);
      return new JoinPathImpl(joinPath);
    }
  }

  /**
   * A property reached through a join or join path, stored as [relatedProp, joinOrPath,
   * targetProperty].
   */
  interface RelatedProp extends Property {
    /**
     * Reuses Join's slot numbers, so JOIN is slot 1 and TARGET slot 2, matching the list built by
     * of().
     */
    static final int JOIN = Join.TABLE;
    static final int TARGET = Join.TARGET;
    Object getJoin();

    Object getTarget();

    static RelatedProp of(Join join, Property target) {
      return new RelatedPropImpl(Arrays.asList(Join.RELATED_PROP, join, target));
    }

    static RelatedProp of(JoinPath path, Property target) {
      return new RelatedPropImpl(Arrays.asList(Join.RELATED_PROP, path, target));
    }
  }

  /**
   * Maps aliases to projections; Query.project and projectAll delegate here through the query's
   * slot-2 Projections.
   */
  interface Projections {
    Projection getProjection(String alias);

    Map<String, Projection> getProjections();

    Projections add(String alias);

    Projections add(ColumnRef column);

    Projections add(String alias, String columnName);

    Projections add(String alias, Property property);

    Projections add(String alias, Projection projection);

    Projections addAll(Projections projections);

    /** @deprecated Use {@link #addAll(Projections)} instead */
    @Deprecated
    Projections addAll(Map<String, Object> projections);

    static Projections of() {
      return new ProjectionsImpl();
    }
  }

  interface Projection {
    /**
     * These slot constants mirror Query's TARGET, OPTIONS and PROJECTION, so a nested query keeps
     * the same three-slot layout as a top-level one.
     */
    static final int TARGET = 0;
    static final int OPTIONS = 1;
    static final int PROJECTION = 2;
    Object getTarget();

    /**
     * Wraps the name with ColumnRef.of and defers to the Property overload, which stores the
     * property in a new ProjectionImpl.
     */
    static Projection target(String columnName) {
      return target(ColumnRef.of(columnName));
    }

    static Projection target(Property property) {
      return new ProjectionImpl(property);
    }
  }

  /**
   * A projection that is itself a query, so it can be filtered, sorted and projected; each
   * override narrows Query's return type to NestedQuery so chained calls stay nested.
   */
  interface NestedQuery extends Query, Query.Projection {
    Options getOptions();

    Projections getProjections();

    NestedQuery filter(Filter filter);

    NestedQuery sort(Sorts sorts);

    NestedQuery addSort(Sort sort);

    NestedQuery limit(int limit);

    NestedQuery offset(Long offset);

    NestedQuery group(Groups groups);

    NestedQuery addGroup(Group group);

    NestedQuery groupAll();

    NestedQuery project(String columnName);

    NestedQuery project(ColumnRef column);

    NestedQuery project(String alias, String columnName);

    NestedQuery project(String alias, Property property);

    NestedQuery project(String alias, Projection projection);

    NestedQuery projectAll(Projections projections);

    NestedQuery options(Options options);

    /** @deprecated Use {@link #target(Join)} instead */
    @Deprecated
    static NestedQuery target(String columnName) {
      // Kept only for its signature; every call throws UnsupportedOperationException, as do the
      // Property and Filter overloads below.
      throw new UnsupportedOperationException();
    }

    /** @deprecated Use {@link #target(Join)} instead */
    @Deprecated
    static NestedQuery target(Property property) {
      throw new UnsupportedOperationException();
    }

    /**
     * Only the Join and JoinPath overloads build anything; both return a ProjectionImpl seeded
     * with the join or path.
     */
    static NestedQuery target(Join join) {
      return new ProjectionImpl(join);
    }

    static NestedQuery target(JoinPath joinPath) {
      return new ProjectionImpl(joinPath);
    }

    /** @deprecated Use {@link #target(Join)} instead */
    @Deprecated
    static NestedQuery target(Filter filter) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * ASC and DESC are the direction values defined here; Sort.of accepts any string.
   */
  interface Sorts {
    static final String ASC = "asc";
    static final String DESC = "desc";
    Sorts add(Sort sort);

    List<Sort> getSortItems();

    static Sorts of() {
      return new SortsImpl();
    }

    static Sorts of(Sort sort) {
      // Creates a fresh SortsImpl, appends one sort and returns what add returns.
      return of().add(sort);
    }
  }

  interface Sort {
    static final int TARGET = 0;
    static final int DIRECTION = 1;
    Object getTarget();

    String getDirection();

    /**
     * The string form wraps the name with ColumnRef.of; for example of("price", Sorts.DESC) stores
     * the ColumnRef for price with direction desc.
     */
    static Sort of(String columnName, String direction) {
      return of(ColumnRef.of(columnName), direction);
    }

    static Sort of(Property target, String direction) {
      return new SortImpl(target, direction);
    }
  }

  interface Groups {
    static final String GROUP_ALL = "*";
    Groups add(Group group);

    Groups groupAll();

    List<Group> getGroupItems();

    boolean isGroupAll();

    static Groups of() {
      return new GroupsImpl();
    }

    static Groups of(Group group) {
      return of().add(group);
    }

    /**
     * A fresh GroupsImpl on which groupAll() has been called instead of adding individual groups.
     */
    static Groups all() {
      return of().groupAll();
    }
  }

  /**
   * Pairs an alias with a target; the factories below use the column name as alias when none is
   * given.
   */
  interface Group {
    String getAlias();

    Object getTarget();

    static Group of(String columnName) {
      return new GroupImpl(columnName, ColumnRef.of(columnName));
    }

    static Group of(ColumnRef column) {
      return new GroupImpl(column.getName(), column);
    }

    static Group of(String alias, String columnName) {
      return new GroupImpl(alias, ColumnRef.of(columnName));
    }

    static Group of(String alias, Property property) {
      return new GroupImpl(alias, property);
    }
  }

  /**
   * A function is a list [keyword, args...] whose keyword names the operation; most factories
   * below pair a keyword constant with their arguments through of().
   */
  interface Function extends Property {
    Keyword MONTH = TransitFactory.keyword("month");

    static Function month(Property property) {
      return of(MONTH, property);
    }

    Keyword YEAR = TransitFactory.keyword("year");

    static Function year(Property property) {
      return of(YEAR, property);
    }

    Keyword DAY = TransitFactory.keyword("day");

    static Function day(Property property) {
      return of(DAY, property);
    }

    Keyword HOUR = TransitFactory.keyword("hour");

    static Function hour(Property property) {
      return of(HOUR, property);
    }

    Keyword MINUTE = TransitFactory.keyword("minute");

    static Function minute(Property property) {
      return of(MINUTE, property);
    }

    Keyword SECOND = TransitFactory.keyword("second");

    static Function second(Property property) {
      return of(SECOND, property);
    }

    Keyword CONTEXT = TransitFactory.keyword("context");
    /**
     * Key names for context(); for example context(USERNAME_CONTEXT) builds [context, username].
     */
    final String USER_CONTEXT = "user";
    final String USERNAME_CONTEXT = "username";
    final String GROUPS_CONTEXT = "groups";

    static Function context(String key) {
      return new FunctionImpl(Arrays.asList(CONTEXT, key));
    }

    /** @deprecated No longer supported.  Use {@link #context(String)} instead */
    @Deprecated
    static Function userContext() {
      throw new UnsupportedOperationException();
    }

    /** @deprecated No longer supported.  Use {@link #context(String)} instead */
    @Deprecated
    static Function groupContext() {
      throw new UnsupportedOperationException();
    }

    /** @deprecated No longer supported.  Use {@link #context(String)} instead */
    @Deprecated
    static Function userNameContext() {
      throw new UnsupportedOperationException();
    }

    Keyword LITERAL = TransitFactory.keyword("literal");

    /**
     * Wraps a constant as [literal, value]; since Function extends Property, the result can be
     * passed wherever a Property is taken.
     */
    static Function literal(Object value) {
      return new FunctionImpl(Arrays.asList(LITERAL, value));
    }

    Keyword ADD = TransitFactory.keyword("add");

    /**
     * The arithmetic factories take Object on both sides, so either operand may be a property or a
     * literal placed as-is; for example add(p, 1) gives [add, p, 1].
     */
    static Function add(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
      return of(ADD, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
    }

    Keyword DIFF = TransitFactory.keyword("diff");

    static Function diff(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
      return of(DIFF, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
    }

    Keyword DATE_SUB = TransitFactory.keyword("datesub");

    /**
     * The unit becomes a plain string part name; for example dateSub(TimeUnit.MILLISECONDS, a, b)
     * yields [datesub, hour, a, b], the same list as TimeUnit.HOURS.
     */
    static Function dateSub(
        TimeUnit interval, Object propertyStart, Object propertyEnd) {
      String part;
      switch(interval) {
        case SECONDS:
          part = "second";
          break;
        case MINUTES:
          part = "minute";
          break;
          case DAYS:
          part = "day";
          break;
        // any other unit falls back to hours
        default:
          part = "hour";
      }

      // The part string sits in slot 1, ahead of the start and end operands.
      return of(DATE_SUB, part, propertyStart, propertyEnd);
    }

    Keyword MULT = TransitFactory.keyword("mult");

    static Function mult(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
      return of(MULT, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
    }

    Keyword DIV = TransitFactory.keyword("div");

    static Function div(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
      return of(DIV, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
    }

    Keyword INTDIV = TransitFactory.keyword("intdiv");

    static Function intdiv(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
      return of(INTDIV, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
    }

    Keyword CASE = TransitFactory.keyword("case");

    static CaseBuilder caseBuilder() {
      return new CaseBuilder();
    }

    /**
     * Collects [filter, value] pairs in insertion order; build() emits [case, cases,
     * defaultValue], with all pairs nested as one list in slot 1 and a null default when
     * defaultValue was never called.
     */
    final class CaseBuilder {
      private final List<List<Object>> cases = new ArrayList<>();
      private Object defaultValue;

      /**
       * Each case is stored as a fixed two-element list, so new cases append after earlier ones
       * and evaluation order follows call order.
       */
      public CaseBuilder addCase(Filter filter, Object propertyOrLiteralValue) {
        cases.add(Arrays.asList(filter, propertyOrLiteralValue));
        return this;
      }

      public CaseBuilder defaultValue(Object propertyOrLiteralValue) {
        defaultValue = propertyOrLiteralValue;
        return this;
      }

      public Function build() {
        return Function.of(CASE, cases, defaultValue);
      }
    }

    Keyword COALESCE = TransitFactory.keyword("coalesce");

    static Function coalesce(Property lProperty, Object rPropertyOrLiteralValue) {
      return of(COALESCE, lProperty, rPropertyOrLiteralValue);
    }

    /**
     * The varargs form wraps the arguments with Arrays.asList and so shares the size check of the
     * list form.
     */
    static Function defaultValue(Object... properties) {
      return defaultValue(Arrays.asList(properties));
    }

    static Function defaultValue(List<Object> properties) {
      // At least two entries are required; defaultValue(p) fails with "size < 2: 1" and a null
      // list with "size < 2: null".
      if (properties == null || properties.size() < 2) {
        throw new IllegalArgumentException("size < 2: " + (properties == null ? "null" : properties.size()));
      }
      // The list goes to FunctionImpl.defaultValue, whose result is cast to Function.
      return (Function) FunctionImpl.defaultValue(properties);
    }

    Keyword CONCAT = TransitFactory.keyword("concat");

    static Function concat(Object... propertiesOrConstants) {
      return concat(Arrays.asList(propertiesOrConstants));
    }

    /**
     * The list is passed to of() as one argument, so the result is [concat, [a, b, ...]] with the
     * parts nested, not spread.
     */
    static Function concat(List<Object> propertiesOrConstants) {
      return of(CONCAT, propertiesOrConstants);
    }

    Keyword NULLIF = TransitFactory.keyword("nullIf");

    static Function nullIf(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
      return of(NULLIF, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
    }

    Keyword AVG = TransitFactory.keyword("avg");

    static Function avg(Property property) {
      return of(AVG, property);
    }

    Keyword COUNT = TransitFactory.keyword("count");

    static Function count(Property property) {
      return of(COUNT, property);
    }

    Keyword MAX = TransitFactory.keyword("max");

    static Function max(Property property) {
      return of(MAX, property);
    }

    Keyword MIN = TransitFactory.keyword("min");

    static Function min(Property property) {
      return of(MIN, property);
    }

    Keyword SUM = TransitFactory.keyword("sum");

    static Function sum(Property property) {
      return of(SUM, property);
    }

    Keyword DISTINCT = TransitFactory.keyword("distinct");

    static Function distinct(Property property) {
      return of(DISTINCT, property);
    }

    Keyword FLATTEN = TransitFactory.keyword("flatten");

    static Function flatten(Property property) {
      return of(FLATTEN, property);
    }

    Keyword TODAY = TransitFactory.keyword("today");

    /**
     * Returns the bare keyword, not a Function list, so today() and now() carry no arguments.
     */
    static Keyword today() {
      return TODAY;
    }

    Keyword NOW = TransitFactory.keyword("now");

    static Keyword now() {
      return NOW;
    }

    Keyword getName();

    List<Object> getArguments();

    /**
     * Builds a new ArrayList with the keyword first and each argument after it; for example
     * of(SUM, p) gives [sum, p].
     */
    static Function of(Keyword fn, Object... args) {
      ArrayList<Object> list = new ArrayList<>();
      list.add(fn);
      // Varargs are spread one per slot, but a List passed as a single argument stays nested.
      list.addAll(Arrays.asList(args));
      return new FunctionImpl(list);
    }
  }
}
