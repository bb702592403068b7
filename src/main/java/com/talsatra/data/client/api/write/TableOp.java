package com.talsatra.data.client.api.write;

/**
 * Operation ops on table
 */
public enum TableOp
{
  /**
   * Insert op
   */
  Insert(0),
  /**
   * Update op
   */
  Update(1),
  /**
   * Delete op
   */
  Delete(2),
  /**
   * Upsert op
   */
  Upsert(3),
  /**
   * Read lock
   */
  ReadLock(4),
  /**
   * Write lock
   */
  WriteLock(5);

  /**
   * Bit index into the disallowed-ops mask, from 0 to 5.
   */
  private final int opBit;

  TableOp(int opBit) {

    this.opBit = opBit;
  }

  public int getBit() {
    return this.opBit;
  }

  /**
   * Construct a {@link TableOp} instance from a bit value
   */
  public static TableOp fromBit(int bit) {
    // Linear search; an unknown bit throws instead of returning null.
    for (var op : TableOp.values()) {
      if (op.getBit() == bit) {
        return op;
      }
    }
    throw new IllegalArgumentException("Unexpected bit value: " + bit);
  }





}
