/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.suiteapi.type;

/**
 * The host's registry of types; the JSON conversion of this stand-in needs none of its members.
 */
public interface TypeService {
}
