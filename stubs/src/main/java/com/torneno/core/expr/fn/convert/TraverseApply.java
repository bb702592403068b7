/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr.fn.convert;

import com.torneno.core.data.Dictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.TalsatraScriptContext;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * traverseapply(value, type, function): applies the function to each part of the value of the type, the parts
 * inside a part first.
 */
public class TraverseApply extends PublicFunction {

  /**
   * @param topDown whether a part is applied to before the parts inside it; this stand-in goes bottom up
   */
  public TraverseApply(boolean topDown) {
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] args, TalsatraScriptContext context) throws ScriptException {
    Type type = (Type) args[1].getValue();
    PublicFunction function = (PublicFunction) args[2].getValue();
    return apply(evalPath, args[0], type, function, context);
  }

  private Value apply(EvalPath evalPath, Value value, Type type, PublicFunction function, TalsatraScriptContext context)
      throws ScriptException {
    Value result = value;
    if (value.getValue() instanceof Dictionary) {
      Map<String, Value> fields = new LinkedHashMap<>();
      for (Map.Entry<String, Value> field : ((Dictionary) value.getValue()).entrySet()) {
        fields.put(field.getKey(), apply(evalPath, field.getValue(), type, function, context));
      }
      result = value.getType().valueOf(new Dictionary(fields));
    } else if (value.getValue() instanceof Variant[]) {
      Variant[] items = (Variant[]) value.getValue();
      Variant[] applied = new Variant[items.length];
      for (int i = 0; i < items.length; i++) {
        applied[i] = new Variant(apply(evalPath, items[i].getValue(), type, function, context));
      }
      result = value.getType().valueOf(applied);
    } else if (value.getValue() instanceof Variant) {
      return apply(evalPath, ((Variant) value.getValue()).getValue(), type, function, context);
    }
    return type.equals(result.getType()) ? function.eval(evalPath, new Value[] {result}, context) : result;
  }
}
