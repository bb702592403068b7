/*
 * Exposes merging a data branch as a script reaction under the key "data_merge_branch". activate
 * converts its single argument to a server typed value, passes that value to
 * DataClient.mergeBranch as the branch id, and turns the map the client returns back into an
 * engine value through JSON conversion that uses the type service.
 */
package com.talsatra.data;

import com.talsatra.data.client.DataClient;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.expr.server.ServerAPIConverter;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.json.JsonContext;
import com.torneno.type.json.JsonConverter;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Objects;

/**
 * Reaction for the `a!data_merge_branch` function.
 */
public class DataMergeBranchReaction implements ReactionFunction {

  private static final String REACTION_KEY = "data_merge_branch";

  private final DataClient dataClient;
  private final ServerAPIConverter serverAPIConverter;
  private final TypeService typeService;

  public DataMergeBranchReaction(DataClient dataClient, ServerAPIConverter serverAPIConverter, TypeService typeService) {
    this.dataClient = Objects.requireNonNull(dataClient);
    this.serverAPIConverter = serverAPIConverter;
    this.typeService = Objects.requireNonNull(typeService);
  }

  @Override
  public String getKey() {
    return REACTION_KEY;
  }

  @Override
  public Value activate(Value[] args) {
    // Exactly one argument is accepted; zero or two arguments fail here, before anything is
    // converted or sent to the client.
    Preconditions.checkArgument(args.length == 1, "Expected 1 parameter but received " + args.length);
    TypedValue branchIdTv = serverAPIConverter.valueToTypedValue(args[0]);
    // A null inner value stops the merge with a NullPointerException; the value is then cast to
    // String, so a non-string id fails with ClassCastException before the merge.
    Preconditions.checkNotNull(branchIdTv.getValue(), "The first argument is not an Integer");

    Map<String, Object> txResult = dataClient.mergeBranch((String) branchIdTv.getValue());
    // Unlike the query function's context, this one uses native date and time instead of transit
    // when typing the result map.
    JsonContext ctx = new JsonContext(typeService).useNativeOutput().useMapAsDefaultMapping().useNativeDateAndTime();
    TypedValue resultTv = JsonConverter.fromJsonObject(txResult, ctx);
    return (Value) serverAPIConverter.toCore().apply(resultTv);
  }
}
