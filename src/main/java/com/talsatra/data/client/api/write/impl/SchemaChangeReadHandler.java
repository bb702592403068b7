/*
 * Turns the map written by SchemaChange.getValue back into a SchemaChange and splits the merged
 * creates list into native and foreign creates again.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.cognitect.transit.ReadHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reconstruct an SchemaChange object from JSON.
 */
public class SchemaChangeReadHandler implements ReadHandler {
  @Override
  @SuppressWarnings({ "unchecked" })
  public Object fromRep(Object o) {
    Map<String, Object> schemaChangeMap = (Map<String, Object>) o;
    List<NamespaceRequest> namespaces = (List<NamespaceRequest>) schemaChangeMap.get("namespaces");
    List<CreateNativeTableRequest> tableCreates = new ArrayList<>();
    List<CreateForeignTableRequest> foreignTableCreates = new ArrayList<>();
    List<CreateTableRequest> allTableCreates = (List<CreateTableRequest>) schemaChangeMap
        .get("creates");
    // Anything that is not a CreateNativeTableRequest is cast to CreateForeignTableRequest, so any
    // other CreateTableRequest type in the list fails here with ClassCastException; the "creates"
    // entry must be present for the loop to run.
    for (CreateTableRequest tableCreate : allTableCreates) {
      if (tableCreate instanceof CreateNativeTableRequest){
        tableCreates.add((CreateNativeTableRequest) tableCreate);
      } else {
        foreignTableCreates.add((CreateForeignTableRequest) tableCreate);
      }
    }
    List<AlterTableRequest> tableAlters = (List<AlterTableRequest>) schemaChangeMap.get("alters");
    List<TableRef> tableDrops = (List<TableRef>) schemaChangeMap.get("drops");
    BingeChange bingeChange = (BingeChange) schemaChangeMap.get("bc");
    SchemaChange schemaChange = new SchemaChange();
    // Every list key must be present, because ArrayList.addAll rejects null; only "bc" may be
    // missing, which leaves the binge null.
    schemaChange.namespaces.addAll(namespaces);
    schemaChange.tableCreates.addAll(tableCreates);
    schemaChange.foreignTableCreates.addAll(foreignTableCreates);
    schemaChange.tableAlters.addAll(tableAlters);
    schemaChange.tableDrops.addAll(tableDrops);
    schemaChange.bingeChange = bingeChange;
    return schemaChange;
  }
}
