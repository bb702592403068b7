/*
 * Resolves ADS elements to their numeric ids by UUID through the data client. Each typed lookup
 * funnels into one query: it names a search space, filters on uuid and projects id. The query is
 * scoped to a branch through the top-level options map that getTopLevelOptionsForBranch builds.
 */
package com.torneno.ads.core.schema;

import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.Query;
import com.torneno.types.ads.AttrRef;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

/** Utility methods for looking up ADS elements */
public final class AdsUtil {
  private AdsUtil() {
    // utility class constructor
  }

  /**
   * Branchless overload: the null branch makes the query go out with null options.
   */
  public static Long getAttributeIdFromUuid(String attrUuid, DataClient dataClient) {
    return getAttributeIdFromUuid(attrUuid, dataClient, null);
  }

  public static Long getAttributeIdFromUuid(String attrUuid, DataClient dataClient, Long branchId) {
    return getIdFromUuid("Attribute", attrUuid, dataClient, branchId);
  }

  public static Long getViewIdFromUuid(String viewUuid, DataClient dataClient, Long branchId) {
    return getIdFromUuid("View", viewUuid, dataClient, branchId);
  }

  /**
   * Returns the id of the first matching row, or null when no row matches or that row is empty;
   * searchSpace names the element type, e.g. "Attribute" or "View".
   */
  public static Long getIdFromUuid(
      String searchSpace, String elementUuid, DataClient dataClient, Long branchId) {
    Preconditions.checkNotNull(elementUuid);
    Preconditions.checkNotNull(dataClient);

    Query elementIdQuery =
        Query.searchSpace(searchSpace)
            .filter(Query.Filter.eq(AttrRef.of("uuid"), elementUuid))
            .project("id");
    List<Map<String, Object>> elementIdResult =
        dataClient.query(elementIdQuery, getTopLevelOptionsForBranch(branchId));
    if (elementIdResult.isEmpty()) {
      return null;
    }
    // The raw-type cast lets the projected row be read as Long-valued; only its "id" key is read.
    Map<String, Long> elementIdsMap = (Map<String, Long>) (Map) elementIdResult.get(0);
    if (elementIdsMap.isEmpty()) {
      return null;
    }
    return elementIdsMap.get("id");
  }

  public static Map<String, Object> getTopLevelOptionsForBranch(Long branchId) {
    // A null branch yields null options rather than an empty map; branch 7 gives {branchId=7}.
    return branchId == null ? null : ImmutableMap.of("branchId", branchId);
  }
}
