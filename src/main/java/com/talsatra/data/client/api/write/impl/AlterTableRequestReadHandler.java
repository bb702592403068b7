/*
 * Rebuilds an AlterTableRequest from the map that its getValue writes, reading each field under
 * the same key constants that the request uses when it writes the map.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.cognitect.transit.ReadHandler;

import java.util.Map;

public class AlterTableRequestReadHandler implements ReadHandler {
  @Override
  public Object fromRep(Object o) {
    @SuppressWarnings("unchecked") final Map<String, Object> tableAlterMap = (Map<String, Object>) o;
    final TableRef target = (TableRef) tableAlterMap.get(AlterTableRequest.TARGET_KEY);
    final String name = (String) tableAlterMap.get(AlterTableRequest.NAME_KEY);
    final Object secPol = tableAlterMap.get(AlterTableRequest.SEC_POL_KEY);
    // Both boolean casts unbox, so a map that lacks the delete or skip-validate key fails here
    // with a NullPointerException.
    final boolean deletePolicy = (boolean) tableAlterMap.get(AlterTableRequest.DEL_POL_KEY);
    final boolean skipSecPolValidate = (boolean) tableAlterMap.get(AlterTableRequest.SKIP_SEC_POL_VALIDATE_KEY);
    final Long ttl = (Long) tableAlterMap.get(AlterTableRequest.TTL_KEY);
    final AlterTableRequest request = new AlterTableRequest(target, name, secPol, skipSecPolValidate, deletePolicy);
    // The package constructor takes no ttl, so it is set afterwards; a missing ttl key stores null
    // rather than keeping the default of -1.
    request.setTtl(ttl);
    return request;
  }
}
