/*
 * Stand-in for the Talsatra data server (not the real server): the state of the whole server, kept in memory:
 * the main branch, the open branches with the writes made on them, the binge loads and the last transaction id.
 */
package com.talsatra.data.standin;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.client.api.write.impl.DataChange;
import com.talsatra.data.client.rpc.protobuf.Common;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.cognitect.transit.TaggedValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StandInState {

  private StandInDatabase main = new StandInDatabase();
  private final Map<String, Branch> branches = new LinkedHashMap<>();
  private final Map<Long, Binge> binges = new LinkedHashMap<>();
  private long lastTxId;
  private long branchSequence;

  synchronized long lastTxId() {
    return lastTxId;
  }

  /**
   * @return the branch as it is now, to read from: a write replaces a branch's database with a changed copy and
   *     never changes a database once it is in place, so the one returned stays as it is
   */
  synchronized StandInDatabase snapshot(String branchId) {
    return database(branchId);
  }

  private StandInDatabase database(String branchId) {
    return branchId == null || StandInDatabase.DEFAULT_BRANCH.equals(branchId) ? main : branch(branchId).database;
  }

  private Branch branch(String branchId) {
    Branch branch = branches.get(branchId);
    if (branch == null) {
      throw new StandInError(StandInError.BRANCH_NOT_FOUND, "The branch " + branchId + " is not open")
          .param("branchId", branchId);
    }
    return branch;
  }

  /**
   * Applies the transaction to the branch as a whole, or not at all.
   *
   * @return the id of the transaction
   */
  synchronized long write(Object txData, String branchId) {
    StandInDatabase target = database(branchId).copy();
    target.apply(txData);
    Binge binge = bingeOf(txData);
    if (branchId == null || StandInDatabase.DEFAULT_BRANCH.equals(branchId)) {
      main = target;
    } else {
      Branch branch = branch(branchId);
      branch.database = target;
      branch.writes.add(txData);
    }
    if (binge != null) {
      binges.put(lastTxId + 1, binge);
    }
    return ++lastTxId;
  }

  /**
   * @return a new binge if the transaction starts one: it loads into the one table the transaction writes
   */
  @SuppressWarnings("unchecked")
  private static Binge bingeOf(Object txData) {
    Map<String, Object> tx = (Map<String, Object>) ((ExtTypedValue<?>) txData).getValue();
    Object schemaChange = tx.get("sc");
    if (schemaChange == null || ((Map<String, Object>) ((ExtTypedValue<?>) schemaChange).getValue()).get("bc") == null) {
      return null;
    }
    Map<TableRef, List<DataChange>> dataChanges = (Map<TableRef, List<DataChange>>) tx.get("dc");
    if (dataChanges == null || dataChanges.size() != 1) {
      throw new StandInError(StandInError.INVALID_QUERY, "A binge loads into the one table its transaction writes");
    }
    Map.Entry<TableRef, List<DataChange>> target = dataChanges.entrySet().iterator().next();
    short opCode = (short) ((Map<String, Object>) target.getValue().get(0).getValue()).get("opCode");
    return new Binge(target.getKey(), opCode);
  }

  synchronized String openBranch() {
    String branchId = lastTxId + "_" + (++branchSequence) + "_1";
    branches.put(branchId, new Branch(main));
    return branchId;
  }

  /**
   * Replays the writes of the branch on main as one transaction, then closes the branch.
   *
   * @return the id of the merge transaction
   */
  synchronized long mergeBranch(String branchId) {
    Branch branch = branch(branchId);
    StandInDatabase merged = main.copy();
    for (Object txData : branch.writes) {
      try {
        merged.apply(txData);
      } catch (StandInError e) {
        throw new StandInError(StandInError.MERGE_CONFLICT, "The branch " + branchId
            + " conflicts with the main branch: " + e.getMessage()).param("branchId", branchId).param("causeCode", e.getCode());
      }
    }
    main = merged;
    branches.remove(branchId);
    return ++lastTxId;
  }

  synchronized long closeBranch(String branchId) {
    branch(branchId);
    branches.remove(branchId);
    return lastTxId;
  }

  private Binge binge(long bingeId) {
    Binge binge = binges.get(bingeId);
    if (binge == null) {
      throw new StandInError(StandInError.BINGE_NOT_FOUND, "There is no binge " + bingeId).param("bingeId", bingeId);
    }
    return binge;
  }

  /**
   * @throws StandInError if the binge is unknown or no longer takes loads
   */
  synchronized void checkBinge(long bingeId) {
    if (binge(bingeId).state != Common.BingeState.PENDING) {
      throw new StandInError(StandInError.BINGE_NOT_FOUND, "The binge " + bingeId + " is over").param("bingeId", bingeId);
    }
  }

  /**
   * Takes a batch of columns of equal length. A column the table lacks, a value of another type or a null in a
   * not-null column makes the binge fail when it completes.
   */
  synchronized void loadBinge(long bingeId, List<?> columns) {
    checkBinge(bingeId);
    Binge binge = binge(bingeId);
    List<String> names = new ArrayList<>();
    List<List<?>> values = new ArrayList<>();
    for (Object column : columns) {
      List<?> rep = (List<?>) ((TaggedValue<?>) column).getRep();
      names.add((String) rep.get(0));
      values.add((List<?>) rep.get(2));
    }
    if (values.stream().map(List::size).distinct().count() > 1) {
      throw new StandInError(StandInError.COLUMNS_OF_UNEQUAL_LENGTH, "Columns for load have differing lengths").param("dataRefs", names);
    }
    if (binge.failure != null) {
      return;
    }
    try {
      StandInDatabase.Table table = main.table(binge.table);
      for (int row = 0; !values.isEmpty() && row < values.get(0).size(); row++) {
        Map<String, Object> loaded = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
          Column column = table.column(names.get(i));
          Object value = table.coerce(column, values.get(i).get(row));
          if (value == null && !column.nullable()) {
            throw new StandInError(StandInError.NULL_IN_NOT_NULL_COLUMN, "The column " + column.name()
                + " must not be null").param("column", column.name());
          }
          loaded.put(column.name(), value);
        }
        binge.rows.add(loaded);
      }
    } catch (StandInError e) {
      binge.failure = e;
      binge.rows.clear();
    }
  }

  /**
   * Writes the loaded rows as one transaction, under the table's constraints.
   */
  synchronized void completeBinge(long bingeId) {
    checkBinge(bingeId);
    Binge binge = binge(bingeId);
    if (binge.failure == null) {
      try {
        binge.txId = write(binge.opCode == DataChange.OP_UPSERT
            ? TxData.upsert(binge.table, binge.rows) : TxData.insert(binge.table, binge.rows), null);
        binge.state = Common.BingeState.COMPLETED;
        return;
      } catch (StandInError e) {
        binge.failure = e;
      }
    }
    binge.txId = lastTxId;
    binge.state = Common.BingeState.FAILED;
  }

  /**
   * @return the state of the binge and the id of its transaction
   */
  synchronized BingeStatus bingeStatus(long bingeId) {
    Binge binge = binge(bingeId);
    return new BingeStatus(binge.state, binge.txId);
  }

  record BingeStatus(Common.BingeState state, long txId) {
  }

  private static final class Binge {
    private final TableRef table;
    private final short opCode;
    private final List<Map<String, Object>> rows = new ArrayList<>();
    private StandInError failure;
    private Common.BingeState state = Common.BingeState.PENDING;
    private long txId;

    private Binge(TableRef table, short opCode) {
      this.table = table;
      this.opCode = opCode;
    }
  }

  private static final class Branch {
    private StandInDatabase database;
    private final List<Object> writes = new ArrayList<>();

    private Branch(StandInDatabase database) {
      this.database = database;
    }
  }
}
