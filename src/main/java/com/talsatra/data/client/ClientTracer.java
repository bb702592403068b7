package com.talsatra.data.client;

import io.opentracing.Scope;
import io.opentracing.ScopeManager;
import io.opentracing.Span;
import io.opentracing.SpanContext;
import io.opentracing.Tracer;
import io.opentracing.noop.NoopScopeManager;
import io.opentracing.noop.NoopSpan;
import io.opentracing.noop.NoopTracerFactory;
import io.opentracing.propagation.Format;

import java.util.function.Supplier;

/**
 * A {@link Tracer} for the data client: it delegates to another tracer, tags spans with the RTS index it serves,
 * and builds no-op spans for requests whose trace level disables tracing.
 */
public class ClientTracer implements Tracer {

  private static final Tracer NOOP = NoopTracerFactory.create();

  private final Tracer delegate;
  private final int rtsIndex;

  public ClientTracer(Tracer delegate) {
    this(delegate, -1);
  }

  public ClientTracer(Tracer delegate, int rtsIndex) {
    this.delegate = delegate;
    this.rtsIndex = rtsIndex;
  }

  /**
   * Runs the supplier inside a span of the given name.
   */
  public <T> T trace(String operationName, Supplier<T> supplier) {
    Span span = buildSpan(operationName).start();
    try (Scope ignored = activateSpan(span)) {
      return supplier.get();
    } finally {
      span.finish();
    }
  }

  /**
   * @return a span builder, or a no-op one if the trace level is null or disabled
   */
  public SpanBuilder buildSpanIfEnabled(String operationName, TraceLevel traceLevel) {
    if (traceLevel == null || traceLevel == TraceLevel.DISABLED) {
      return NOOP.buildSpan(operationName);
    }
    return buildSpan(operationName).withTag("traceLevel", traceLevel.toString());
  }

  @Override
  public ScopeManager scopeManager() {
    return delegate.scopeManager();
  }

  @Override
  public Span activeSpan() {
    return delegate.activeSpan();
  }

  /**
   * A no-op span of a disabled trace level is not activated, so the spans after it have no no-op parent.
   */
  @Override
  public Scope activateSpan(Span span) {
    return span instanceof NoopSpan ? NoopScopeManager.NoopScope.INSTANCE : delegate.activateSpan(span);
  }

  @Override
  public SpanBuilder buildSpan(String operationName) {
    SpanBuilder builder = delegate.buildSpan(operationName);
    return rtsIndex < 0 ? builder : builder.withTag("rtsIndex", rtsIndex);
  }

  @Override
  public <C> void inject(SpanContext spanContext, Format<C> format, C carrier) {
    delegate.inject(spanContext, format, carrier);
  }

  @Override
  public <C> SpanContext extract(Format<C> format, C carrier) {
    return delegate.extract(format, carrier);
  }

  @Override
  public void close() {
    delegate.close();
  }
}
