package com.talsatra.data.client;

import com.google.common.base.MoreObjects;

import java.time.Instant;

/**
 * A claim on one of the limited concurrent writes of a data client. Closing it hands it back to its dispenser.
 */
public class Reservation implements AutoCloseable {

  private final ReservationDispenser reservationDispenser;
  private final Instant createdAt = Instant.now();
  /**
   * Volatile because the pool factory sets this on borrow, return and destroy, while other threads
   * read it in close() and validate().
   */
  private volatile boolean active;

  public Reservation(ReservationDispenser reservationDispenser) {
    this.reservationDispenser = reservationDispenser;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public ReservationDispenser getReservationDispenser() {
    return reservationDispenser;
  }

  public Instant getCreatedAt() {
    return createdAt;
  }

  /**
   * @throws AdsException if this reservation was released or belongs to another dispenser
   */
  public void validate() {
    reservationDispenser.validate(this);
  }

  @Override
  public void close() {
    // Only an active reservation is handed back, so a second close, or a close after abandonment,
    // does nothing.
    if (active) {
      reservationDispenser.releaseReservation(this);
    }
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this).add("createdAt", createdAt).add("active", active).toString();
  }
}
