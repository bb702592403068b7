/*
 * Holds one write transaction: an optional SchemaChange plus row changes grouped per table, where
 * each group is a list of DataChange entries that carry an opcode and rows. The fluent adders
 * append to that state. The schema adders need schemaChange to be non-null, which
 * withSchemaChanges, add(Collection) and initBinge provide and withDataChanges does not. partition
 * explodes a transaction into single-item transactions and regroups them, add(Collection) merges
 * several into one, and getValue exposes the keys that TxDataImplReadHandler reads.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Captures all representations for a data transaction. <b>Do not use</b> very internal.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class TxDataImpl implements TxData, ExtTypedValue {
  /**
   * Null when built by withDataChanges; equals and hashCode treat a null SchemaChange and an empty
   * one as the same.
   */
  SchemaChange schemaChange;
  /**
   * Keyed by target table; each adder call appends one DataChange, so two insert calls on one
   * table give two entries rather than one merged entry.
   */
  final Map<TableRef, List<DataChange>> dataChanges = new HashMap<>();

  private static final byte BINGE_CREATED = 1;

  @Override
  public int hashCode() {
    // Maps an empty schema change to null so that hashCode agrees with equals.
    return Objects.hash(isSchemaChangeNullOrEmpty(schemaChange) ? null : schemaChange, dataChanges);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other instanceof TxDataImpl) {
      TxDataImpl otherTx = (TxDataImpl) other;
      // Data changes must match exactly, including how rows are split into DataChange entries;
      // schema changes match if both are null or empty, or if they are equal.
      return Objects.equals(this.dataChanges, otherTx.dataChanges) && (isSchemaChangeNullOrEmpty(this.schemaChange) && isSchemaChangeNullOrEmpty(otherTx.schemaChange) || Objects
          .equals(this.schemaChange, otherTx.schemaChange));
    } else {
      return false;
    }
  }
  
  private boolean isSchemaChangeNullOrEmpty(Object sc) {
    return sc == null ? true : (sc instanceof SchemaChange ? ((SchemaChange) sc).isEmpty() : false);
  }

  /**
   * Merges multiple transaction into one. Does not merge taking care of any conflicting
   * schema or data changes. <b>BINGE BEWARE</b>.
   * @param data Input txs
   * @return Merged all of them into one.
   */
  public static TxData add(Collection<TxData> data) {
    // The result always has a non-null SchemaChange, even when no input carried one, and every
    // input must be a TxDataImpl or the cast fails.
    TxDataImpl result = new TxDataImpl();
    result.schemaChange = new SchemaChange();
    for (TxData datum : data) {
      TxDataImpl d = (TxDataImpl) datum;
      if (d.schemaChange != null) {
        result.schemaChange.add(d.schemaChange);
      }
      for (Map.Entry<TableRef, List<DataChange>> entry : d.dataChanges.entrySet()) {
        // Rows for the same table are appended in input order, with no merging of duplicates or
        // conflict checks.
        result.dataChanges.putIfAbsent(entry.getKey(), new ArrayList<>());
        result.dataChanges.get(entry.getKey()).addAll(entry.getValue());
      }
    }
    return result;
  }

  /**
   * Divides a given transaction into parts. Partitioning takes place strictly
   * on individual changes only and not on Table boundaries.
   * @param partitionCount the number of partitions required (or less)
   * @return partitioned parts
   */
  public List<TxData> partition(int partitionCount) {
    List<TxData> disaggregated = Lists.newArrayList();
    // size counts every schema request, the binge as one, and every element across all DataChange
    // entries; an empty transaction yields an empty list.
    int size = size();
    if (size == 0) {
      return disaggregated;
    }
    // Each schema request becomes its own transaction in list order, and all schema parts come
    // before the data parts; the binge part carries the same BingeChange object, not a copy.
    if (schemaChange != null) {
      for (NamespaceRequest request: schemaChange.namespaces) {
        disaggregated.add(withSchemaChanges().add(request));
      }
      for (CreateNativeTableRequest request: schemaChange.tableCreates) {
        disaggregated.add(withSchemaChanges().add(request));
      }
      for (CreateForeignTableRequest request: schemaChange.foreignTableCreates) {
        disaggregated.add(withSchemaChanges().add(request));
      }
      for (AlterTableRequest request: schemaChange.tableAlters) {
        disaggregated.add(withSchemaChanges().add(request));
      }
      for (TableRef request: schemaChange.tableDrops) {
        disaggregated.add(withSchemaChanges().addTableDrop(request));
      }
      if (schemaChange.bingeChange != null) {
        TxDataImpl impl = withSchemaChanges();
        impl.schemaChange.bingeChange = schemaChange.bingeChange;
        disaggregated.add(impl);
      }
    }
    for (Map.Entry<TableRef, List<DataChange>> entry: dataChanges.entrySet()) {
      for (DataChange dataChange: entry.getValue()) {
        // Each element becomes its own single-row transaction, rebuilt through the method that
        // matches its opcode (1 insert, 2 update, 3 upsert, 4 delete); any other opcode aborts the
        // whole call with IllegalStateException.
        for (Map<String, Object> element: dataChange.elements) {
          switch(dataChange.opCode) {
            case 1: {
              disaggregated.add(withDataChanges().insert(entry.getKey(), element));
              break;
            }
            case 2: {
              disaggregated.add(withDataChanges().update(entry.getKey(), element));
              break;
            }
            case 3: {
              disaggregated.add(withDataChanges().upsert(entry.getKey(), element));
              break;
            }
            case 4: {
              disaggregated.add(withDataChanges().delete(entry.getKey(), element));
              break;
            }
            default: {
              throw new IllegalStateException("Found unknown opCode " + dataChange.opCode);
            }
          }
        }
      }
    }
    // Chunk size is the ceiling of parts over partitionCount, which can give fewer chunks than
    // asked: 7 parts over 3 gives chunks of 3, 3 and 1, while 4 parts over 3 gives a size of 2 and
    // only two chunks.
    int perPartition = (int) Math.ceil((double)disaggregated.size()/partitionCount);
    List<List<TxData>> partitioned = Lists.partition(disaggregated, perPartition);
    List<TxData> result = Lists.newArrayList();
    for (List<TxData> txDataList: partitioned) {
      // Each chunk is merged back into one transaction through TxData.add, so a chunk that
      // straddles the boundary mixes schema and data changes.
      result.add(TxData.add(txDataList));
    }
    return result;
  }

  /**
   * Add a namespace request
   * @param req Namespace request.
   * @return parent
   */
  public TxDataImpl add(NamespaceRequest req) {
    // Requires schemaChange to be set; on a withDataChanges instance this throws
    // NullPointerException.
    this.schemaChange.namespaces.add(req);
    return this;
  }

  /**
   * Add a create table request
   * @param req Create table request
   * @return parent
   */
  public TxDataImpl add(CreateNativeTableRequest req) {
    this.schemaChange.tableCreates.add(req);
    return this;
  }

  /**
   * Add a create foreign table request
   * @param req Create foreign table request
   * @return parent
   */
  public TxDataImpl add(CreateForeignTableRequest req) {
    this.schemaChange.foreignTableCreates.add(req);
    return this;
  }

  /**
   * Add an alter table request.
   * @param req Alter table request.
   * @return parent
   */
  public TxDataImpl add(AlterTableRequest req) {
    this.schemaChange.tableAlters.add(req);
    return this;
  }

  /**
   * Add a DROP table request
   * @param ref the table whose DROP is requested
   * @return parent
   */
  public TxDataImpl addTableDrop(TableRef ref) {
    this.schemaChange.tableDrops.add(ref);
    return this;
  }

  /** {@inheritDoc} */
  public TxDataImpl insert(TableRef tableRef, Map<String, Object> row) {
    // Opcode 1 here must match the insert case in partition, and the same holds for 2, 3 and 4
    // below.
    return addChangeDetail(tableRef, (short) 1, row);
  }

  /** {@inheritDoc} */
  public TxDataImpl insert(TableRef tableRef, Collection<Map<String, Object>> rows) {
    return addChangeDetail(tableRef, (short) 1, rows);
  }

  /** {@inheritDoc} */
  public TxDataImpl update(TableRef tableRef, Map<String, Object> row) {
    return addChangeDetail(tableRef, (short) 2, row);
  }

  /** {@inheritDoc} */
  public TxDataImpl update(TableRef tableRef, Collection<Map<String, Object>> rows) {
    return addChangeDetail(tableRef, (short) 2, rows);
  }

  /** {@inheritDoc} */
  public TxDataImpl upsert(TableRef tableRef, Map<String, Object> row) {
    return addChangeDetail(tableRef, (short) 3, row);
  }

  /** {@inheritDoc} */
  public TxDataImpl upsert(TableRef tableRef, Collection<Map<String, Object>> rows) {
    return addChangeDetail(tableRef, (short) 3, rows);
  }

  /** {@inheritDoc} */
  public TxDataImpl delete(TableRef tableRef, Map<String, Object> pk) {
    return addChangeDetail(tableRef, (short) 4, pk);
  }

  /** {@inheritDoc} */
  public TxDataImpl delete(TableRef tableRef, Collection<Map<String, Object>> pks) {
    return addChangeDetail(tableRef, (short) 4, pks);
  }

  TxDataImpl addChangeDetail(TableRef tableRef, short opCode, Map<String, Object> row) {
    // A single row becomes a one-element immutable list, so one call still yields one DataChange.
    return addChangeDetail(tableRef, opCode, ImmutableList.of(row));
  }

  TxDataImpl addChangeDetail(TableRef tableRef, short opCode, Collection<Map<String, Object>> rows) {
    // Creates the table's list on first use, then appends one DataChange per call.
    this.dataChanges.putIfAbsent(tableRef, new ArrayList<>());
    this.dataChanges.get(tableRef).add(new DataChange(opCode, rows));
    return this;
  }

  /**
   * Indicate to the DB that this is part of a binge.
   * @return this object.
   */
  public TxDataImpl initBinge() {
    // Keeps an existing SchemaChange and its requests and creates one only when absent; any
    // earlier binge marker is replaced by a new one.
    this.schemaChange = this.schemaChange == null ? new SchemaChange() : this.schemaChange;
    this.schemaChange.bingeChange = new BingeChange(BINGE_CREATED);
    return this;
  }

  public static TxDataImpl withSchemaChanges() {
    TxDataImpl data = new TxDataImpl();
    data.schemaChange = new SchemaChange();
    return data;
  }

  public static TxDataImpl withDataChanges() {
    return new TxDataImpl();
  }

  int size() {
    int schemaChangeSize = this.schemaChange == null ? 0 : this.schemaChange.size();
    // Counts the elements of every DataChange rather than the entries themselves, e.g. two entries
    // holding 3 and 1 elements give 4.
    return schemaChangeSize + this.dataChanges.values().stream().flatMap(v -> v.stream()).mapToInt(dc -> dc.elements.size()).sum();
  }

  public String getTypeName() {
    return "txe-txd";
  }

  public Object getValue() {
    return new HashMap<String, Object>() {
      {
        // TxDataImplReadHandler reads these "sc" and "dc" keys back; "sc" may map to null.
        put("sc", schemaChange);
        put("dc", dataChanges);
      }
    };
  }
  
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("sc", schemaChange)
        .add("dc", dataChanges)
        .toString();
  }
}
