/*
 * Produces a renamed copy of a transaction. Every table reference goes through getReplaced from
 * the base class, namespace names get the suffix appended, and Lookup values inside security
 * policies are swapped through the same replacement. Requests are rebuilt with their other fields
 * unchanged, while row data, column definitions and the binge marker are carried over by
 * reference. The input transaction is not modified.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.internal.AbstractLookupAwareNamespaceModifyingWalker;
import com.talsatra.data.client.api.query.Lookup;
import com.talsatra.data.client.api.write.TxData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TxDataNamepaceModifyingWalker extends AbstractLookupAwareNamespaceModifyingWalker {
  public TxDataNamepaceModifyingWalker(String suffix) {
    super(suffix);
  }

  /**
   * Applied to each item while walking a security policy: Lookup items are replaced and every
   * other item passes through as it is.
   */
  private Function<Object, Object> lookupMapper = item -> item instanceof Lookup ? getReplaced((Lookup) item) : item;

  public TxData walk(TxData data) {
    TxDataImpl copy = new TxDataImpl();
    TxDataImpl impl = (TxDataImpl) data;
    // A null schema change stays null, so a data-only transaction stays data-only.
    copy.schemaChange = walk(impl.schemaChange);
    copy.dataChanges.putAll(walk(impl.dataChanges));
    return copy;
  }

  SchemaChange walk(SchemaChange schemaChange) {
    if (schemaChange == null) {
      return null;
    }
    SchemaChange copy = new SchemaChange();
    copy.namespaces.addAll(updateNamespaces(schemaChange));
    copy.tableCreates.addAll(updateTableCreates(schemaChange));
    copy.foreignTableCreates.addAll(updateForeignTableCreates(schemaChange));
    copy.tableAlters.addAll(updateTableAlters(schemaChange));
    copy.tableDrops.addAll(updateTableDrops(schemaChange));
    copy.bingeChange = schemaChange.bingeChange;
    return copy;
  }

  List<TableRef> updateTableDrops(SchemaChange schemaChange) {
    return schemaChange.tableDrops.stream().map(ref -> getReplaced(ref)).collect(Collectors.toList());
  }

  List<AlterTableRequest> updateTableAlters(SchemaChange schemaChange) {
    return schemaChange.tableAlters.stream().map(it -> new AlterTableRequest(
      getReplaced(it.getTarget()),
      it.getName(),
      walk(it.getSecurityPolicy(), lookupMapper),
      it.isSkipSecPolValidate(),
      it.isDeletePolicy())).collect(Collectors.toList());
  }

  List<CreateNativeTableRequest> updateTableCreates(SchemaChange schemaChange) {
    return schemaChange.tableCreates.stream().map(it -> new CreateNativeTableRequest(
      updateCore(it), it.columns(), it.disallowedOps())).collect(Collectors.toList());
  }

  CreateTableRequestCore updateCore(CreateTableRequest it) {
    return new CreateTableRequestCore(
      getReplaced(it.target()),
      it.constraints(),
      walk(it.securityPolicy(), lookupMapper),
      it.skipSecPolValidate(),
      it.shouldReplace(),
      it.ttl());
  }

  List<CreateForeignTableRequest> updateForeignTableCreates(SchemaChange schemaChange) {
    return schemaChange.foreignTableCreates.stream().map(it -> new CreateForeignTableRequest(
      updateCore(it), it.foreignName(), it.foreignDatabaseId(), it.columns())).collect(Collectors.toList());
  }

  List<NamespaceRequest> updateNamespaces(SchemaChange schemaChange) {
    // The suffix is appended as is, e.g. the name "sales" with the suffix "_t" becomes "sales_t";
    // the opcode and both versions are kept.
    return schemaChange.namespaces.stream().map(it -> new NamespaceRequest(it.name + suffix, it.opCode, it.version, it.currVersion)).collect(Collectors.toList());
  }

  Map<TableRef, List<DataChange>> walk(Map<TableRef, List<DataChange>> dataChanges) {
    Map<TableRef, List<DataChange>> modified = new HashMap<>();
    for (Map.Entry<TableRef, List<DataChange>> entry: dataChanges.entrySet()) {
      // Only the keys are renamed, and the DataChange lists are shared with the input; if two
      // tables map to the same replacement, the later entry in iteration order overwrites the
      // earlier one.
      modified.put(getReplaced(entry.getKey()), entry.getValue());
    }
    return modified;
  }
}
