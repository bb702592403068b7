/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.type.json;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts typed values to plain Java maps, lists and values, and back.
 */
public final class JsonConverter {
  private JsonConverter() {
  }

  @SuppressWarnings("unchecked")
  public static Object toJsonObject(TypedValue typedValue, JsonContext context) {
    Object o = typedValue.getValue();
    if (o instanceof Map) {
      Map<String, Object> map = new LinkedHashMap<>();
      ((Map<TypedValue, TypedValue>) o).forEach((key, value) -> map.put(String.valueOf(key.getValue()), toJsonObject(value, context)));
      return map;
    } else if (o instanceof TypedValue[]) {
      List<Object> list = new ArrayList<>();
      for (TypedValue item : (TypedValue[]) o) {
        list.add(toJsonObject(item, context));
      }
      return list;
    }
    return o;
  }

  public static TypedValue fromJsonObject(Object o, JsonContext context) {
    if (o instanceof Map) {
      Map<TypedValue, TypedValue> fields = new LinkedHashMap<>();
      ((Map<?, ?>) o).forEach((key, value) ->
          fields.put(new TypedValue(Type.STRING.getTypeId(), String.valueOf(key)), fromJsonObject(value, context)));
      return new TypedValue((context.isMapAsDefaultMapping() ? Type.MAP : Type.DICTIONARY).getTypeId(), fields);
    } else if (o instanceof Collection) {
      List<TypedValue> items = new ArrayList<>();
      ((Collection<?>) o).forEach(item -> items.add(fromJsonObject(item, context)));
      return new TypedValue(Type.LIST_OF_VARIANT.getTypeId(), items.toArray(new TypedValue[0]));
    } else if (o instanceof String) {
      return new TypedValue(Type.STRING.getTypeId(), o);
    } else if (o instanceof Integer || o instanceof Long || o instanceof Short) {
      return new TypedValue(Type.INTEGER.getTypeId(), o);
    } else if (o instanceof Double) {
      return new TypedValue(Type.DOUBLE.getTypeId(), o);
    } else if (o instanceof Boolean) {
      return new TypedValue(Type.BOOLEAN.getTypeId(), o);
    }
    return new TypedValue(Type.VARIANT.getTypeId(), o);
  }
}
