/*
 * Rebuilds a TxDataImpl from the "sc" and "dc" entries written by TxDataImpl.getValue.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.cognitect.transit.ReadHandler;

import java.util.List;
import java.util.Map;

/**
 * Reconstruct an TxDataImpl object from JSON.
 */
public class TxDataImplReadHandler implements ReadHandler {
  @Override
  @SuppressWarnings({ "unchecked" })
  public Object fromRep(Object o) {
    Map<String, Object> txDataMap = (Map<String, Object>) o;
    SchemaChange schemaChange = (SchemaChange) txDataMap.get("sc");
    TxDataImpl result = new TxDataImpl();
    // A missing "sc" leaves the schema change null; "dc" must be present, because putAll does not
    // accept null.
    result.schemaChange = schemaChange;
    Map<TableRef, List<DataChange>> dataChanges = (Map<TableRef, List<DataChange>>) txDataMap.get("dc");
    result.dataChanges.putAll(dataChanges);
    return result;
  }
}
