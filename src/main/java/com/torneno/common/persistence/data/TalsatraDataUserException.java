package com.torneno.common.persistence.data;

/**
 * Runtime exception wrapping an exception from TalsatraData operations, keeping its message.
 */
public final class TalsatraDataUserException extends RuntimeException {

  private TalsatraDataUserException(Exception cause) {
    super(cause.getMessage(), cause);
  }

  /**
   * An instance of this type is returned as is, so wrapping never nests. Anything else is wrapped
   * and keeps the cause's message.
   */
  public static TalsatraDataUserException from(Exception cause) {
    return (cause instanceof TalsatraDataUserException)
        ? (TalsatraDataUserException) cause
        : new TalsatraDataUserException(cause);
  }
}
