package com.talsatra.data;

import com.talsatra.data.client.UserContextProvider.AdditionalGroups;
import com.torneno.core.expr.portable.environment.FeatureTogglesProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the "additionalGroups" option before it is passed to the data client.
 */
final class RunWithAdditionalGroupsUtils {

  private final FeatureTogglesProvider featureTogglesProvider;

  public RunWithAdditionalGroupsUtils(FeatureTogglesProvider featureTogglesProvider) {
    this.featureTogglesProvider = featureTogglesProvider;
  }

  /**
   * Returns a copy of the options map with the "additionalGroups" key replaced with an {@link AdditionalGroups}
   * instance.
   *
   * @param options options passed to the data write fn.
   * @return a copy of the options map with "additionalGroups" key updated to the new {@link AdditionalGroups} instance
   * or the original options map (if "additionalGroups" key is not present)
   */
  Map<String, Object> safeProcessAdditionalGroups(Map<String, Object> options) {
    final String additionalGroupsKey = "additionalGroups";
    // Without the key, the same map instance is returned, not a copy.
    if (!options.containsKey(additionalGroupsKey)) {
      return options;
    }

    // before we allow `additionalGroups` to be passed down, we check to see if `enableTalsatraEngineeringFeatures`
    // feature toggle is turned on. If it's turned off, we disallow using "additionalGroups".
    if (!featureTogglesProvider.getFeatureToggles().enableTalsatraEngineeringFeatures()) {
      // The toggle is checked before the value's shape, so with the toggle off even a well-formed
      // list is rejected.
      throw new IllegalStateException(String.format("Cannot use %s in this environment", additionalGroupsKey));
    }

    // make sure additionalGroups is a list
    final Object o = options.get(additionalGroupsKey);
    // A null value also fails here, because instanceof is false for null.
    if (!(o instanceof List)) {
      throw new IllegalArgumentException(String.format("%s must be used with a list of numbers", additionalGroupsKey));
    }

    // make sure additionalGroups is a list of numbers
    List<?> additionalGroups = (List<?>) o;
    // An empty list passes. Each element may be any Number subtype.
    for (Object group : additionalGroups) {
      if (!(group instanceof Number)) {
        throw new IllegalArgumentException(String.format("%s must be used with a list of numbers", additionalGroupsKey));
      }
    }

    // Copies the map, keeping key order and leaving the caller's map unchanged, even when the
    // caller's map is immutable.
    final Map<String, Object> safeOptions = new LinkedHashMap<>(options);
    safeOptions.put(
        additionalGroupsKey,
        new AdditionalGroups((List<? extends Number>) additionalGroups));
    return safeOptions;
  }

}
