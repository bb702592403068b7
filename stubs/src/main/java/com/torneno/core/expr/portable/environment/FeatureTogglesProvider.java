/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.portable.environment;

/**
 * Hands out the feature toggles in force; the host program provides it.
 */
public interface FeatureTogglesProvider {
  FeatureToggles getFeatureToggles();
}
