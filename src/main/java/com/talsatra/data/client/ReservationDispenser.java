package com.talsatra.data.client;

import com.talsatra.data.client.DataClientImpl.MetricsCollector;
import com.google.common.base.Stopwatch;

import java.time.Duration;
import java.time.Instant;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.DestroyMode;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.AbandonedConfig;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out a limited number of concurrent reservations to data client connections. When a reservation is
 * required, it either allocates one or blocks until one becomes available or the wait times out.
 */
public class ReservationDispenser {
  private static final Logger LOGGER = LoggerFactory.getLogger(ReservationDispenser.class);
  private static final Duration DEFAULT_MAX_WAIT = Duration.ofSeconds(10);
  private static final Duration DEFAULT_REMOVE_ABANDONED = Duration.ofMinutes(5);
  /**
   * This is a double so that nanosecond counts divide into fractional seconds, e.g. 1_500_000_000
   * ns gives 1.5.
   */
  public static final double NANOS_IN_SECOND = Duration.ofSeconds(1).toNanos();


  private final GenericObjectPool<Reservation> reservationPool;

  public ReservationDispenser() {
    this(10, DEFAULT_MAX_WAIT, DEFAULT_REMOVE_ABANDONED);
  }

  /**
   * Create a new ReservationDispenser
   *
   * @param claimLimit limit on concurrent number of claims allowed.
   * @param maxWait max time to wait for a claim to become available, before timing out.
   * @param removeAbandonedTimeout time after which unreturned claims should be considered to be abandoned and removed from pool.
   *                               0 means no removal.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public ReservationDispenser(int claimLimit, Duration maxWait, Duration removeAbandonedTimeout) {
    ReservationFactory reservationFactory = new ReservationFactory();
    // The factory is raw-typed, hence the suppressed warnings.
    reservationPool = new GenericObjectPool(reservationFactory);

    // do not pool reservations
    reservationPool.setMaxIdle(0);

    // enforce limit on max active reservations
    reservationPool.setMaxTotal(claimLimit);
    // At claimLimit active claims, borrowObject waits up to maxWait instead of failing at once.
    reservationPool.setBlockWhenExhausted(true);

    // wait for limited amount of time for a reservation to become available
    reservationPool.setMaxWait(maxWait);

    // remove abandoned reservations after too much time passes
    if (!removeAbandonedTimeout.isZero()) {
      AbandonedConfig abandonedConfig = new AbandonedConfig();
      // Abandoned claims are checked only when another claim is made, not in the background.
      // Removal goes through destroyObject with DestroyMode.ABANDONED.
      abandonedConfig.setRemoveAbandonedOnBorrow(true);
      abandonedConfig.setLogAbandoned(true);
      abandonedConfig.setRemoveAbandonedTimeout(removeAbandonedTimeout);
      reservationPool.setAbandonedConfig(abandonedConfig);
    }
  }

  /**
   * Claims a reservation. If there are no available reservations, this will wait until
   * one becomes available or times out.
   *
   * @return a reservation
   */
  Reservation claimReservation() {
    Stopwatch sw = Stopwatch.createStarted();
    try {
      LOGGER.debug("Claiming new reservation.");
      // With maxIdle 0 every claim is a freshly created Reservation, and activateObject marks it
      // active before it is returned.
      Reservation reservation = reservationPool.borrowObject();
      LOGGER.debug("Claimed reservation. {}", reservation);
      MetricsCollector.reservationClaimCnt.inc();
      return reservation;
    } catch (NoSuchElementException noSuchEx) {
      LOGGER.debug("Could not obtain a reservation within the time limit.");
      MetricsCollector.reservationTimeoutCnt.inc();
      throw AdsExceptionBuilder.builder()
          .cause(noSuchEx)
          .code("APNX-3-0000-02C")
          .message("Could not obtain a reservation within the time limit.")
          .build();
    } catch (Exception ex) {
      LOGGER.debug("Unexpected exception while attempting to claim reservation.", ex);
      throw AdsExceptionBuilder.builder()
          .cause(ex)
          .code("APNX-3-0300-000")
          .message("Unexpected exception while attempting to claim reservation.")
          .build();
    } finally {
      // Wait time is recorded for successful, timed-out and failed claims alike.
      MetricsCollector.reservationWaitSec.inc((double) sw.elapsed(TimeUnit.NANOSECONDS) / NANOS_IN_SECOND);
    }
  }

  /**
   * Validate a reservation
   *
   * @param reservation the reservation
   */
  void validate(Reservation reservation) {
    // Identity comparison, so a reservation from another dispenser fails even while it is active.
    if (!reservation.isActive() || reservation.getReservationDispenser() != this) {
      throw AdsExceptionBuilder.builder()
          .code("APNX-3-1000-0A7")
          .message("Reservation is invalid.")
          .build();
    }
  }

  /**
   * Release a reservation
   *
   * @param reservation the reservation
   */
  void releaseReservation(Reservation reservation) {
    try {
      // The pool passivates the reservation (active becomes false). Because maxIdle is 0, it is
      // then destroyed rather than kept idle.
      reservationPool.returnObject(reservation);
      LOGGER.debug("Released reservation. {}", reservation);
      MetricsCollector.reservationClosedCnt.inc();
    } catch (IllegalStateException ex) {
      LOGGER.debug("Tried to close an already closed or abandoned connection.", ex);
    }
  }

  /**
   * @return the max number of claims that will be available
   */
  public int getClaimsLimit() {
    return reservationPool.getMaxTotal();
  }

  /**
   * @return the number of claims that are currently active.
   */
  public int getClaimsCount() {
    return reservationPool.getNumActive();
  }

  /**
   * Factory which creates Reservations.
   */
  private class ReservationFactory extends BasePooledObjectFactory<Reservation> {

    @Override
    public Reservation create() throws Exception {
      return new Reservation(ReservationDispenser.this);
    }

    @Override
    public PooledObject<Reservation> wrap(Reservation reservation) {
      return new DefaultPooledObject<>(reservation);
    }

    /**
     * on activate set {@link Reservation#setActive(boolean)} to true
     */
    @Override
    public void activateObject(PooledObject<Reservation> pooledObject) throws Exception {
      pooledObject.getObject().setActive(true);
    }

    /**
     * on passivate set {@link Reservation#setActive(boolean)} to false
     */
    @Override
    public void passivateObject(PooledObject<Reservation> pooledObject) throws Exception {
      pooledObject.getObject().setActive(false);
    }

    /**
     * on destroy set {@link Reservation#setActive(boolean)} to false
     */
    @Override
    public void destroyObject(PooledObject<Reservation> pooledObject) throws Exception {
      Reservation reservation = pooledObject.getObject();
      reservation.setActive(false);
      Duration resLifespan = Duration.between(reservation.getCreatedAt(), Instant.now());
      // For example, a reservation held for 2.5 s records 2.5.
      double resLifespanSec = resLifespan.toNanos() / NANOS_IN_SECOND;
      LOGGER.debug("Destroyed reservation. {} open for {}s.", reservation, resLifespanSec);
      MetricsCollector.reservationOpenSec.inc(resLifespanSec);
    }

    @Override
    public void destroyObject(PooledObject<Reservation> pooledObject, DestroyMode destroyMode) throws Exception {
      // Counts abandonment, then delegates so lifespan metrics are recorded for every destroyed
      // reservation.
      if (destroyMode == DestroyMode.ABANDONED) {
        LOGGER.debug("Destroying abandoned reservation. {}", pooledObject.getObject());
        MetricsCollector.reservationAbandonedCnt.inc();
      }
      destroyObject(pooledObject);
    }
  }
}
