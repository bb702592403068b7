/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.expr.server;

import com.torneno.core.data.Dictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Converts between the engine's values and the server API's typed values.
 */
public class ServerAPIConverter {

  public TypedValue valueToTypedValue(Value value) {
    Object o = value.getValue();
    if (o instanceof Variant) {
      return valueToTypedValue(((Variant) o).getValue());
    } else if (o instanceof Dictionary) {
      Map<TypedValue, TypedValue> fields = new LinkedHashMap<>();
      for (Map.Entry<String, Value> field : ((Dictionary) o).entrySet()) {
        fields.put(new TypedValue(Type.STRING.getTypeId(), field.getKey()), valueToTypedValue(field.getValue()));
      }
      return new TypedValue(value.getType().getTypeId(), fields);
    } else if (o instanceof Variant[]) {
      Variant[] items = (Variant[]) o;
      TypedValue[] converted = new TypedValue[items.length];
      for (int i = 0; i < items.length; i++) {
        converted[i] = valueToTypedValue(items[i].getValue());
      }
      return new TypedValue(value.getType().getTypeId(), converted);
    } else if (o instanceof Dictionary[]) {
      Dictionary[] items = (Dictionary[]) o;
      TypedValue[] converted = new TypedValue[items.length];
      for (int i = 0; i < items.length; i++) {
        converted[i] = valueToTypedValue(Type.DICTIONARY.valueOf(items[i]));
      }
      return new TypedValue(value.getType().getTypeId(), converted);
    }
    return new TypedValue(value.getType().getTypeId(), o);
  }

  /**
   * @return the conversion of typed values to engine values
   */
  public Function<TypedValue, Value> toCore() {
    return this::toValue;
  }

  @SuppressWarnings("unchecked")
  private Value toValue(TypedValue typedValue) {
    Type type = Type.of(typedValue.getInstanceType());
    Object o = typedValue.getValue();
    if (o instanceof Map) {
      Map<String, Value> fields = new LinkedHashMap<>();
      ((Map<TypedValue, TypedValue>) o).forEach((key, field) -> fields.put(String.valueOf(key.getValue()), toValue(field)));
      return type.valueOf(new Dictionary(fields));
    } else if (o instanceof TypedValue[]) {
      TypedValue[] items = (TypedValue[]) o;
      if (type.equals(Type.LIST_OF_DICTIONARY)) {
        Dictionary[] dictionaries = new Dictionary[items.length];
        for (int i = 0; i < items.length; i++) {
          dictionaries[i] = (Dictionary) toValue(items[i]).getValue();
        }
        return type.valueOf(dictionaries);
      }
      Variant[] variants = new Variant[items.length];
      for (int i = 0; i < items.length; i++) {
        variants[i] = new Variant(toValue(items[i]));
      }
      return type.valueOf(variants);
    }
    return type.valueOf(o);
  }
}
