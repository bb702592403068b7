/*
 * Wraps a component client so that calls can be guarded by a Resilience4j circuit breaker, using
 * one static configuration shared by every subclass. The cb field is not assigned in this class,
 * so it must be set before enableCircuitBreaker or disableCircuitBreaker is called.
 * FAILURE_CONDITIONS decides which thrown errors count toward the failure rate.
 * wrapCircuitBreakerExceptions turns a rejection from an open breaker into a retryable
 * AdsException, so callers see it like other service errors.
 */
package com.talsatra.data.client;

import com.google.common.net.HostAndPort;

import io.github.resilience4j.circuitbreaker.CircuitBreaker;
import io.github.resilience4j.circuitbreaker.CircuitBreakerConfig;
import io.github.resilience4j.circuitbreaker.CircuitBreakerOpenException;

import java.net.URL;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ClientWithCircuitBreaker extends ComponentClient {
  private static final Logger LOG = LoggerFactory.getLogger(ClientWithCircuitBreaker.class);
  protected CircuitBreaker cb;

  public ClientWithCircuitBreaker(
      final ClientTracer tracer,
      final HostAndPort hp,
      final String password,
      final int poolSize) {
    super(tracer, RestClient.asUrl(hp), password, poolSize);
  }

  public ClientWithCircuitBreaker(
      final ClientTracer tracer,
      final URL url,
      final String password,
      final int poolSize) {
    super(tracer, url, password, poolSize);
  }

  // Open the circuit if at least 75% of the last 10 calls failed (>7 failures),
  // and sample 2 calls while half-open before deciding to close or reopen it.
  private static final Predicate<Throwable> FAILURE_CONDITIONS = t -> {
    // An AdsException counts as a failure only if it is retryable or has one of the two listed
    // codes; any other AdsException is not recorded as a failure.
    if (t instanceof AdsException) {
      AdsException e = (AdsException) t;
      return e.isRetryable()
              || e.getCode().equals("APNX-3-0300-000")
              || e.getCode().equals("APNX-3-0100-000");
    }
    // Any throwable that is not an AdsException is logged and counted as a failure.
    LOG.warn(String.format("Circuit breaker encountered unknown "
                    + "exception of type: %s. Counting towards failure limit by default.",
            t.getClass().getSimpleName()));
    return true;
  };

  /**
   * Static and shared, so every subclass instance builds its breaker with the same thresholds and
   * open-state wait.
   */
  protected static final CircuitBreakerConfig cbConfig = CircuitBreakerConfig.custom()
      .failureRateThreshold(75)
      .waitDurationInOpenState(DataClientConfig.FAILOVER_RTO_DURATION)
      .ringBufferSizeInClosedState(10)
      .ringBufferSizeInHalfOpenState(2)
      .recordFailure(FAILURE_CONDITIONS)
      .build();

  /**
   * Converts a CircuitBreakerOpenException into a retryable AdsException that keeps the original
   * message and cause, and uses one of the codes that FAILURE_CONDITIONS counts as a failure. Any
   * other throwable is returned unchanged.
   */
  static Throwable wrapCircuitBreakerExceptions(final Throwable t) {
    if (t instanceof CircuitBreakerOpenException) {
      return AdsExceptionBuilder.builder()
          .code("APNX-3-0300-000")
          .retryable(true)
          .cause(t)
          .message(t.getMessage())
          .build();
    }
    return t;
  }

  protected void enableCircuitBreaker() {
    // Forces the breaker back to closed whatever its current state.
    cb.transitionToClosedState();
  }

  protected void disableCircuitBreaker() {
    // In Resilience4j's disabled state every call is let through and no outcomes are recorded.
    cb.transitionToDisabledState();
  }
}
