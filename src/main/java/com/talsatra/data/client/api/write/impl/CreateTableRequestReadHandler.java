/*
 * Decodes the shared "txe-tbc" map into one of the two request records. It first builds the common
 * core, then picks the variant from the foreign table name.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.ForeignColumn;
import com.cognitect.transit.ReadHandler;

import java.util.List;
import java.util.Map;

public class CreateTableRequestReadHandler implements ReadHandler {
    @Override
    public Object fromRep(final Object o) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> tableCreateMap = (Map<String, Object>) o;
        final TableRef target = (TableRef) tableCreateMap.get("target");
        @SuppressWarnings("unchecked") final List<Constraint> constraints = (List<Constraint>) tableCreateMap.get("constraints");
        final Object secPol = tableCreateMap.get("secPol");
        final boolean skipSecPolValidate = (boolean) tableCreateMap.get("spSkipValidate");
        final boolean replace = (boolean) tableCreateMap.get("replace");
        final Long ttl = (Long) tableCreateMap.get("ttl");
        final int disallowedOps = (int) tableCreateMap.get("disallowedOps");
        // The Long ttl unboxes into the core's long component, so a map without "ttl" throws a
        // NullPointerException here.
        final CreateTableRequestCore core =
            new CreateTableRequestCore(target, constraints, secPol, skipSecPolValidate, replace, ttl);
        final String foreignName = (String) tableCreateMap.get("foreignTableName");
        // An empty foreignTableName, as CreateNativeTableRequest writes it, selects the native
        // record with the stored mask. Otherwise the stored disallowedOps is ignored, the columns
        // are treated as foreign columns, and a missing name key throws.
        return foreignName.isEmpty()
            ? new CreateNativeTableRequest(core, (List<Column>) tableCreateMap.get("columns"), disallowedOps)
            : new CreateForeignTableRequest(
                core,
                foreignName,
                (String) tableCreateMap.get("foreignDatabaseId"),
                (List<ForeignColumn>) tableCreateMap.get("columns"));
    }
}
