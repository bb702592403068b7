package com.talsatra.data.client;

/**
 * Represents an error that may be retryable.
 *
 */
public class RetryIdempotentRequestException extends RuntimeException {

  /**
   * Package-private, so only this package creates it; the wrapped exception stays as the cause.
   */
  RetryIdempotentRequestException(Exception e) {
    super(e);
  }
}
