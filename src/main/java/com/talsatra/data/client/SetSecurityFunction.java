/*
 * Implements the "setSecurity" transaction function, which sets the rm value on an entity and on
 * the entities that inherit from it. validateAndCastArgs checks the arguments.
 * augmentInitialTransaction merges an id/rm row into an existing transaction row for the entity,
 * or appends one if none exists. process looks up the entity's inheriting children, and the
 * parent's rm when inheriting, through the data client with ADMIN_GROUPS added. It then emits
 * batches of id/rm rows. A negative id is a placeholder that is resolved through idMapping.
 */
package com.talsatra.data.client;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class SetSecurityFunction implements ClientTxFunction {

  static final String FN_NAME = "setSecurity";
  /**
   * Caps the rows in each emitted batch: 2500 ids give batches of 1000, 1000 and 500.
   */
  private static final int MAX_ROWS = 1000;
  private static final String CHILDREN_FIELD = "children";
  /**
   * Passed to runWithAdditionalGroups for both lookups in this class.
   */
  private static final long[] ADMIN_GROUPS = { -2L };

  private final QueryOnlyDataClient dataClient;

  private static final String CODE_UNEXPECTED_ABSENCE_OF_RM = "APNX-3-1300-005";
  @VisibleForTesting
  public static final String CODE_INVALID_ARGS = "APNX-3-1300-006";
  public static final String CODE_INVALID_ARG_ID = "APNX-3-1300-004";
  public static final String CODE_INVALID_ARG_INHERIT_RM_FROM = "APNX-3-1300-007";
  public static final String CODE_INVALID_ARG_RM = "APNX-3-1300-008";
  public static final String CODE_INVALID_ARG_DATA_RM = "APNX-3-1300-009";

  /**
   * Alternative keys that a transaction row may use to name its entity; txDataRowModifiesEntity
   * matches them, and "id", case-insensitively.
   */
  public static final String ID_ATTR_UUID = "00001001-ffff-4fff-8fff-ffffffffffff";
  public static final String ID_ATTR_ID = "1001";

  SetSecurityFunction(final QueryOnlyDataClient dataClient) {
    this.dataClient = dataClient;
  }

  @Override
  public Observable<List<Object>> process(
      final Map<Long, Long> idMapping, final Map<String, Object> txOptions, final Map<String, Object> fnArgs) {
    // The attrDataRm variant produces no follow-up rows; the row added in
    // augmentInitialTransaction is all it writes.
    if (fnArgs.containsKey("attrDataRm")) {
      return Observable.empty();
    }

    final Long entityId = extractArg("id", fnArgs, idMapping);

    // Use the current entity ID to get a list of all the children.
    final List<Long> idsToUpdate = getAllChildren(entityId, txOptions);

    // Use the ID mapping to figure out the new rm ID
    Long rmId;
    // When inheriting, the entity itself is added to the update list so it receives the parent's
    // rm too; with an explicit rm only the children are listed. The add relies on getAllChildren
    // returning a modifiable list.
    if (fnArgs.containsKey("inheritRmFrom")) {
      // The parent may be created in the same transaction, in which case its ID comes from the ID mapping.
      rmId = getParentRm(extractArg("inheritRmFrom", fnArgs, idMapping), txOptions);
      idsToUpdate.add(entityId);
    } else {
      rmId = extractArg("rm", fnArgs, idMapping);
    }

    // Emit rows setting the new rm on every collected entity, in batches of MAX_ROWS.
    return Observable.create(emitter -> {
      // Each partition becomes one onNext. An empty id list emits nothing but onComplete.
      Lists.partition(idsToUpdate, MAX_ROWS).forEach(idSublist -> {
        final List<Object> txData = idSublist
            .stream()
            .map(id -> {
              final Map<String, Object> m = new HashMap<>();
              m.put("id", id);
              // rmId may be null, either from a null rm argument or a parent with no result row.
              // HashMap accepts the null value.
              m.put("rm", rmId);
              return m;
            })
            .collect(Collectors.toList());

        emitter.onNext(txData);
      });

      emitter.onComplete();
    });
  }

  /**
   * Returns null for a missing or null argument, and a non-negative value as is. A negative value
   * is looked up in idMapping: -3 with mapping {-3: 42} gives 42, and an unmapped negative gives
   * null. The Number cast depends on validateAndCastArgs having checked the type.
   */
  private static Long extractArg(final String key, final Map<String, Object> fnArgs, final Map<Long, Long> idMapping) {

    final Object arg = fnArgs.get(key);

    if (arg == null) {
      return null;
    }

    final long val = ((Number) arg).longValue();

    return val >= 0
        ? Long.valueOf(val)
        : idMapping.get(val);
  }

  /**
   * Queries the entity by id, selecting uuid plus a "children" field that follows rmInheritedBy at
   * level -1 and reads each child's id. It returns those ids from the first result row.
   */
  private List<Long> getAllChildren(final Long entityId, final Map<String, Object> txOptions) {

    final ImmutableList.Builder<Object> query = ImmutableList.builder();
    query.add("uuid");
    query.add(ImmutableMap.of("filter", ImmutableList.of("=", "id", entityId)));
    query.add(ImmutableMap.of(
        "children", ImmutableList.of(
            "rmInheritedBy", ImmutableMap.of("level", -1),
            ImmutableMap.of("id", ImmutableList.of("id", ImmutableList.of(), ImmutableList.of())))));

    final List<Map<String, Object>> results = dataClient.runWithAdditionalGroups(
        ADMIN_GROUPS,
        () -> dataClient.query(query.build(), txOptions));

    // No row means the entity id matched nothing; this is reported as an error rather than
    // returning an empty list.
    if (results.isEmpty()) {
      throw AdsExceptionBuilder
          .builder()
          .code(CODE_UNEXPECTED_ABSENCE_OF_RM)
          .message("Entity " + entityId + " unexpectedly cannot be found by UUID")
          .build();
    }
    final Map<String, Object> result = results.get(0);

    @SuppressWarnings("unchecked")
    final List<Map<String, Long>> children = (List<Map<String, Long>>) (result.get(CHILDREN_FIELD));
    return children.stream().map(child -> child.get("id")).collect(Collectors.toList());
  }

  /**
   * Reads the rm of the entity being inherited from. It returns null when the query yields no row.
   */
  private Long getParentRm(final Long inheritingFromId, final Map<String, Object> txOptions) {


    final ImmutableList.Builder<Object> query = ImmutableList.builder();
    query.add("rm");
    query.add(ImmutableMap.of("filter", ImmutableList.of("=", "id", inheritingFromId)));
    query.add(ImmutableMap.of("rm", ImmutableList.of("rm", ImmutableMap.of(), ImmutableList.of())));

    final List<Map<String, Object>> queryResult = dataClient.runWithAdditionalGroups(
        ADMIN_GROUPS, () -> dataClient.query(query.build(), txOptions));

    return queryResult.size() > 0 ? ((Long) queryResult.get(0).get("rm")) : null;
  }

  @Override
  public Map<String, Object> validateAndCastArgs(final Object fnArgs) {
    if (!(fnArgs instanceof Map)) {
      throw buildInvalidArgsException(fnArgs);
    }

    final Map<String, Object> mapArgs = (Map<String, Object>) fnArgs;

    // The key count must be exactly two: id plus one of the three rm keys.
    if (mapArgs.keySet().size() != 2) {
      throw buildInvalidArgsException(fnArgs);
    }

    if (!mapArgs.containsKey("id")) {
      throw buildInvalidArgsException(fnArgs);
    }

    if (!(mapArgs.get("id") instanceof Number)) {
      throw buildInvalidIdArgException(fnArgs);
    }

    final boolean hasInheritRmFrom = mapArgs.containsKey("inheritRmFrom");
    final boolean hasRm = mapArgs.containsKey("rm");
    final boolean hasDataRm = mapArgs.containsKey("attrDataRm");

    // Exactly one of the three keys must be present. Combined with the size check, this rejects
    // unknown keys: {id, foo} passes the size check but fails here with a count of 0.
    if (ImmutableList.of(hasInheritRmFrom, hasRm, hasDataRm).stream().filter(b -> b).count() != 1) {
      throw buildInvalidArgsException(fnArgs);
    }

    // instanceof is false for null, so inheritRmFrom must be a non-null number, while rm and
    // attrDataRm may be null.
    if (hasInheritRmFrom) {
      if (!(mapArgs.get("inheritRmFrom") instanceof Number)) {
        throw buildInvalidInheritRmFromArgException(fnArgs);
      }
    } else if (hasRm) {
      if (mapArgs.get("rm") != null && !(mapArgs.get("rm") instanceof Number)) {
        throw buildInvalidRmArgException(fnArgs);
      }
    } else {
      if (mapArgs.get("attrDataRm") != null && !(mapArgs.get("attrDataRm") instanceof Number)) {
        throw buildInvalidDataRmArgException(fnArgs);
      }
    }

    return mapArgs;
  }

  private static AdsException buildInvalidArgsException(final Object fnArgs) {
    final String errorMessage = "Invalid arguments specified to setSecurity. It takes 2 keyword args, "
        + "id + and either inheritRmFrom, rm, or attrDataRm. Args: " + fnArgs;
    return AdsExceptionBuilder.builder().code(CODE_INVALID_ARGS).message(errorMessage).build();
  }

  private static AdsException buildInvalidIdArgException(final Object fnArgs) {
    return buildInvalidArgTypeNoNullException("id", CODE_INVALID_ARG_ID, fnArgs);
  }

  private static AdsException buildInvalidInheritRmFromArgException(final Object fnArgs) {
    return buildInvalidArgTypeNoNullException("inheritRmFrom", CODE_INVALID_ARG_INHERIT_RM_FROM, fnArgs);
  }

  /**
   * Shared by arguments that must be non-null numbers; buildInvalidArgTypeWithNullException covers
   * the nullable ones.
   */
  private static AdsException buildInvalidArgTypeNoNullException(final String attr, final String code,
      final Object fnArgs) {
    final String errorMessage = "Invalid argument specified to setSecurity. arg=" + attr
        + " must be a number and cannot be null. Args: " + fnArgs;
    return AdsExceptionBuilder.builder().code(code).message(errorMessage).build();
  }

  private static AdsException buildInvalidRmArgException(final Object fnArgs) {
    return buildInvalidArgTypeWithNullException("rm", CODE_INVALID_ARG_RM, fnArgs);
  }

  private static AdsException buildInvalidDataRmArgException(final Object fnArgs) {
    return buildInvalidArgTypeWithNullException("attrDataRm", CODE_INVALID_ARG_DATA_RM, fnArgs);
  }

  private static AdsException buildInvalidArgTypeWithNullException(final String attr, final String code,
      final Object fnArgs) {
    final String errorMessage = "Invalid argument specified to setSecurity. arg=" + attr
        + " must be a number or null. Args: " + fnArgs;
    return AdsExceptionBuilder.builder().code(code).message(errorMessage).build();
  }

  @Override
  public void augmentInitialTransaction(final List<Object> txData, final Map<String, Object> args) {

    // Kept in its raw form, possibly a negative placeholder, because it is compared against the
    // ids as written in the transaction rows.
    final Number entityId = (Number) args.get("id");
    final Map<String, Object> rowToAdd = new HashMap<>();

    // Exactly one branch applies after validation. The rm branch also writes a null inheritRmFrom
    // alongside the new rm.
    if (args.containsKey("inheritRmFrom")) {
      rowToAdd.put("id", entityId);
      rowToAdd.put("inheritRmFrom", args.get("inheritRmFrom"));

    } else if (args.containsKey("rm")) {
      rowToAdd.put("id", entityId);
      rowToAdd.put("rm", args.get("rm"));
      rowToAdd.put("inheritRmFrom", null);

    } else if (args.containsKey("attrDataRm")) {
      rowToAdd.put("id", entityId);
      rowToAdd.put("attrDataRm", args.get("attrDataRm"));
    }

    // A ListIterator is used so a matching row can be replaced in place with iterator.set.
    final ListIterator iterator = txData.listIterator();
    while(iterator.hasNext()) {
      final Object row = iterator.next();
      // Only map rows can name an entity; list rows are passed over.
      if (row instanceof List) {
        continue;
      }
      @SuppressWarnings("unchecked")
      final Map<String, Object> mapRow = (Map<String, Object>) row;
      if (txDataRowModifiesEntity(mapRow, entityId)) {
        // The matched row is copied before merging, so the original map object is left unchanged.
        final Map<String, Object> newMapRow = new HashMap<>(mapRow);
        // id is dropped so the existing row keeps its own id key, which may be one of the
        // alternative keys, instead of gaining a second one. Only the first matching row is
        // merged.
        rowToAdd.remove("id");
        newMapRow.putAll(rowToAdd);
        iterator.set(newMapRow);
        return;
      }

    }
    // If we got here, we didn't find an existing row that modifies this entity, so we add one.
    txData.add(rowToAdd);
  }

  private static boolean txDataRowModifiesEntity(final Map<String, Object> txDataRow, final Number entityId) {
    // Takes the first key equal, ignoring case, to one of the id keys. A row {"ID": 7} therefore
    // matches entity 7, because both sides are compared as long values.
    final Set<String> possibleIdKeys = ImmutableSet.of("id", ID_ATTR_UUID, ID_ATTR_ID);
    final Optional<String> rowIdKey = txDataRow.keySet().stream()
        .filter(rowKey -> possibleIdKeys.stream().anyMatch(k -> k.equalsIgnoreCase(rowKey)))
        .findFirst();

    if (!rowIdKey.isPresent()) {
      return false;
    }

    final Long rowId = ((Number) txDataRow.get(rowIdKey.get())).longValue();
    return rowId.longValue() == entityId.longValue();
  }

  @Override
  public String getName() {
    return FN_NAME;
  }
}
