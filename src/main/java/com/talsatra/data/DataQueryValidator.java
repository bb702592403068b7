/*
 * Checks the syntax tree of a data query call and throws a ParseException, tagged with a span and
 * this validator's function id, at the first rule that fails. validateQuerySyntax checks the
 * argument count, then validateSingleQuery expects the first argument to be a three-element list:
 * a target reference, an options dictionary and a non-empty dictionary of attribute projections.
 * Each projection is a three-element list whose options and nested projections are checked
 * recursively. Options are checked against an AllowedOptions key set, then for sort and filter
 * shape, and filters recurse through logical operators. Lists and dictionaries are both
 * ListAtIndices; a list has no indices and a dictionary has some.
 */
package com.talsatra.data;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException.SpanProvider;
import com.torneno.core.expr.exceptions.ParseException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.FunctionCall;
import com.torneno.core.expr.tree.ListAtIndices;
import com.torneno.core.expr.tree.Literal;
import com.torneno.core.expr.tree.TreeEvaluable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Performs recursive validation of a query.
 */
final class DataQueryValidator {

  /**
   * Each constant pairs the option keys accepted at one level with the label used in the
   * "unsupported option" message. Plain query targets accept "group", paging targets accept
   * "cursor", and nested projections also accept "level" and "forceView".
   */
  private enum AllowedOptions {
    QUERY_TARGET_OPTIONS(ImmutableList.of("filter", "sort", "limit", "group"), "target"),
    PAGING_QUERY_TARGET_OPTIONS(ImmutableList.of("filter", "sort", "limit", "cursor"), "target"),
    QUERY_NESTED_OPTIONS(ImmutableList.of("filter", "sort", "limit", "level", "group", "forceView"), "nested"),
    ALLOWED_JOIN_FILTER_TUPLE_OPTIONS(ImmutableList.of("forceView"), "join filter tuple");
    private final List<String> vals;
    private final String name;

    AllowedOptions(List<String> vals, String name) {
      this.vals = vals;
      this.name = name;
    }
  }

  /**
   * Rule ids that verifyProperty compares against the id of a TreeEvaluable node to decide whether
   * it is a reference.
   */
  private static final Id ATTR_REF_RULE_NAME = new Id(Domain.SYS, "data_attrRef");
  private static final Id VIEW_REF_RULE_NAME = new Id(Domain.SYS, "data_viewRef");
  /**
   * Chooses which reference rule ids are accepted; toString supplies the phrase in error messages,
   * e.g. "Expected query target to be a View or Attribute reference, but was ...".
   */
  private enum AllowedRefs {
    ALL(ImmutableSet.of(ATTR_REF_RULE_NAME, VIEW_REF_RULE_NAME)),
    ATTR(ImmutableSet.of(ATTR_REF_RULE_NAME)),
    VIEW(ImmutableSet.of(VIEW_REF_RULE_NAME));
    private final Set<Id> allowed;

    AllowedRefs(Set<Id> allowed) {
      this.allowed = allowed;
    }

    /**
     * Matches by Id.equals against each allowed id.
     */
    boolean matches(Id id) {
      for (Id o : allowed) {
        if (o.equals(id)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public String toString() {
      switch (this) {
        case ALL:
          return "a View or Attribute reference";
        case ATTR:
          return "an Attribute reference";
        case VIEW:
          return "a View reference";
        default:
          throw new IllegalStateException();
      }
    }
  }

  /**
   * Operators that take exactly three elements, the second being the filter target.
   */
  private static final List<String> RELATIONAL_FILTERS = ImmutableList.of("=",
      "<",
      ">",
      "<=",
      ">=",
      "in",
      "like",
      "<>",
      "=|i",
      "<>|i",
      "like|i",
      "in|i");
  private static final List<String> LOGICAL_FILTERS = ImmutableList.of("and", "or", "not");
  private static final List<String> SORT_DIRECTIONS = ImmutableList.of("asc", "desc");
  /**
   * Union of logical and relational operators, used to reject an unknown operator before choosing
   * the relational or logical branch.
   */
  private static final List<String> ALLOWED_FILTERS = ImmutableList
      .<String>builder()
      .addAll(LOGICAL_FILTERS)
      .addAll(RELATIONAL_FILTERS)
      .build();
  private final Id fnId;
  private final AllowedOptions allowedViewOptions;

  public DataQueryValidator(Id fnId) {
    this.fnId = fnId;
    // FN_QUERY_ID gets the target options with "group"; any other function id gets the paging
    // options with "cursor".
    allowedViewOptions = fnId.equals(DataQueryFunction.FN_QUERY_ID)
        ? AllowedOptions.QUERY_TARGET_OPTIONS
        : AllowedOptions.PAGING_QUERY_TARGET_OPTIONS;
  }

  /**
   * The count check runs first so that queryBody[0] exists; an empty body fails here. Only the
   * first argument is validated further.
   */
  void validateQuerySyntax(Args query, final ExpressionRuntimeException.SpanProvider spanProvider) {
    Tree[] queryBody = query.getBody();
    verify(queryBody.length == 1 || queryBody.length == 2,
        spanProvider,
        "Expected either 1 or 2 argument, but was passed %d",
        queryBody.length);
    validateSingleQuery(queryBody[0], spanProvider);
  }

  private void validateSingleQuery(Tree viewQueryTree, SpanProvider root) {
    Tree[] query = verifyIsNonEmptyList(viewQueryTree, "query").getBody();
    // Errors here point at the caller's span rather than at the query list itself.
    verify(query.length == 3, root, "Expected query to have 3 elements, but was %d", query.length);

    Tree attrOrViewRef = query[0];
    verifyReference(attrOrViewRef, "query target", AllowedRefs.ALL);

    Tree options = query[1];
    validateOptions(options, allowedViewOptions);

    Tree contentTuple = query[2];
    // At the top level the projections dictionary is required, so null or an empty dictionary is
    // rejected.
    callAttributeProjections(contentTuple, "attribute projections");
  }

  /**
   * A projection is [target, options, content]: the target must be an attribute reference or a
   * list, options are checked against the nested option set, and content may be empty.
   */
  private void validateAttributeProjections(Tree attrProjectionTree, SpanProvider root) {
    Tree[] projection = verifyIsNonEmptyList(attrProjectionTree, "attribute projection").getBody();
    verify(projection.length == 3,
        root,
        "Expected attribute projection to have 3 elements, but was %d",
        projection.length);

    Tree projectionTarget = projection[0];
    verifyProperty(projectionTarget, "projection target");

    Tree options = projection[1];
    validateOptions(options, AllowedOptions.QUERY_NESTED_OPTIONS);

    Tree contentTuple = projection[2];
    // A null or empty content ends the recursion; anything else must be a non-empty dictionary of
    // further projections.
    if (!isNullOrEmptyDictionary(contentTuple)) {
      callAttributeProjections(contentTuple, "nested projections");
    }
  }

  /**
   * Null or an empty dictionary means no options. Every unsupported key is gathered before
   * failing, e.g. keys filter and cursor with the plain query set report [cursor]. Sort is checked
   * before filter, so a query bad in both reports the sort error.
   */
  private void validateOptions(Tree options, AllowedOptions allowedOptions) {
    if (!isNullOrEmptyDictionary(options)) {
      ListAtIndices optionsDict = verifyIsNonEmptyDictionary(options, "options");
      Object[] optionKeys = optionsDict.getIndices();

      final Object[] unsupported =
          Arrays.stream(optionKeys).filter(o -> !allowedOptions.vals.contains(o)).toArray(Object[]::new);
      verify(unsupported.length == 0,
          options,
          "Encountered unsupported option(s): %s. Only %s are allowed in %s options",
          Arrays.toString(unsupported),
          allowedOptions.vals,
          allowedOptions.name);

      validateSortOption(optionsDict, optionKeys);
      validateFilterOption(optionsDict, optionKeys);
    }
  }

  private void validateFilterOption(ListAtIndices optionsDict, Object[] optionKeys) {
    if (ArrayUtils.contains(optionKeys, "filter")) {
      // The value is found at the same position in the body as the "filter" key holds in the
      // indices.
      ListAtIndices filtersList =
          verifyIsNonEmptyList(optionsDict.getBody()[optionsDict.indexOf("filter")], "filter");
      validateFilter(filtersList);
    }
  }

  /**
   * Operator first: a relational filter must have three elements and an attribute-or-list target
   * (the third element is not examined); a logical filter needs at least one nested filter and
   * each is validated recursively, e.g. ["and", ["=", a, 1], ["not", [">", b, 2]]].
   */
  private void validateFilter(Tree filter) {
    // Ensures the body is non-empty so body[0] below exists.
    verifyIsNonEmptyList(filter, "filter");
    Tree filterOp = filter.getBody()[0];
    String filterOpStr = verifyIsStringLiteral(filterOp, "filter operator");

    verify(ALLOWED_FILTERS.contains(filterOpStr), filterOp, "Invalid filter op specified: %s", filterOpStr);
    if (RELATIONAL_FILTERS.contains(filterOpStr)) {
      verify(filter.getBody().length == 3,
          filter,
          "Relational filter %s should have 3 elements; received %d",
          filterOpStr,
          filter.getBody().length);
      Tree filterTarget = filter.getBody()[1];
      verifyProperty(filterTarget, "filter target");
    } else { // logical
      verify(filter.getBody().length > 1,
          filter,
          "Logical filter %s should have at least 1 nested filter",
          filterOpStr);
      for (int i = 1; i < filter.getBody().length; i++) {
        validateFilter(filter.getBody()[i]);
      }
    }
  }

  /**
   * Sort must be a non-empty list of [target, direction] pairs, the direction being the string
   * "asc" or "desc".
   */
  private void validateSortOption(ListAtIndices optionsDict, Object[] optionKeys) {
    if (ArrayUtils.contains(optionKeys, "sort")) {
      ListAtIndices sortsList = verifyIsNonEmptyList(optionsDict.getBody()[optionsDict.indexOf("sort")], "sort");
      for (Tree sort : sortsList.getBody()) {
        verifyIsNonEmptyList(sort, "sort");
        verify(sort.getBody().length == 2,
            sort,
            "Sort should have 2 elements; received %s",
            sort.getBody().length);
        Tree sortTarget = sort.getBody()[0];
        verifyProperty(sortTarget, "sort target");

        Tree sortDir = sort.getBody()[1];
        String sortDirStr = verifyIsStringLiteral(sortDir, "sort direction");
        verify(SORT_DIRECTIONS.contains(sortDirStr),
            sortDir,
            "Sort direction must be 'asc' or 'desc', but was %s",
            sortDirStr);
      }
    }
  }

  /**
   * The emptiness check comes first, so an empty list or a null call reports "should not be empty"
   * rather than a type error. A ListAtIndices with indices is a dictionary and is rejected here.
   */
  private ListAtIndices verifyIsNonEmptyList(Tree t, String name) {
    verify(!isNullOrEmptyDictionary(t), t, "%s should not be empty", name);
    verify(t instanceof ListAtIndices, t, "Expected %s to be a list, but was %s", name, t);
    ListAtIndices list = (ListAtIndices) t;
    verify(ArrayUtils.isEmpty(list.getIndices()), t, "Expected %s to be a list, but was %s", name, t);
    return list;
  }

  /**
   * Same checks as verifyIsNonEmptyList, except the indices must be present.
   */
  private ListAtIndices verifyIsNonEmptyDictionary(Tree t, String name) {
    verify(!isNullOrEmptyDictionary(t), t, "%s should not be empty", name);
    verify(t instanceof ListAtIndices, t, "Expected %s to be a dictionary, but was %s", name, t);
    ListAtIndices dict = (ListAtIndices) t;
    verify(!ArrayUtils.isEmpty(dict.getIndices()), dict, "Expected %s to be a dictionary, but was %s", name, dict);
    return dict;
  }

  /**
   * The cast on return depends on the STRING type check just above it.
   */
  private String verifyIsStringLiteral(Tree t, String name) {
    verify(t instanceof Literal, t, "Expected %s to be a literal, but was %s", name, t);
    Literal literal = (Literal) t;
    verify(literal.getValue().getType().equals(Type.STRING),
        literal,
        "Expected %s to be a string, but was %s",
        name,
        literal.getValue().getType());
    return (String) literal.getValue().getValue();
  }

  /**
   * Lenient form: accepts an attribute reference or a plain list, and does not look at the
   * reference's argument.
   */
  private void verifyProperty(Tree t, String name) {
    verifyProperty(t, name, AllowedRefs.ATTR, false);
  }

  /**
   * Strict form: requires a reference of an allowed kind with a single string or integer literal
   * argument.
   */
  private void verifyReference(Tree t, String name, AllowedRefs allowedRefs) {
    verifyProperty(t, name, allowedRefs, true);
  }

  private void verifyProperty(Tree t, String name, AllowedRefs allowedRefs, boolean onlyRefs) {
    // The instanceof test short-circuits, so getId is called only on TreeEvaluable nodes.
    boolean isValidRef = t instanceof TreeEvaluable && allowedRefs.matches(t.getId());
    if (onlyRefs) {
      verify(isValidRef, t, "Expected %s to be %s, but was %s", name, allowedRefs, t);
      final String fnName = t.getId().toString();
      final Tree[] body = t.getBody();

      verify(body.length == 1, t, "Argument missing from %s", fnName);

      Tree fnArg = body[0];
      verify(fnArg instanceof Literal, t, "Expected argument to be a literal integer or string, but was %s", fnArg);
      Literal literal = (Literal) fnArg;
      final Type literalType = literal.getValue().getType();
      verify(literalType.equals(Type.STRING) || literalType.equals(Type.INTEGER),
          literal,
          "Expected argument to be a literal integer or string, but was %s",
          literalType);

    } else { // property AND ref
      // A list is ListAtIndices with no indices; a dictionary fails here.
      boolean isList = t instanceof ListAtIndices && ArrayUtils.isEmpty(((ListAtIndices) t).getIndices());
      verify(isValidRef || isList, t, "Expected %s to be %s or a list, but was %s", name, allowedRefs, t);
    }
  }

  /**
   * The message is formatted only on failure.
   */
  private void verify(boolean condition, SpanProvider span, String msg, Object... messageArgs) {
    if (!condition) {
      final String errorMessage = String.format(msg, messageArgs);
      throw new ParseException(errorMessage).inSpan(span).inFunction(fnId);
    }
  }

  /**
   * True for a call whose id key is "null" in the FN or default domain, or for any ListAtIndices
   * with an empty body; a Java null or any other node gives false.
   */
  private static boolean isNullOrEmptyDictionary(Tree elem) {
    if (elem instanceof FunctionCall) {
      Id elemId = elem.getId();
      return elemId.isDomainOrDefault(Domain.FN) && elemId.getKey().equals("null");
    } else {
      return (elem instanceof ListAtIndices) && elem.getBody().length == 0;
    }
  }

  /**
   * The dictionary itself is passed as the span, so a malformed projection's count error points at
   * the whole dictionary.
   */
  private void callAttributeProjections(Tree contentTuple, String name) {
    ListAtIndices attrProjections = verifyIsNonEmptyDictionary(contentTuple, name);
    for (Tree projection : attrProjections.getBody()) {
      validateAttributeProjections(projection, attrProjections);
    }
  }
}
