/*
 * A reaction that writes rows through DataClient. activate takes three arguments: a non-empty list
 * of dictionaries, an optional options dictionary and an optional boolean that turns on error
 * catching. Rows are normalized, turned into typed values and then into JSON-style objects;
 * options go the same way and through RunWithAdditionalGroupsUtils before client.write. The write
 * result is turned back into a core Value, wrapped in a success map when errors are caught.
 */
package com.talsatra.data;

import static com.torneno.core.expr.portable.Type.BOOLEAN;
import static com.torneno.core.expr.portable.Type.DICTIONARY;
import static com.torneno.core.expr.portable.Type.LIST_OF_DICTIONARY;
import static com.torneno.core.expr.portable.Type.MAP;
import static com.google.common.base.Preconditions.checkArgument;
import static java.util.Objects.requireNonNull;

import com.talsatra.data.client.AdsException;
import com.talsatra.data.client.DataClient;
import com.torneno.core.data.Dictionary;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.info.IsNullOrEmpty;
import com.torneno.core.expr.fn.info.LastExceptionFunction;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ContextDependentReactionFunction;
import com.torneno.expr.server.ServerAPIConverter;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.json.JsonContext;
import com.torneno.type.json.JsonConverter;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DataWriteReaction implements ContextDependentReactionFunction {
  private static final String REACTION_KEY = "data_write_talsatra_internal";

  private final DataClient client;
  private final RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils;
  private final ServerAPIConverter serverAPIConverter;
  private final TypeService typeService;

  public DataWriteReaction(
      DataClient client,
      RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils,
      ServerAPIConverter serverAPIConverter,
      TypeService typeService) {
    this.client = requireNonNull(client);
    this.runWithAdditionalGroupsUtils = requireNonNull(runWithAdditionalGroupsUtils);
    this.serverAPIConverter = requireNonNull(serverAPIConverter);
    this.typeService = requireNonNull(typeService);
  }

  @Override
  public String getKey() {
    return REACTION_KEY;
  }

  @Override
  public Value activate(Value[] args, TalsatraScriptContext context) {
    // Exactly three arguments are required; the optional ones arrive as null values.
    ParameterCountException.check(args, 3, 3);

    checkArgument(LIST_OF_DICTIONARY.equals(args[0].getType()), "the first argument must be a list of dictionaries");
    checkArgument(!IsNullOrEmpty.isNullOrEmpty(args[0]), "Expected non-empty list of dictionaries");

    if (!args[1].isNull()) {
      checkArgument(DICTIONARY.equals(args[1].getType()), "the second argument must be a dictionary");
    }
    if (!args[2].isNull()) {
      checkArgument(BOOLEAN.equals(args[2].getType()), "the third argument must be boolean");
    }
    // Only an explicit TRUE turns on catching; null or false returns the raw response and lets
    // AdsException propagate.
    boolean catchErrors = !args[2].isNull() && Value.TRUE.equals(args[2]);

    // The same context serves rows, options and the result, so both conversion directions use the
    // same mapping settings.
    JsonContext ctx = new JsonContext(typeService).useNativeOutput().useMapAsDefaultMapping().useNativeDateAndTime();

    try {
      List<Object> txData = normalizeTxData(args[0], ctx);
      Map<String, Object> txResult = write(txData, args, ctx);
      TypedValue responseTv = JsonConverter.fromJsonObject(txResult, ctx);
      Value response = serverAPIConverter.toCore().apply(responseTv);
      if (!catchErrors) {
        return response;
      } else {
        // With catching on, a result R becomes {success: true, value: R}.
        return MAP.valueOf(
            ImmutableDictionary.of(
                "success", Value.TRUE,
                "value", response));
      }
    } catch (AdsException e) {
      // Only AdsException is turned into {success: false, error: ...}; ScriptException is always
      // wrapped and rethrown, and other runtime exceptions pass through unchanged.
      if (catchErrors) {
        Value errorValue = LastExceptionFunction.buildException(context.getLocale(), e);
        return MAP.valueOf(
            ImmutableDictionary.of(
                "success", Value.FALSE,
                "error", errorValue));
      } else {
        throw e;
      }
    } catch (ScriptException e) {
      throw new ExpressionRuntimeException(e);
    }
  }

  private List<Object> normalizeTxData(Value v, JsonContext ctx) throws ScriptException {
    // The cast depends on the LIST_OF_DICTIONARY check in activate; row order is kept in the
    // output list.
    Dictionary[] initialRows = (Dictionary[]) v.getValue();
    List<TypedValue> resolvedRowsTvs = Lists.newArrayList();
    for (Dictionary row : initialRows) {
      resolvedRowsTvs.add(
          serverAPIConverter.valueToTypedValue(AdsDataNormalizer.normalizeDictionariesToLists(DICTIONARY.valueOf(row))));
    }
    return resolvedRowsTvs.stream().map(tv -> JsonConverter.toJsonObject(tv, ctx)).collect(Collectors.toList());
  }

  /**
   * Without options the one-argument write is used. Otherwise the options become a Map, and
   * safeProcessAdditionalGroups may replace "additionalGroups" or throw before any write happens.
   */
  private Map<String, Object> write(List<Object> txData, Value[] args, JsonContext ctx) {
    if (!args[1].isNull()) {
      TypedValue optionsTv = serverAPIConverter.valueToTypedValue(args[1]);
      Map<String, Object> options = (Map<String, Object>) JsonConverter.toJsonObject(optionsTv, ctx);
      Map<String, Object> safeOptions = runWithAdditionalGroupsUtils.safeProcessAdditionalGroups(options);
      return client.write(txData, safeOptions);
    }
      return client.write(txData);

  }
}
