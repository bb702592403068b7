/*
 * Stand-in for the Talsatra data server (not the real server): the state of the whole server, kept in memory:
 * the main branch, the open branches with the writes made on them, and the last transaction id.
 */
package com.talsatra.data.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StandInState {

  private StandInDatabase main = new StandInDatabase();
  private final Map<String, Branch> branches = new LinkedHashMap<>();
  private long lastTxId;
  private long branchSequence;

  synchronized long lastTxId() {
    return lastTxId;
  }

  /**
   * @return a copy of the branch, to read from
   */
  synchronized StandInDatabase snapshot(String branchId) {
    return database(branchId).copy();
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
    if (branchId == null || StandInDatabase.DEFAULT_BRANCH.equals(branchId)) {
      main = target;
    } else {
      Branch branch = branch(branchId);
      branch.database = target;
      branch.writes.add(txData);
    }
    return ++lastTxId;
  }

  synchronized String openBranch() {
    String branchId = lastTxId + "_" + (++branchSequence) + "_1";
    branches.put(branchId, new Branch(main.copy()));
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

  private static final class Branch {
    private StandInDatabase database;
    private final List<Object> writes = new ArrayList<>();

    private Branch(StandInDatabase database) {
      this.database = database;
    }
  }
}
