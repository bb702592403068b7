/*
 * Wires the data functions into Spring. It builds one RunWithAdditionalGroupsUtils from the
 * feature toggle provider, creates the write, create-branch and merge-branch reactions, and
 * registers a SpecialFunctionSupplier that maps both query function ids to their factories. The
 * reactions and both factories take their DataClient from DataClientSingletonSupplier.get(), and
 * the autowired ServerAPIConverter is passed to the write and merge reactions and to both query
 * factories.
 */
package com.talsatra.data;

import com.talsatra.data.client.DataClientSingletonSupplier;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.portable.environment.FeatureTogglesProvider;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.expr.server.ServerAPIConverter;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring configuration for Talsatra-based data fns
 */
@Configuration
public class TalsatraDataFunctionsSpringConfig {

  @Autowired
  private FeatureTogglesProvider featureTogglesProvider;

  @Autowired
  private ServerAPIConverter serverAPIConverter;

  @Bean
  public RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils() {
    // The query functions use this instance to process options before each data query is run.
    return new RunWithAdditionalGroupsUtils(featureTogglesProvider);
  }

  @Bean
  public DataWriteReaction dataWriteReaction(DataClientSingletonSupplier dataClientSingletonSupplier,
      RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils,
      TypeService typeService) {
    return new DataWriteReaction(
        dataClientSingletonSupplier.get(),
        runWithAdditionalGroupsUtils(),
        serverAPIConverter,
        typeService);
  }

  @Bean
  public DataCreateBranchReaction dataCreateBranchReaction(DataClientSingletonSupplier dataClientSingletonSupplier) {
    // Create-branch needs only the client, since it takes no script arguments.
    return new DataCreateBranchReaction(dataClientSingletonSupplier.get());
  }

  @Bean
  public DataMergeBranchReaction dataMergeBranchReaction(DataClientSingletonSupplier dataClientSingletonSupplier,
      TypeService typeService) {
    // The merge reaction also needs the converter and the type service to turn the merge result
    // into an engine value.
    return new DataMergeBranchReaction(dataClientSingletonSupplier.get(), serverAPIConverter, typeService);
  }

  @Bean
  public SpecialFunctionSupplier talsatraDataFunctions(
      DataClientSingletonSupplier dataClientSingletonSupplier,
      RunWithAdditionalGroupsUtils runWithAdditionalGroupsUtils,
      TypeService typeService) {
    // One entry per query id; each factory is given the same id as its key, so its no-argument
    // instances and its syntax validation match the function registered there.
    ImmutableMap<Id, SpecialFactory> fns = ImmutableMap.<Id, SpecialFactory>builder()
        .put(DataQueryFunction.FN_QUERY_ID,
            DataQueryFunction.getSpecialFactory(
                dataClientSingletonSupplier.get(),
                runWithAdditionalGroupsUtils,
                serverAPIConverter,
                typeService,
                DataQueryFunction.FN_QUERY_ID))
        .put(DataQueryFunction.FN_PAGING_QUERY_ID,
            DataQueryFunction.getSpecialFactory(
                dataClientSingletonSupplier.get(),
                runWithAdditionalGroupsUtils,
                serverAPIConverter,
                typeService,
                DataQueryFunction.FN_PAGING_QUERY_ID)).build();

    // The supplier holds this id-to-factory map for both data query functions.
    return new SpecialFunctionSupplier(fns);
  }
}
