/*
 * Reads and deletes ADS views through the data client. Existence checks, name-to-uuid lookup and
 * attribute lookup query the "View" search space, filtered by uuid or viewName. Entity listing
 * queries a search space named by the view's own uuid, and only after the existence check passes.
 * Deletion gathers those entity ids plus the view's own id into one delete write on the given
 * branch.
 */
package com.torneno.ads.core.schema;

import com.talsatra.data.client.AdsPermissionException;
import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.Query;
import com.torneno.suiteapi.common.exceptions.TalsatraRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.types.ads.AttrRef;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Utility methods for View operations */
public final class AdsViewUtil {
  private AdsViewUtil() {
    // utility class constructor
  }

  /**
   * A missing view yields an empty list without querying its search space; otherwise each row's
   * "id" is collected in query order.
   */
  public static List<Long> getViewEntities(
      DataClient client, Long branchId, String viewUuid) {
    if (!viewExists(client, viewUuid, branchId)) {
      return ImmutableList.of();
    }

    // Unlike the other lookups, this builds the branch map directly instead of going through
    // AdsUtil.getTopLevelOptionsForBranch.
    List<Map<String, Object>> results =
        client.query(
            Query.searchSpace(viewUuid).project("id"), ImmutableMap.of("branchId", branchId));
    return results.stream()
        .map(siteProjection -> (Long) siteProjection.get("id"))
        .collect(Collectors.toList());
  }

  public static boolean viewExists(DataClient dataClient, String viewUuid) {
    return viewExists(dataClient, viewUuid, null /* branchId */);
  }

  public static boolean viewExists(DataClient dataClient, String viewUuid, Long branchId) {
    Preconditions.checkNotNull(viewUuid);
    Preconditions.checkNotNull(dataClient);

    Query viewIdQuery =
        Query.searchSpace("View")
            .filter(Query.Filter.eq(AttrRef.of("uuid"), viewUuid))
            .project("id");
    // True when at least one View row carries this uuid; a null branch sends the query with null
    // options.
    return !dataClient.query(viewIdQuery, AdsUtil.getTopLevelOptionsForBranch(branchId)).isEmpty();
  }

  // Utility Method to get viewUuid from ViewName
  public static String getViewUuidFromViewName(
      DataClient dataClient, String viewName, Long branchId) {
    Preconditions.checkNotNull(viewName);
    Preconditions.checkNotNull(dataClient);

    Query viewUuidQuery =
        Query.searchSpace("View")
            .project("uuid")
            .filter(Query.Filter.eq(AttrRef.of("viewName"), viewName));
    List<Map<String, Object>> result =
        dataClient.query(viewUuidQuery, AdsUtil.getTopLevelOptionsForBranch(branchId));
    // When several views share the name, the uuid of the first returned row wins; null when none
    // match.
    return result.isEmpty() ? null : (String) result.get(0).get("uuid");
  }

  public static List<Long> getAttributeIdsFromView(String viewUuid, DataClient dataClient) {
    return getAttributeIdsFromView(viewUuid, dataClient, null);
  }

  /**
   * Returns the viewAttrs list of the first matching view as the client returned it, or an empty
   * list when no row or an empty row comes back.
   */
  public static List<Long> getAttributeIdsFromView(
      String viewUuid, DataClient dataClient, Long branchId) {
    Preconditions.checkNotNull(viewUuid);
    Preconditions.checkNotNull(dataClient);

    Query attributeIdsQuery =
        Query.searchSpace("View")
            .filter(Query.Filter.op("=", "uuid", viewUuid))
            .project("viewAttrs");
    List<Map<String, Object>> attributeIdsResult =
        dataClient.query(attributeIdsQuery, AdsUtil.getTopLevelOptionsForBranch(branchId));
    if (attributeIdsResult.isEmpty()) {
      return Collections.emptyList();
    }
    Map<String, List> attributeIdsMap = (Map<String, List>) (Map) attributeIdsResult.get(0);
    if (attributeIdsMap.isEmpty()) {
      return Collections.emptyList();
    }
    // A row without a viewAttrs key makes this return null rather than an empty list.
    return attributeIdsMap.get("viewAttrs");
  }

  /**
   * Deletes the view with the given UUID, together with its entities, on the given branch.
   */
  public static void deleteView(DataClient client, long branchId, String viewUuid) {
    // Entity ids come first and the view's own id is appended, so a single delete removes both.
    List<Long> viewEntities = getViewEntities(client, branchId, viewUuid);
    viewEntities.add(AdsUtil.getViewIdFromUuid(viewUuid, client, branchId));
    List<Object> dbWrites = new ArrayList<>();
    // The write list holds exactly one operation, encoded as a ["delete", {ids: [...]}] pair.
    dbWrites.add(ImmutableList.of("delete", ImmutableMap.of("ids", viewEntities)));
    try {
      client.write(dbWrites, AdsUtil.getTopLevelOptionsForBranch(branchId));
    } catch (AdsPermissionException e) {
      // Permission failures are rethrown unchecked with the migration error code; other exceptions
      // from write propagate as thrown.
      throw new TalsatraRuntimeException(e, ErrorCode.ADS_MIGRATION_ERROR);
    }
  }
}
