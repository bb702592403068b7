/*
 * Builds query descriptions as plain lists whose element positions are fixed by the index
 * constants in each interface. A query is the three-element list [search space, options,
 * projections]. Filters are [operator, property, value]. Joins, related properties and functions
 * start with a Transit keyword tag that is followed by their operands. Static factories create
 * fresh implementation objects, and the instance builder methods add to the query they are called
 * on and return it, so calls can be chained.
 */
package com.talsatra.data.client;

import com.torneno.types.ads.AttrRef;
import com.torneno.types.ads.Lookup;
import com.torneno.types.ads.Property;
import com.torneno.types.ads.Ref;
import com.torneno.types.ads.ViewRef;
import com.cognitect.transit.Keyword;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static com.cognitect.transit.TransitFactory.keyword;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;

public interface Query extends List<Object> {

    /**
     * Slot positions in the query list; the QueryImpl getters read these indices directly, so the
     * list must keep this order.
     */
    static final int SEARCH_SPACE = 0;
    static final int OPTIONS      = 1;
    static final int PROJECTION   = 2;

    Object getSearchSpace();

    Options getOptions();

    Projections getProjections();

    Query filter(Filter filter);

    Query sort(Sorts sorts);

    Query addSort(Sort sort);

    Query limit(int limit);

    Query group(Groups groups);

    Query addGroup(Group group);

    @Deprecated
    Query cursor(String cursor);

    Query offset(Long offset);

    Query project(String attrNameOrAttrUuid);

    Query project(String alias, Projection projection);

    Query projectAll(Projections projections);

    Query options(Options options);

    /**
     * Numeric ids and uuid strings are wrapped with Ref.of, so every overload ends in
     * searchSpace(Ref).
     */
    static Query searchSpace(Long viewOrAttrId) {
        return searchSpace(Ref.of(viewOrAttrId));
    }

    static Query searchSpace(String viewOrAttrUuid) {
        return searchSpace(Ref.of(viewOrAttrUuid));
    }

    static Query searchSpace(Ref ref) {
        // Options and projections start as null and are filled only when a builder method first
        // needs them.
        return new QueryImpl(asList(ref, null, null));
    }

    static Query of() {
        // A bare null would be ambiguous among the Long, String and Ref overloads, so the cast
        // gives the null a static type and the call resolves to a single overload.
        return searchSpace((AttrRef) null);
    }

    /**
     * Option settings for a query: filter, sort, grouping, paging, level and a forced view, each
     * readable through a getter and settable through a chainable method.
     */
    static interface Options {

        /**
         * Key strings naming each option, one for each getter below.
         */
        static final String FILTER   = "filter";
        static final String SORT     = "sort";
        static final String GROUP    = "group";
        static final String LIMIT    = "limit";
        @Deprecated
        static final String CURSOR   = "cursor";
        static final String OFFSET   = "offset";
        static final String LEVEL    = "level";
        static final String FORCE_VIEW = "forceView";

        Filter getFilter();

        Sorts getSort();

        Groups getGroup();

        Integer getLimit();

        @Deprecated
        String getCursor();

        Long getOffset();

        Integer getLevel();

        ViewRef getForceView();

        Options filter(Filter filter);

        Options sort(Sorts sorts);
        
        Options limit(int limit);

        Options group(Groups groups);

        Options groupAll();

        @Deprecated
        Options cursor(String cursor);

        Options offset(Long offset);

        Options level(int level);

        Options forceView(ViewRef view);

        static Options of() {
            // Each call returns a new, empty OptionsImpl, so option sets are never shared between
            // callers.
            return new OptionsImpl();
        }

    }

    /**
     * A filter node whose operator string sits at index OP (0), with its operands after it.
     */
    static interface Filter {

        static final int OP = 0;

        /**
         * Operator codes. The "|i" variants are the ones the Ci factory methods use, paired with
         * their plain forms, such as "=" and "=|i".
         */
        static final String AND      = "and";
        static final String OR       = "or";
        static final String NOT      = "not";
        static final String EQUAL    = "=";
        static final String EQUAL_CI = "=|i";
        static final String NOT_EQUAL    = "<>";
        static final String NOT_EQUAL_CI = "<>|i";
        static final String GREATER_THAN      = ">";
        static final String GREATER_THAN_OR_EQUAL      = ">=";
        static final String LESS_THAN         = "<";
        static final String LESS_THAN_OR_EQUAL         = "<=";
        static final String LIKE         = "like";
        static final String LIKE_CI         = "like|i";
        static final String IN         = "in";
        static final String IN_CI      = "in|i";

        String getOp();

        List<Object> getArgs();

        @Deprecated
        boolean isEmpty();

        static Filter and(Filter...filters) {
            // and and or hand the operator and the filter array separately to a two-argument
            // FilterImpl constructor, while not and op build the whole list themselves, for
            // example not(f) gives [not, f].
            return new FilterImpl(AND, asList(filters));
        }

        static Filter or(Filter...filters) {
            return new FilterImpl(OR, asList(filters));
        }

        static Filter not(Filter filter) {
            return new FilterImpl(asList(NOT, filter));
        }

        /**
         * Every comparison factory delegates to op, which produces [operator, property, value];
         * for example, gt(p, 5) gives [">", p, 5].
         */
        static Filter eq(Property property, Object value) {
            return op(EQUAL, property, value);
        }

        static Filter eqCi(Property property, Object value) {
            return op(EQUAL_CI, property, value);
        }

        static Filter ne(Property property, Object value) {
            return op(NOT_EQUAL, property, value);
        }

        static Filter neCi(Property property, Object value) {
            return op(NOT_EQUAL_CI, property, value);
        }

        static Filter gt(Property property, Object value) {
            return op(GREATER_THAN, property, value);
        }

        static Filter ge(Property property, Object value) {
            return op(GREATER_THAN_OR_EQUAL, property, value);
        }

        static Filter lt(Property property, Object value) {
            return op(LESS_THAN, property, value);
        }

        static Filter le(Property property, Object value) {
            return op(LESS_THAN_OR_EQUAL, property, value);
        }

        static Filter like(Property property, String value) {
            return op(LIKE, property, value);
        }

        static Filter likeCi(Property property, String value) {
            return op(LIKE_CI, property, value);
        }

        /**
         * The IN operand can be a collection of values, a Function or a Lookup, and all three are
         * stored as the third list element. The case-insensitive form accepts only a collection.
         */
        static Filter in(Property property, Collection<?> values) {
            return op(IN, property, values);
        }
        static Filter in(Property property, Function fn) {
            return op(IN, property, fn);
        }

        static Filter in(Property property, Lookup lookup) {
            return op(IN, property, lookup);
        }

        static Filter inCi(Property property, Collection<?> values) {
            return op(IN_CI, property, values);
        }

        static Filter isNull(Property property) {
            // A null check is encoded as an equality with a null value, so isNull(p) gives ["=",
            // p, null] and isNotNull(p) gives ["<>", p, null].
            return eq(property, null);
        }

        static Filter isNotNull(Property property) {
            return ne(property, null);
        }

        @Deprecated
        static Filter op(String op, Long viewOrAttrId, Object value) {
            // The id or uuid is converted with AttrRef.of and the call then goes to the Property
            // overload, so the resulting list has the same shape.
            return op(op, AttrRef.of(viewOrAttrId), value);
        }

        @Deprecated
        static Filter op(String op, String viewOrAttrUuid, Object value) {
            return op(op, AttrRef.of(viewOrAttrUuid), value);
        }

        static Filter op(String op, Property property, Object value) {
            // The common builder that all the single-property comparison factories delegate to.
            return new FilterImpl(asList(op, property, value));
        }

        @Deprecated
        static Filter of() { return new FilterImpl(); }

    }

    /**
     * A security verdict, which is either one of three fixed words (allow, deny or fail) or a
     * wrapped Filter.
     */
    static interface SecurityFilter {

        static SecurityFilter allow() { return new SecurityFilterImpl("allow"); }

        static SecurityFilter deny() { return new SecurityFilterImpl("deny"); }

        static SecurityFilter fail() { return new SecurityFilterImpl("fail"); }

        static SecurityFilter from(Query.Filter filter) { return new SecurityFilterImpl(filter); }
    }

    /**
     * A Filter whose condition is given by a join rather than by operator and value.
     */
    static interface SecureBy extends Query.Filter {

        static SecureBy using(Join join) {
            return new SecureByImpl(join);
        }
    }

    /**
     * Tags stored at index 0 of each join-shaped list, so the kind of node can be told from its
     * first element.
     */
    static interface Join {

        static final Keyword NON_FK_JOIN   = keyword("nonFkJoin");
        static final Keyword JOIN_PATH     = keyword("joinPath");
        static final Keyword RELATED_PROP  = keyword("relatedProp");
        static final Keyword FILTERED_JOIN = keyword("filteredJoin");

    }

    static interface NonFkJoin extends Join {

        /**
         * The non-FK join layout is [NON_FK_JOIN, target filter, options]; the deprecated factory
         * leaves the options slot null.
         */
        static final int TARGET  = 1;
        static final int OPTIONS = 2;

        List<Object> getTarget();

        Options getOptions();

        ViewRef getForceView();

        NonFkJoin forceView(ViewRef view);

        @Deprecated
        static NonFkJoin of(Filter filter) {
            return new NonFkJoinImpl(asList(NON_FK_JOIN, filter, null));
        }

        static NonFkJoin of(AttrRef left, AttrRef right) {
            // Joins two attributes by equality, with the right attribute placed in the value slot:
            // [=, left, right].
            return of(Filter.eq(left, right));
        }

    }

    static interface FilteredJoin extends Join {

        /**
         * The layout is [FILTERED_JOIN, join or attribute, filter].
         */
        static final int JOIN   = 1;
        static final int FILTER = 2;

        Object getJoin();

        Filter getFilter();

        static FilteredJoin of(Join join, Filter filter) {
            return new FilteredJoinImpl(asList(FILTERED_JOIN, join, filter));
        }

        static FilteredJoin of(AttrRef ref, Filter filter) {
            return new FilteredJoinImpl(asList(FILTERED_JOIN, ref, filter));
        }
    }

    static interface JoinPath {
        /**
         * The layout is [JOIN_PATH, join, join, ...]; the joins begin at index JOIN_START, just
         * after the tag.
         */
        static final int JOIN_START = 1;

        int getJoinCount();

        Object getJoin(int index);

        JoinPath add(Join join);

        JoinPath add(AttrRef attr);

        static JoinPath of() {
            // With no joins, the path is just [JOIN_PATH].
            return JoinPath.of(emptyList());
        }

        static JoinPath of(List<Join> joins) {
            // The joins are copied into a new ArrayList after the tag, so later changes to the
            // caller's list do not reach the path.
            List<Object> joinPath = new ArrayList<>();
            joinPath.add(Join.JOIN_PATH);
            joinPath.addAll(joins);
            return new JoinPathImpl(joinPath);
        }
    }

    /**
     * A property reached through a join, with the layout [RELATED_PROP, join, target]. The join
     * may be a foreign-key AttrRef, a Join or a JoinPath.
     */
    static interface RelatedProp extends Property {

        static final int JOIN   = 1;
        static final int TARGET = 2;

        Object getJoin();

        Object getTarget();

        static RelatedProp of(AttrRef fkAttr, Property target) {
            return new RelatedPropImpl(asList(Join.RELATED_PROP, fkAttr, target));
        }

        static RelatedProp of(Join join, Property target) {
            return new RelatedPropImpl(asList(Join.RELATED_PROP, join, target));
        }

        static RelatedProp of(JoinPath path, Property target) {
            return new RelatedPropImpl(asList(Join.RELATED_PROP, path, target));
        }
    }

    /**
     * Named projections, each stored under its alias.
     */
    static interface Projections {

        Projection getProjection(String alias);

        Map<String, Projection> getProjections();

        Projections add(String alias);

        Projections add(String alias, Projection projection);

        Projections addAll(Projections other);

        @Deprecated
        Projections addAll(Map<String, Object> other);

        static Projections of() {
            return new ProjectionsImpl();
        }

    }

    static interface Projection {

        /**
         * These are the same positions as Query's search space, options and projections slots,
         * which lets NestedQuery act as both a Query and a Projection.
         */
        static final int TARGET = 0;
        static final int OPTIONS = 1;
        static final int PROJECTION = 2;

        Object getTarget();

        static Projection target(Long attrId) {
            return target(AttrRef.of(attrId));
        }

        static Projection target(String attrUuidOrAttrNameOrAlias) {
            // The string is resolved with AttrRef.of, whether it holds a uuid, a name or an alias.
            return target(AttrRef.of(attrUuidOrAttrNameOrAlias));
        }

        static Projection target(Property property) {
            return new ProjectionImpl(property);
        }
    }

    /**
     * A projection that carries its own query options and sub-projections. The overrides narrow
     * the return types so that chained calls stay NestedQuery, and every factory wraps its target
     * in a ProjectionImpl.
     */
    static interface NestedQuery extends Query, Projection {
        @Override
        Options getOptions();

        @Override
        Projections getProjections();

        @Override
        NestedQuery filter(Filter filter);

        @Override
        NestedQuery sort(Sorts sorts);

        @Override
        NestedQuery addSort(Sort sort);

        @Override
        NestedQuery limit(int limit);

        @Override
        NestedQuery group(Groups groups);

        @Override
        NestedQuery addGroup(Group group);

        /**
         * Chainable shortcuts for the level and forceView options, which are not present on plain
         * Query.
         */
        NestedQuery level(int level);

        NestedQuery forceView(ViewRef view);

        @Override
        NestedQuery project(String attrNameOrAttrUuid);

        @Override
        NestedQuery project(String alias, Projection projection);

        @Override
        NestedQuery projectAll(Projections projections);

        @Override
        NestedQuery options(Options options);

        static NestedQuery target(Long attrId) {
            return target(AttrRef.of(attrId));
        }

        static NestedQuery target(String attrUuidOrAttrNameOrAlias) {
            return target(AttrRef.of(attrUuidOrAttrNameOrAlias));
        }

        static NestedQuery target(Property property) {
            return new ProjectionImpl(property);
        }

        static NestedQuery target(Join join) {
            return new ProjectionImpl(join);
        }

        static NestedQuery target(JoinPath joinPath) {
            return new ProjectionImpl(joinPath);
        }

        static NestedQuery target(Filter filter) {
            return new ProjectionImpl(filter);
        }
    }

    /**
     * Ordered sort items. ASC and DESC are the direction strings that Sort carries.
     */
    static interface Sorts {

        static final String ASC = "asc";
        static final String DESC = "desc";

        Sorts add(Sort sort);

        List<Sort> getSortItems();

        static Sorts of() {
            return new SortsImpl();
        }

        static Sorts of(Sort sort) {
            // Builds a new Sorts and adds the single item to it.
            return of().add(sort);
        }
    }

    static interface Sort {

        /**
         * The sort item layout is [target, direction].
         */
        static final int TARGET    = 0;
        static final int DIRECTION = 1;

        Object getTarget();

        String getDirection();

        @Deprecated
        static Sort of(Long attrId, String direction) {
            return of(AttrRef.of(attrId), direction);
        }

        @Deprecated
        static Sort of(String attrUuidOrAttrNameOrAlias, String direction) {
            return of(AttrRef.of(attrUuidOrAttrNameOrAlias), direction);
        }

        static Sort of(Property target, String direction) {
            return new SortImpl(target, direction);
        }

    }

    static interface Groups {

        /**
         * The marker value for grouping by everything, which is reported by isGroupAll.
         */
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

        static Groups all() {
            // An empty Groups with the group-all setting switched on.
            return of().groupAll();
        }
    }

    /**
     * A grouping item that pairs an output alias with the property it groups by.
     */
    static interface Group {

        String getAlias();

        Object getTarget();

        @Deprecated
        static Group of(String alias, Long attrId) {
            return new GroupImpl(alias, AttrRef.of(attrId));
        }

        @Deprecated
        static Group of(String alias, String uuidOrAttrNameOrAlias) {
            return new GroupImpl(alias, AttrRef.of(uuidOrAttrNameOrAlias));
        }

        static Group of(String alias, Property property) {
            return new GroupImpl(alias, property);
        }
    }

    /**
     * A computed property. Each factory builds a list with the function keyword first and the
     * operands after it; for example, month(p) gives [month, p].
     */
    static interface Function extends Property {

        static final Keyword MONTH = keyword("month");

        static Function month(Property property) {
            return of(MONTH, property);
        }

        static final Keyword YEAR = keyword("year");

        static Function year(Property property) {
            return of(YEAR, property);
        }

        static final Keyword DAY = keyword("day");

        static Function day(Property property) {
            return of(DAY, property);
        }

        static final Keyword HOUR = keyword("hour");

        static Function hour(Property property) {
            return of(HOUR, property);
        }

        static final Keyword MINUTE = keyword("minute");

        static Function minute(Property property) {
            return of(MINUTE, property);
        }

        static final Keyword SECOND = keyword("second");

        static Function second(Property property) {
            return of(SECOND, property);
        }

        static final Keyword LONG = keyword("long");

        static Function toLong(Property property) {
            return of(LONG, property);
        }

        /**
         * Context functions take a key string instead of a property, so userContext() gives
         * [context, "user"].
         */
        static final Keyword CONTEXT = keyword("context");

        static final String USER_CONTEXT = "user";

        static final String USERNAME_CONTEXT = "username";

        static final String GROUPS_CONTEXT = "groups";

        static Function context(String key) {
            return new FunctionImpl(asList(CONTEXT, key));
        }

        static Function userContext() {
            return context(USER_CONTEXT);
        }

        static Function groupContext() {
            return context(GROUPS_CONTEXT);
        }

        static Function userNameContext() {
            return context(USERNAME_CONTEXT);
        }

        static final Keyword LITERAL = keyword("literal");

        /**
         * Wraps a raw value as [literal, value] so that it can stand in an operand position.
         */
        static Function literal(Object value) {
            return new FunctionImpl(asList(LITERAL, value));
        }

        static final Keyword ADD = keyword("add");

        /**
         * Each operand may be a property or a plain value; for example, add(p, 1) gives [add, p,
         * 1]. The other arithmetic factories below have the same two-operand shape.
         */
        static Function add(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
            return of(ADD, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
        }

        static final Keyword DIFF = keyword("diff");

        static Function diff(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
            return of(DIFF, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
        }

        static final Keyword MULT = keyword("mult");

        static Function mult(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
            return of(MULT, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
        }

        static final Keyword DIV = keyword("div");

        static Function div(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
            return of(DIV, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
        }

        static final Keyword INTDIV = keyword("intdiv");

        static Function intdiv(Object lPropertyOrLiteralValue, Object rPropertyOrLiteralValue) {
            return of(INTDIV, lPropertyOrLiteralValue, rPropertyOrLiteralValue);
        }

        static final Keyword CASE = keyword("case");

        static CaseBuilder caseBuilder() { return new CaseBuilder(); }

        /**
         * Collects condition/result pairs in the order they are added, plus an optional fallback
         * value.
         */
        static final class CaseBuilder {

            /**
             * Each entry is [filter, result].
             */
            private final List<List<Object>> cases = new ArrayList<>();

            /**
             * Stays null unless defaultValue is called.
             */
            private Object defaultValue;

            public CaseBuilder addCase(Filter filter, Object propertyOrLiteralValue) {
                cases.add(asList(filter, propertyOrLiteralValue));
                return this;
            }

            public CaseBuilder defaultValue(Object propertyOrLiteralValue) {
                defaultValue = propertyOrLiteralValue;
                return this;
            }

            public Function build() {
                // Produces [case, cases, default]; the builder's own cases list is passed in as
                // the second element.
                return Function.of(CASE, cases, defaultValue);
            }
        }

        static final Keyword COALESCE = keyword("coalesce");

        /**
         * The first operand must be a Property, while the second may be a property or a plain
         * value.
         */
        static Function coalesce(Property lProperty, Object rPropertyOrLiteralValue) {
            return of(COALESCE, lProperty, rPropertyOrLiteralValue);
        }

        static Function defaultValue(List<Object> properties) {
            // At least two entries are required, so a null list fails with "size < 2: null" and a
            // one-element list fails with "size < 2: 1".
            if (properties == null || properties.size() < 2) {
                throw new IllegalArgumentException("size < 2: " + (properties == null ? "null" : properties.size()));
            }
            return (Function) FunctionImpl.defaultValue(properties);
        }

        static final Keyword CONCAT = keyword("concat");

        static Function concat(List<Object> propertiesOrConstants) {
            // The whole list goes through the List overload of of, so the result is [concat, [a,
            // b, c]] rather than a flat list.
            return of(CONCAT, propertiesOrConstants);
        }

        static final Keyword AVG = keyword("avg");

        /**
         * The aggregate functions each take one property, for example count(p) gives [count, p].
         */
        static Function avg(Property property) {
            return of(AVG, property);
        }

        static final Keyword COUNT = keyword("count");

        static Function count(Property property) {
            return of(COUNT, property);
        }

        static final Keyword MAX = keyword("max");

        static Function max(Property property) {
            return of(MAX, property);
        }

        static final Keyword MIN = keyword("min");

        static Function min(Property property) {
            return of(MIN, property);
        }

        static final Keyword SUM = keyword("sum");

        static Function sum(Property property) {
            return of(SUM, property);
        }

        static final Keyword DISTINCT = keyword("distinct");

        static Function distinct(Property property) {
            return of(DISTINCT, property);
        }

        static final Keyword FLATTEN = keyword("flatten");

        static Function flatten(Property property) {
            return of(FLATTEN, property);
        }

        static final Keyword TODAY = keyword("today");

        /**
         * today and now return the bare keyword rather than a Function list, so they take no
         * operands.
         */
        static Keyword today() { return TODAY; }

        static final Keyword NOW = keyword("now");

        static Keyword now() { return NOW; }

        Keyword getName();

        List<Object> getArguments();

        /**
         * These three overloads set the list shape. A single Property gives [fn, arg], two
         * operands give [fn, a, b], and a List is kept as one nested element, giving [fn, args].
         */
        static Function of(Keyword fn, Property arg) {
            return new FunctionImpl(asList(fn, arg));
        }

        static Function of(Keyword fn, Object arg1, Object arg2) {
            return new FunctionImpl(asList(fn, arg1, arg2));
        }

        static Function of(Keyword fn, List<Object> args) {
            return new FunctionImpl(asList(fn, args));
        }

    }

}
