/*
 * Rewrites a query before handing it to the wrapped client. It walks options, projections, nested
 * queries, filters, sorts, groups and joins, and rebuilds each piece. Functions and plain values
 * go to the QueryDecorator, which can replace them. Properties are rebuilt recursively, and a
 * function's arguments are decorated before the function itself goes to onFunction. The decorator
 * is set once in the constructor and shared by every query passed through this client.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Alias;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.query.Context;
import com.talsatra.data.client.api.query.Property;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.query.Query.Filter;
import com.talsatra.data.client.api.query.Query.Function;
import com.talsatra.data.client.api.query.Query.Group;
import com.talsatra.data.client.api.query.Query.Groups;
import com.talsatra.data.client.api.query.Query.Join;
import com.talsatra.data.client.api.query.Query.JoinPath;
import com.talsatra.data.client.api.query.Query.NestedQuery;
import com.talsatra.data.client.api.query.Query.Options;
import com.talsatra.data.client.api.query.Query.Projection;
import com.talsatra.data.client.api.query.Query.Projections;
import com.talsatra.data.client.api.query.Query.RelatedProp;
import com.talsatra.data.client.api.query.Query.Sort;
import com.talsatra.data.client.api.query.Query.Sorts;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * DataClient decorator which decorates queries and property references using the provided {@link QueryDecorator}.
 */
public class QueryDecoratorDataClient extends DataClientDecorator {

  /**
   * Receives every rebuilt function through onFunction and every value that is neither a Property
   * nor a Collection through onLiteral. What it returns takes the original's place in the new
   * query.
   */
  private final QueryDecorator decorator;

  public QueryDecoratorDataClient(DataClient client, QueryDecorator decorator) {
    super(client);
    this.decorator = decorator;
  }

  @Override
  public QueryExecutor query(Query query) {
    // The wrapped client receives only the rebuilt query; the caller's query is only read here.
    return client.query(decorate(query));
  }

  // Builds a new query on the same table with decorated options and projections.
  private Query decorate(Query query) {
    // The target is cast to TableRef, so a query with any other kind of target fails here with
    // ClassCastException.
    TableRef tableRef = (TableRef) query.getTarget();
    // The new query keeps only the table's namespace and name, and only options and projections
    // are copied onto it below.
    Query decorated = Query.target(TableRef.of(tableRef.getNamespace(), tableRef.getName()));

    // Null options or projections stay unset on the new query rather than becoming empty ones.
    if (query.getOptions() != null) {
      decorated.options(decorateOptions(query.getOptions()));
    }
    if (query.getProjections() != null) {
      decorated.projectAll(decorateProjections(query.getProjections()));
    }
    return decorated;
  }

  private Projections decorateProjections(Projections projections) {
    Projections decoratedProjections = Projections.of();
    // Keys are kept unchanged; only the projection values are rebuilt, in the map's iteration
    // order.
    for (Map.Entry<String, Projection> entry : projections.getProjections().entrySet()) {
      decoratedProjections.add(entry.getKey(), decorateProjection(entry.getValue()));
    }
    return decoratedProjections;
  }

  private Projection decorateProjection(Projection projection) {
    // a projection targeting a join is a nested query
    if (projection.getTarget() instanceof Join) {
      // Nested queries go back through the same option and projection handling as the top-level
      // query, so nesting is rebuilt to any depth.
      return decorateNestedQuery((NestedQuery) projection);
    }
    return Projection.target(decorateProperty(projection.getTarget()));
  }

  private NestedQuery decorateNestedQuery(NestedQuery nq) {
    Join join = (Join) nq.getTarget();
    // The join condition and its filter are rebuilt first; the nested options and projections are
    // added afterwards.
    NestedQuery decoratedNq = NestedQuery.target(decorateJoin(join));

    if (nq.getOptions() != null) {
      decoratedNq.options(decorateOptions(nq.getOptions()));
    }
    if (nq.getProjections() != null) {
      decoratedNq.projectAll(decorateProjections(nq.getProjections()));
    }
    return decoratedNq;
  }

  private Options decorateOptions(Options options) {
    Options decorated = Options.of();

    Filter filter = options.getFilter();
    if (filter != null) {
      decorated.filter(decorateFilter(filter));
    }

    Sorts sorts = options.getSort();
    if (sorts != null) {
      decorated.sort(decorateSorts(sorts));
    }

    Groups groups = options.getGroup();
    if (groups != null) {
      decorated.group(decorateGroups(groups));
    }

    // Limit and offset are copied unchanged and never reach onLiteral.
    if (options.getLimit() != null) {
      decorated.limit(options.getLimit());
    }
    if (options.getOffset() != null) {
      decorated.offset(options.getOffset());
    }

    return decorated;
  }

  private Groups decorateGroups(Groups groups) {
    Groups decoratedGroups = Groups.of();

    // A group-all returns at once, because there are no individual group items to decorate.
    if (groups.isGroupAll()) {
      return decoratedGroups.groupAll();
    }

    for (Group group : groups.getGroupItems()) {
      decoratedGroups.add(decorateGroup(group));
    }
    return decoratedGroups;
  }

  private Group decorateGroup(Group group) {
    // The group alias is kept as is; only the grouped target is decorated.
    return Group.of(group.getAlias(), decorateProperty(group.getTarget()));
  }

  private Sorts decorateSorts(Sorts sorts) {
    Sorts decoratedSorts = Sorts.of();

    for (Sort sort : sorts.getSortItems()) {
      decoratedSorts.add(decorateSort(sort));
    }
    return decoratedSorts;
  }

  private Sort decorateSort(Sort sort) {
    // The sort direction is kept; only the sorted target is decorated.
    return Sort.of(decorateProperty(sort.getTarget()), sort.getDirection());
  }

  private Filter decorateFilter(Filter filter) {
    // and, or and not recurse into their sub-filters; any other op is rebuilt as a binary
    // operator. Example: and(eq(a, 5), not(gt(b, 3))) becomes and(eq(a', onLiteral(5)), not(gt(b',
    // onLiteral(3)))).
    switch (filter.getOp()) {
      case "and":
        // Each argument of and/or is cast to Filter, so a non-filter argument throws
        // ClassCastException.
        Filter[] filterArgs = filter.getArgs().stream()
            .map(arg -> decorateFilter((Filter) arg))
            .toArray(Filter[]::new);
        return Filter.and(filterArgs);
      case "or":
        filterArgs = filter.getArgs().stream()
            .map(arg -> decorateFilter((Filter) arg))
            .toArray(Filter[]::new);
        return Filter.or(filterArgs);
      case "not":
        return Filter.not(decorateFilter((Filter) filter.getArgs().get(0)));
      default:
        // Only the first two arguments are carried over; each may be a property, a collection or a
        // literal, and decorateObject handles each case.
        return Filter.operator(filter.getOp(), decorateObject(filter.getArgs().get(0)), decorateObject(filter.getArgs().get(1)));
    }
  }

  private Property decorateProperty(Object property) {
    if (property instanceof Function) {
      Function fn = (Function) property;
      // Names are compared by their string form, not by identity.
      if (Objects.equals(fn.getName().toString(), Function.DATE_SUB.toString())) {
        // For DATE_SUB the first argument passes through undecorated and only the rest are
        // decorated. For example, DATE_SUB(x, 7) becomes DATE_SUB(x, onLiteral(7)).
        return decorator.onFunction(Function.of(Function.DATE_SUB, Stream.concat(
            Stream.of(fn.getArguments().get(0)), fn.getArguments().stream().skip(1L).map(this::decorateObject)
        ).toArray()));
      }
      // Every argument, including nested functions, is decorated first, so onFunction always sees
      // an already-decorated argument array.
      return decorator.onFunction(Function.of(fn.getName(), fn.getArguments().stream().map(this::decorateObject).toArray()));
    } else if (property instanceof ColumnRef) {
      // Column refs, contexts and aliases are rebuilt with the same name or value and are never
      // passed to the decorator.
      return ColumnRef.of(((ColumnRef) property).getName());
    } else if (property instanceof Context) {
      return Context.of((String) ((Context) property).getValue());
    } else if (property instanceof Alias) {
      return Alias.of((String) ((Alias) property).getValue());
    } else if (property instanceof RelatedProp) {
      RelatedProp rp = (RelatedProp)property;
      // A join path is rebuilt join by join in its own order, and each join is decorated the same
      // way as a single join.
      if(rp.getJoin() instanceof JoinPath) {
        JoinPath decoratedJoinPath = JoinPath.of();
        JoinPath jp = (JoinPath)rp.getJoin();
        // function seems to be 1-index not zero!
        for(int i = 1; i <= jp.getJoinCount(); i++){
          Join join = (Join)jp.getJoin(i); // return as untyped object :(
          decoratedJoinPath.add(decorateJoin(join));
        }
        // The related target is decorated recursively, so a chain of related properties is rebuilt
        // to any depth.
        return RelatedProp.of(decoratedJoinPath, decorateProperty(rp.getTarget()));
      } else if(rp.getJoin() instanceof Join){
        Join join = (Join)rp.getJoin();
        return RelatedProp.of(decorateJoin(join), decorateProperty(rp.getTarget()));
      }
    }
    // Other property types, and a RelatedProp whose join is neither a JoinPath nor a Join, are
    // returned as the same instance.
    return (Property) property;
  }

  private Join decorateJoin(Join join){
    // The join target is cast to a Filter, and its first two arguments are reused as ColumnRefs
    // without decoration to form the join condition.
    Filter target = (Filter)join.getTarget();
    Join decoratedJoin = Join.on(
            (ColumnRef)target.getArgs().get(0),
            (ColumnRef)target.getArgs().get(1),
            join.getTable()
    );
    // Of the join's options, only the filter is carried over and decorated.
    Options joinOptions = join.getOptions();
    if(joinOptions != null && joinOptions.getFilter() != null){
      Filter filter = joinOptions.getFilter();
      decoratedJoin.filter(decorateFilter(filter));
    }
    return decoratedJoin;
  }

  @SuppressWarnings("unchecked")
  private Object decorateObject(Object object) {
    Object ret;
    // Properties go back through decorateProperty, and collections are decorated element by
    // element into a new List. Anything else, including null, goes to onLiteral.
    if (object instanceof Property) {
      ret = decorateProperty(object);
    } else if (object instanceof Collection) {
      ret = ((Collection<Object>) object).stream()
          .map(this::decorateObject)
          .collect(Collectors.toList());
    } else {
      ret = decorator.onLiteral(object);
    }
    return ret;
  }
}
