/*
 * Turns a binge status response into a result: the transaction id is kept only for the FAILED and
 * COMPLETED states, and success is reported only for COMPLETED.
 */
package com.talsatra.data.client.binge.impl;

import com.talsatra.data.client.binge.api.BingeResult;
import com.talsatra.data.client.rpc.protobuf.Binge;
import com.talsatra.data.client.rpc.protobuf.Common;

public class BingeResultImpl implements BingeResult {

  private final Long txId;
  private final boolean success;

  public BingeResultImpl(Binge.BingeStatusResponse bingeStatusResponse) {
    Common.BingeState state = bingeStatusResponse.getState();
    // Long.MIN_VALUE marks a binge that has not finished yet
    this.txId = (state == Common.BingeState.FAILED || state == Common.BingeState.COMPLETED) ? bingeStatusResponse.getTxID() : Long.MIN_VALUE;
    // A FAILED response still carries its txId, so callers must check this flag, not the id.
    this.success = (state == Common.BingeState.COMPLETED);
  }

  @Override
  public Long getTxId() {
    return txId;
  }

  @Override
  public boolean isSuccess() {
    return success;
  }

}
