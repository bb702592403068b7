/*
 * Stand-in for the expression engine that loads the data functions (not the real engine): only the members that the
 * project calls, working on plain Java objects.
 */
package com.torneno.core.expr;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.ColumnRef;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the top context: fn!null, and SYS!data_viewRef / SYS!data_attrRef, which give the TableRef
 * ("namespace.table") and the ColumnRef that their literal names.
 */
public final class TalsatraScriptContextBuilder {
  private TalsatraScriptContextBuilder() {
  }

  public static TalsatraScriptContextBuilder init() {
    return new TalsatraScriptContextBuilder();
  }

  public TalsatraScriptContext buildTop() {
    Map<Id, PublicFunction> functions = new LinkedHashMap<>();
    functions.put(new Id(Domain.FN, "null"), new Builtin((evalPath, args, context) -> Type.VARIANT.valueOf(null)));
    functions.put(new Id(Domain.SYS, "data_viewRef"), new Builtin((evalPath, args, context) -> {
      String name = String.valueOf(literal(args).getValue());
      int dot = name.indexOf('.');
      if (dot < 0) {
        throw new ExpressionRuntimeException("A view reference names namespace.table, not " + name);
      }
      return Type.VARIANT.valueOf(TableRef.of(name.substring(0, dot), name.substring(dot + 1)));
    }));
    functions.put(new Id(Domain.SYS, "data_attrRef"),
        new Builtin((evalPath, args, context) -> Type.VARIANT.valueOf(ColumnRef.of(String.valueOf(literal(args).getValue())))));
    return new TalsatraScriptContext(Locale.getDefault(), functions);
  }

  private interface Body {
    Value eval(EvalPath evalPath, Value[] args, TalsatraScriptContext context);
  }

  private static final class Builtin extends PublicFunction {
    private final Body body;

    private Builtin(Body body) {
      this.body = body;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] args, TalsatraScriptContext context) {
      return body.eval(evalPath, args, context);
    }
  }

  private static Value literal(Value[] args) {
    if (args.length != 1 || !Type.STRING.equals(args[0].getType())) {
      throw new ExpressionRuntimeException("A reference takes one literal name");
    }
    return args[0];
  }
}
