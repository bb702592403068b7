/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.portable.environment;

/**
 * The feature toggles of the environment.
 */
public interface FeatureToggles {
  boolean enableTalsatraEngineeringFeatures();
}
