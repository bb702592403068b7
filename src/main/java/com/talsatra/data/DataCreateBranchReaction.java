/*
 * Exposes opening a data branch as a script reaction: the engine finds it by the key
 * "data_create_branch", and activate asks the shared DataClient for a new branch and returns the
 * branch id it gets back as a string value.
 */
package com.talsatra.data;

import com.talsatra.data.client.DataClient;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.google.common.base.Preconditions;

import java.util.Objects;

/**
 * Reaction for the `a!data_create_branch` function.
 */
public class DataCreateBranchReaction implements ReactionFunction {

  private static final String REACTION_KEY = "data_create_branch";

  private final DataClient dataClient;

  public DataCreateBranchReaction(DataClient dataClient) {
    this.dataClient = Objects.requireNonNull(dataClient);
  }

  @Override
  public String getKey() {
    return REACTION_KEY;
  }

  @Override
  public Value activate(Value[] args) {
    // Any argument is rejected with IllegalArgumentException before the client is called, so a
    // call with arguments opens no branch.
    Preconditions.checkArgument(args.length == 0, "Expected no parameter but received " + args.length);
    String branchId = dataClient.openBranch();
    return Type.STRING.valueOf(branchId);
  }
}
