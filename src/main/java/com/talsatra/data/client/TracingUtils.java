package com.talsatra.data.client;

import io.jaegertracing.Configuration;
import io.opentracing.Tracer;
import io.opentracing.util.GlobalTracer;

public class TracingUtils {

  // Uses the globally registered tracer if there is one, otherwise builds one from the environment
  public static Tracer getFallbackTracer(String serviceName) {
    return GlobalTracer.isRegistered() ? GlobalTracer.get() : Configuration.fromEnv(serviceName).getTracer();
  }

  /**
   * rtsIndex is passed through to ClientTracer; the underlying tracer is chosen the same way as in
   * getFallbackTracer.
   */
  public static ClientTracer getFallbackClientTracerWithRtsIndex(String serviceName, int rtsIndex) {
    return new ClientTracer(getFallbackTracer(serviceName), rtsIndex);
  }

  public static ClientTracer getFallbackClientTracer(String serviceName) {
    return new ClientTracer(getFallbackTracer(serviceName));
  }

}
