package com.talsatra.data.client;

import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * <p>
 * Result of a transaction, holding the <code>txId</code> and the <code>ids</code>, <code>resolvedIds</code> and
 * <code>resolvedUuids</code> lists.
 * </p>
 *
 * <p>
 * Use <code>txId</code> to fetch the data of the transaction. The id lookup methods are not supported.
 * </p>
 */
@Deprecated
public final class TxResult extends HashMap<String, Object> {
  public static final String IDS = "ids";
  public static final String RESOLVED_IDS = "resolvedIds";
  public static final String RESOLVED_UUIDS = "resolvedUuids";
  public static final String TX_ID = "txId";

  private static final Set<String> EXPECTED_KEYS = new HashSet<String>(Arrays.asList(IDS, RESOLVED_IDS, TX_ID, RESOLVED_UUIDS));

  public TxResult(Map<String, Object> txResult) {
    super(txResult);
  }

  /**
   * The txId for this transaction.
   */
  public Long getTxId() {
    return (Long) get(TxResult.TX_ID);
  }

  // The id lookup methods below are not supported

  /**
   * Not supported.
   *
   * @param entityId
   *            to lookup
   * @throws UnsupportedOperationException
   *           always
   */
  public Long getResolvedId(Long entityId) {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Not supported.
   *
   * @param tempId
   *            to lookup
   * @throws UnsupportedOperationException
   *           always
   */
  public Long getResolvedId(String tempId) {
    throw new UnsupportedOperationException();
  }

  /**
   * Not supported.
   *
   * @param entityId
   *            to lookup
   * @throws UnsupportedOperationException
   *           always
   */
  public String getResolvedUuid(Long entityId) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean equals(Object o) {
   // Any object that is not a TxResult is unequal; TxResults go to the typed overload.
   return (o instanceof TxResult) ? equals((TxResult) o) : false;
  }

  @Override
  public int hashCode() {
    // Hashes txId only, which stays consistent with equals because equal results share a txId.
    return Objects.hashCode(get(TX_ID));
  }
  
  /**
   * As this contains long Ids there may be mismatches in ordering of IDs.
   * 
   * To get around this:
   * We ensure that resolvedIds have the same length and ids have the same length in both the objects
   * Then we create a sortIndex based on ResolvedIds and use that to sort both ids and ResolvedIds.
   * Sorted Ids should be the same
   * And sorted ResolvedIds should the same
   */
  public boolean equals(TxResult other) {
    // Both maps must hold all four keys, resolvedUuids included, even though uuids are never
    // compared; a missing key makes them unequal.
    return this.keySet().containsAll(EXPECTED_KEYS) && other.keySet().containsAll(EXPECTED_KEYS)
      && Objects.equals(get(TX_ID), other.get(TX_ID))
      && checkIdsEqual(other);
  }

  @VisibleForTesting
  boolean checkIdsEqual(TxResult other) {
    List<Long> thisIds = (List<Long>) get(IDS);
    List<Long> otherIds = (List<Long>) other.get(IDS);
    List<Long> thisResolvedIds = (List<Long>) get(RESOLVED_IDS);
    List<Long> otherResolvedIds = (List<Long>) other.get(RESOLVED_IDS);
    if (thisIds.size() != thisResolvedIds.size() ||
        thisIds.size() != otherIds.size() ||
        thisResolvedIds.size() != otherResolvedIds.size()) {
      return false;
    }

    List<Integer> thisSortIdx = getSortIndex(thisResolvedIds);
    List<Integer> otherSortIdx = getSortIndex(otherResolvedIds);

    List<Long> sortedThisIds = applySortIndex(thisIds, thisSortIdx);
    List<Long> sortedOtherIds = applySortIndex(otherIds, otherSortIdx);
    if (!sortedThisIds.equals(sortedOtherIds)) {
      return false;
    }

    List<Long> sortedThisResolvedIds = applySortIndex(thisResolvedIds, thisSortIdx);
    List<Long> sortedOtherResolvedIds = applySortIndex(otherResolvedIds, otherSortIdx);
    return sortedThisResolvedIds.equals(sortedOtherResolvedIds);
  }

  @VisibleForTesting
  <T extends Comparable<T>> List<Integer> getSortIndex(List<T> input) {
    return IntStream.range(0, input.size())
        .boxed()
        .sorted(Comparator.comparing(input::get))
        .collect(Collectors.toList());
  }

  /**
   * result[i] = input[sortIdx[i]]; sortIdx must have at least input.size() entries.
   */
  private <T> List<T> applySortIndex(List<T> input, List<Integer> sortIdx) {
    List<T> result = new ArrayList<>();
    for (int i = 0; i < input.size(); i++) {
      result.add(input.get(sortIdx.get(i)));
    }
    return result;
  }
}
