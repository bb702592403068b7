/*
 * Represents a write or schema function as a two-element list: the function name at index 0 and an
 * ordered map of named arguments at index 1. The varargs constructor builds that map from
 * alternating keys and values, and ensureArgs and ensureListArg create the map or a list argument
 * on first use so callers can append to them.
 */
package com.talsatra.data.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FunctionWImpl extends ArrayList<Object> implements Write.Function, Schema.Function {
  FunctionWImpl() {
    super(2);
  }

  FunctionWImpl(final List<Object> source) {
    super(source);
  }

  FunctionWImpl(String fnName, Object... keyValuePairs) {
    super(2);
    this.add(fnName);

    if (keyValuePairs.length % 2 != 0) {
      throw new IllegalArgumentException("key-value pairs mismatch");
    }

    final Map<String, Object> fnArgs = new LinkedHashMap<>();
    // Example: ("f", "a", 1, "b", 2) yields ["f", {a=1, b=2}]; a non-String key throws
    // ClassCastException and a repeated key keeps its last value.
    for (int i = 0; i < keyValuePairs.length; i += 2) {
      fnArgs.put((String) keyValuePairs[i], keyValuePairs[i + 1]);
    }
    this.add(fnArgs);
  }

  final <T> List<T> ensureListArg(final String argName) {
    final Map<String, Object> args = this.ensureArgs();
    @SuppressWarnings("unchecked")
    List<T> argValue = (List<T>) args.get(argName);
    if (argValue == null) {
      // using 2 as the initial size, so that we don't allocate 10 elements by default
      argValue = new ArrayList<>(2);
      // The new list is stored before it is returned, so items a caller adds to it end up in the
      // arguments map.
      args.put(argName, argValue);
    }
    return argValue;
  }

  final Map<String, Object> ensureArgs() {
    @SuppressWarnings("unchecked")
    Map<String, Object> args = (Map<String, Object>) this.get(1);
    if (args == null) {
      args = new LinkedHashMap<>();
      // The null slot is replaced in place, so getArgs later returns this same map.
      this.set(1, args);
    }
    return args;
  }

  @Override
  public String getName() {
    return (String) this.get(0);
  }


  @SuppressWarnings("unchecked")
  @Override
  public Map<String, Object> getArgs() {
    return (Map<String, Object>) this.get(1);
  }
}
