/*
 * Sends writes and branch operations to HS gateway clients and queries to RTS gateway clients, and
 * wraps each call with retries, tracing, metrics and error shaping. A write passes through write,
 * write0 (additional groups), write00 (trace level, full options), writeWithRetry and
 * executeWrite. A query passes through query0 (namespace rewriting, additional groups), query00
 * (option defaults such as ensureTxId and locale) and queryEnsureTx, which may re-run the query
 * through handleRtsUpToDateTimeout. Several pieces of state are shared: the cached HS client,
 * which each HS client's write callback moves to the leader or rotates; the highest HS tx id seen,
 * kept alongside the user context's cached tx id; and a per-thread stack of extra group ids.
 * Counts and timings go to static Prometheus counters in the nested MetricsCollector.
 */
package com.talsatra.data.client;

import com.talsatra.ads.core.base.Stopwatch;
import com.talsatra.ads.core.base.StopwatchImpl;
import com.talsatra.ads.core.retry.RetryException;
import com.talsatra.ads.core.retry.Retryer;
import com.talsatra.ads.core.retry.RetryerBuilder;
import com.talsatra.ads.core.retry.StopStrategies;
import com.talsatra.ads.core.retry.WaitStrategies;
import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.query.QueryNamepaceModifyingWalker;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.client.api.write.WriteResult;
import com.talsatra.data.client.api.write.impl.TxDataNamepaceModifyingWalker;
import com.talsatra.data.client.foreign.AdsForeignDatabaseSupplier;
import com.talsatra.data.client.gson.QueryGsonBuilder;
import com.talsatra.data.codec.CodecMetrics;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.primitives.Longs;
import com.google.gson.Gson;

import io.azam.ulidj.ULID;
import io.grpc.Metadata;
import io.grpc.Status;
import io.opentracing.Scope;
import io.opentracing.Span;
import io.prometheus.client.Counter;
import io.reactivex.Observable;

import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.HttpHostConnectException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements both the full client and the query-only client interfaces, so one instance can be
 * handed out in either role.
 */
public class DataClientImpl implements DataClient, QueryOnlyDataClient {
  static {
    // A static initializer runs once when the class is loaded, before any instance exists, so this
    // registration does not repeat however many clients are built.
    HastebinRegistrar.registerHandlers();
  }

  static Logger LOG = LoggerFactory.getLogger(DataClientImpl.class);
  /**
   * A separately named logger, so full payloads (write data, query JSON, stack traces) reach only
   * the appenders configured for this name; writeExceptionToPIILog and queryEnsureTx write to it.
   */
  static final Logger SENSITIVE_LOG = LoggerFactory.getLogger("ads.client.errors.detail");

  /**
   * Page size for streamingQuery: a requested limit of 2500 is fetched as pages of 1000, 1000 and
   * 500 rows.
   */
  private static final int STREAMING_QUERY_BATCH_SIZE = 1000;
  /**
   * True only for an AdsException whose isRetryable() is true; any other throwable gives false.
   * The write, query, shouldLoad and last-tx-id retryers all use this test.
   */
  public static final Predicate<Throwable> IS_RETRYABLE_ERROR = throwable ->
      (throwable instanceof AdsException && ((AdsException) throwable).isRetryable());
  /**
   * Matches one specific error code. queryEnsureTx uses it to hand the failure to
   * handleRtsUpToDateTimeout instead of throwing at once.
   */
  private static final Predicate<Throwable> IS_RTS_NOT_UP_TO_DATE_ERROR = throwable ->
      (throwable instanceof AdsException
      && ((AdsException) throwable).getCode().equals("APNX-3-0000-002"));

  static final String TX_DATA_DATA_KEY = "data";
  static final String QUERY_DATA_KEY = "data";
  static final String QUERY_TOTAL_COUNT_KEY = "totalCount";
  /**
   * write() makes sure every write carries this key, using a random binary ULID when the caller
   * gave none. Because the full options are built once before retrying, every attempt of one write
   * sends the same id.
   */
  static final String WRITE_ID_KEY = "writeId";
  private static final long[] ADMIN_GROUPS = { -2 };
  @VisibleForTesting
  static final String LEADER_HOST_HEADER = "X-Talsatra-Leader-Host";
  @VisibleForTesting
  static final Metadata.Key<String> LEADER_HOST_HEADER_GRPC =
      Metadata.Key.of(LEADER_HOST_HEADER, Metadata.ASCII_STRING_MARSHALLER);
  public static final String DEFAULT_QUERY_SOURCE = "default";
  /**
   * Per-thread stack of group-id arrays. Each entry is the union of every array pushed so far on
   * that thread, so only the top is consulted. The ThreadLocal is removed whenever the stack
   * empties, which keeps getUserGroups from ever peeking an empty stack.
   */
  private final ThreadLocal<Stack<long[]>> additionalGroupsTL = new ThreadLocal<>();

  @VisibleForTesting
  final AtomicReference<HsGwClient> cachedHsGwClient;
  @VisibleForTesting
  final List<HsGwClient> hsGwClients;
  /**
   * Endless cycle over the HS clients. It is advanced only in the constructor and inside the
   * synchronized roundRobinCachedHsGwClient.
   */
  private final Iterator<HsGwClient> hsGwClientIterator;
  @VisibleForTesting
  final List<RtsGwClient> rtsGwClients;
  @VisibleForTesting
  public final RtsConnectionStrategy rtsConnectionStrategy;
  private final ReservationDispenser writeReservationDispenser;
  private final UserContextProvider userContextProvider;
  /**
   * Unlike the other retryers, this one retries any exception except merge conflicts, user-input
   * errors and constraint errors, so non-ADS failures are retried too.
   */
  private final Retryer<WriteResult> branchOpRetryer;
  private final Retryer<WriteResult> writeRetryer;
  private final Retryer<Map<String, Object>> queryRetryer;
  private final Retryer<ShouldLoadResult> shouldLoadRetryer;
  private final Retryer<Long> lastTxIdRetryer;
  /**
   * Null means no rewriting. When it is set, write data and queries are walked to apply it, and
   * query results are walked back to strip it.
   */
  private final AtomicReference<String> namespaceModifier = new AtomicReference<>();
  private final AliasResolver aliasResolver;
  private final ClientTracer tracer;
  private final DataServerProductMetrics productMetricsCollector;
  private final String defaultQuerySource;
  private final AdsForeignDatabaseSupplier foreignDatabaseSupplier;

  @VisibleForTesting
  private final AtomicInteger cachedLeaderHostNotFoundTimes = new AtomicInteger(0);
  /**
   * Highest tx id this client has seen from HS results or errors. It only rises, via max, except
   * through resetLastTxIdSeen, and openBranch sends it to HS.
   */
  private final AtomicLong lastHsTxIdSeen = new AtomicLong(0);

  /**
   * Order matters here: the client lists are copied, at least one RTS client is required
   * (otherwise IllegalStateException), and the first element of the cycle becomes the cached HS
   * client, so an empty HS collection makes that first next() throw. Each HS client then gets both
   * callback forms. Every retryer uses exponential waits and stops after a timeout that is passed
   * as a method reference on config rather than as a fixed number.
   */
  @SuppressWarnings("CheckReturnValue")
  DataClientImpl(
      DataClientConfig config,
      Collection<HsGwClient> hsClients,
      Collection<AppenderGwClient> appenderClients,
      RtsConnectionStrategy rtsConnectionStrategy,
      UserContextProvider userContextProvider,
      AliasResolver aliasResolver,
      ClientTracer tracer,
      ReservationDispenser writeReservationDispenser,
      String defaultQuerySource,
      AdsForeignDatabaseSupplier foreignDatabaseSupplier) {
    this.hsGwClients = ImmutableList.copyOf(hsClients);
    this.hsGwClientIterator = Iterables.cycle(hsClients).iterator();
    this.rtsConnectionStrategy = rtsConnectionStrategy;
    this.rtsGwClients = ImmutableList.copyOf(rtsConnectionStrategy.getClients());
    Preconditions.checkState(rtsGwClients.size() > 0, "There must be at least one RTS gateway client.");
    this.aliasResolver = aliasResolver;
    this.tracer = tracer;
    this.productMetricsCollector = new DataServerProductMetrics(ImmutableList.copyOf(appenderClients), config);
    this.cachedHsGwClient = new AtomicReference<>(hsGwClientIterator.next());
    for (HsGwClient client : this.hsGwClients) {
      // Both lambdas capture the client they are registered on, so the callback knows which client
      // served the response; one form handles HTTP-style callback info and the other handles gRPC
      // status and headers.
      client.setWriteCallbackFn(consumer -> this.cacheHsGwClient(client, consumer));
      client.setWriteCallbackFn((status, metadata) -> this.cacheHsGwClient(client, status, metadata));
    }
    this.writeReservationDispenser = writeReservationDispenser;
    this.defaultQuerySource = defaultQuerySource;
    // A null supplier is replaced by one implemented with Map::of, so the field is never null.
    this.foreignDatabaseSupplier = Objects.requireNonNullElse(
        foreignDatabaseSupplier,
        (AdsForeignDatabaseSupplier) Map::of
    );
    this.userContextProvider = userContextProvider;
    this.branchOpRetryer =
        RetryerBuilder
            .newBuilder()
            .retryIfException(throwable ->
                !(throwable instanceof AdsMergeConflictException)
                && !(throwable instanceof AdsUserInputException)
                && !(throwable instanceof AdsConstraintException))
            .withWaitStrategy(WaitStrategies.exponentialWait())
            .withStopStrategy(StopStrategies.stopAfterConfigurableDelay(config::getWriteRetryTimeoutSec, TimeUnit.SECONDS))
            .build();
    this.writeRetryer =
        RetryerBuilder
            .newBuilder()
            .retryIfException(IS_RETRYABLE_ERROR)
            .withWaitStrategy(WaitStrategies.exponentialWait())
            .withStopStrategy(StopStrategies.stopAfterConfigurableDelay(config::getWriteRetryTimeoutSec, TimeUnit.SECONDS))
            .build();
    this.queryRetryer =
        RetryerBuilder
            .newBuilder()
            .retryIfException(IS_RETRYABLE_ERROR)
            .withWaitStrategy(WaitStrategies.exponentialWait())
            .withStopStrategy(StopStrategies.stopAfterConfigurableDelay(config::getQueryRetryTimeoutSec, TimeUnit.SECONDS))
            .build();
    this.shouldLoadRetryer =
        RetryerBuilder
            .newBuilder()
            .retryIfException(IS_RETRYABLE_ERROR)
            .withWaitStrategy(WaitStrategies.exponentialWait())
            .withStopStrategy(StopStrategies.stopAfterConfigurableDelay(config::getShouldLoadRetryTimeoutSec, TimeUnit.SECONDS))
            .build();
    this.lastTxIdRetryer =
        RetryerBuilder
            .newBuilder()
            .retryIfException(IS_RETRYABLE_ERROR)
            .withWaitStrategy(WaitStrategies.exponentialWait())
            .withStopStrategy(StopStrategies.stopAfterConfigurableDelay(config::getLastTxIdRetryTimeoutSec, TimeUnit.SECONDS))
            .build();
  }

  @VisibleForTesting
  void cacheHsGwClient(HsGwClient client, CallbackInfo callbackInfo) {
    if (callbackInfo.getError() == null) {
      boolean isLeaderInHeader = callbackInfo.getResponse().containsHeader(LEADER_HOST_HEADER);
      cacheHsGwClientFromResponse(client, isLeaderInHeader, isLeaderInHeader ? callbackInfo.getResponse().getFirstHeader(LEADER_HOST_HEADER).getValue() : null);
    } else {
      roundRobinCachedHsGwClient(client);
    }
  }

  @VisibleForTesting
  void cacheHsGwClient(HsGwClient client, Status status, Metadata headers) {
    if (status.isOk()) {
      cacheHsGwClientFromResponse(client, headers.containsKey(LEADER_HOST_HEADER_GRPC), headers.get(LEADER_HOST_HEADER_GRPC));
    } else {
      roundRobinCachedHsGwClient(client);
    }
  }

  /**
   * Checks in a fixed order: no header means rotate; an empty value (a cluster without a leader)
   * means rotate; a leader equal to the cached host means nothing to do; a host matching a client
   * caches that client; otherwise it warns, counts and rotates. Example: with clients on hosts a,
   * b and c, the cached client on a, and a header of "b", the cached client becomes the one on b.
   */
  private void cacheHsGwClientFromResponse(HsGwClient clientForRequest, boolean isLeaderInHeaders, String leaderHost) {
    if (!isLeaderInHeaders) {
      LOG.warn(
          "Unable to cache HS gateway client. The response does not contain the leader host header. "
            + "Defaulting to round robin.");
          roundRobinCachedHsGwClient(clientForRequest);
          return;
    }
    if (leaderHost.isEmpty()) {
      LOG.warn("Unable to cache HS gateway client. Cluster does not have a leader. Defaulting to round robin.");
      roundRobinCachedHsGwClient(clientForRequest);
      return;
    }
    if (cachedHsGwClient.get().getHp().getHost().equals(leaderHost)) {
      return;
    }
    for (HsGwClient c : this.hsGwClients) {
      if (c.getHp().getHost().equals(leaderHost)) {
        cachedHsGwClient.set(c);
        return;
      }
    }

    LOG.warn(String.format("Unable to cache HS gateway client. There is no HS GW client corresponding to the HS gateway host in the response header. Will default to round-robin. Host from header: %s. HS GW clients: %s",
            leaderHost,
            this.hsGwClients.stream().map(HsGwClient::toString).reduce(";", String::concat)));
    cachedLeaderHostNotFoundTimes.incrementAndGet();

    roundRobinCachedHsGwClient(clientForRequest);
  }

  //If the clientForRequest parameter does not match the cachedHsGwClient, we are assuming that another caller has already properly recached this HS.
  //Synchronization is used to avoid multiple threads skipping a client.
  private synchronized void roundRobinCachedHsGwClient(HsGwClient clientForRequest) {
    if (hsGwClients.size() != 1 && clientForRequest == cachedHsGwClient.get()) {
      HsGwClient next = hsGwClientIterator.next();
      if (next == clientForRequest) {
        next = hsGwClientIterator.next();
      }
      this.cachedHsGwClient.set(next);
    }
  }

  /**
   * Setup {@link DataClientImpl#additionalGroupsTL}, then invoke the lambda, add additional Groups
   * if specified, then remove the additional groups.
   *
   * @param options the raw Java options map specified in the public data client API
   * @param c Function that takes the raw Java options map, possibly with the additionalGroups option stripped off
   * @param <T> Type of result to be returned by this function
   * @return an instance of T that is returned by the Function
   */
  <T> T runWithAdditionalGroupsIfNeeded(final Map<String, Object> options, Function<Map<String, Object>, T> c) {
    // Cases: null options reach c as null; options without the key reach c as the same map. A key
    // whose value is null still strips the key but pushes no groups. A value of any other type
    // throws IllegalArgumentException before c runs. The stripped copy is a LinkedHashMap, so the
    // caller's map, which may be immutable, is left alone and key order is kept.
    if (options == null) {
      return c.apply(null);
    }
    if (!options.containsKey("additionalGroups")) {
      return c.apply(options);
    }
    Object value = options.get("additionalGroups");
    if (value != null && !(value instanceof UserContextProvider.AdditionalGroups)) {
      throw new IllegalArgumentException(String.format("The value for the \"%s\" option must be an instance of %s",
          "additionalGroups", UserContextProvider.AdditionalGroups.class.getName()));
    }
    long[] groupIds = value == null ? null : ((UserContextProvider.AdditionalGroups) value).toGroupIds();

    final Callable<T> func = () -> {
      Map<String, Object> effectiveOptions = new LinkedHashMap<>(options);
      effectiveOptions.remove("additionalGroups");
      return c.apply(effectiveOptions);
    };
    return runWithAdditionalGroups(groupIds, func);
  }

  @Override
  public <T> T runWithAdditionalGroups(long[] groupIds, Callable<T> c) {
    boolean groupsAdded = false;
    try {
      if (groupIds == null || groupIds.length == 0) {
        return c.call();
      }
      addAdditionalGroups(groupIds);
      groupsAdded = true;
      return c.call();
    } catch (Exception e) {
      if (e instanceof AdsException) {
        throw (AdsException) e;
      }
      throw AdsExceptionBuilder.builder()
          .message("Unable to execute the statements with escalated privileges: " + e)
          .code("APNX-3-0300-003")
          .cause(e)
          .build();
    } finally {
      // Only pop what this call pushed, so an enclosing call keeps its groups
      if (groupsAdded) {
        removeAdditionalGroups();
      }
    }
  }

  /**
   * Push a group id array to the top of the thread local stack. If a stack already exists for this thread,
   * then push the entries at the top of the stack combined with the given group ids.
   *
   * @param groupIds group ids to add to the top of the stack
   */
  private void addAdditionalGroups(long[] groupIds) {
    // Example: an outer call pushes {5} and a nested call pushes {7}, giving the stack [{5}, {5,
    // 7}]. Duplicates are kept, so pushing {5} again on top gives {5, 5}.
    Preconditions.checkNotNull(groupIds);
    Stack<long[]> curStack = additionalGroupsTL.get();
    if (curStack == null) {
      Stack<long[]> privilegesStack = new Stack<>();
      privilegesStack.push(groupIds);
      additionalGroupsTL.set(privilegesStack);
    } else {
      curStack.push(ArrayUtils.addAll(curStack.peek(), groupIds));
    }
  }

  /**
   * Remove the current element on the top of the additional privileges stack. If there is an empty stack or
   * this is not called from a thread on the stack, then it will just remove the stack for that thread and return.
   */
  private void removeAdditionalGroups() {
    // Removing the ThreadLocal once the stack is empty keeps the invariant that a stored stack is
    // never empty, which getUserGroups relies on when it peeks without checking.
    Stack<long[]> curStack = additionalGroupsTL.get();

    if (curStack == null || curStack.empty()) {
      additionalGroupsTL.remove();
    } else {
      curStack.pop();

      if (curStack.empty()) {
        additionalGroupsTL.remove();
      }
    }
  }

  @VisibleForTesting
  public List<Long> getUserGroups() {
    // Returns the provider's base groups followed by the top stack entry. Example: base {1, 2} and
    // top {5, 7} give [1, 2, 5, 7]; with no stack on this thread, only [1, 2].
    Stack<long[]> curStack = additionalGroupsTL.get();
    //use the elements at the top of the stack as the additional groups
    final long[] groupsToAdd = curStack == null ? new long[0] : curStack.peek();
    final long[] userGroups = groupsToAdd.length == 0
        ? this.userContextProvider.getGroupIds()
        : ArrayUtils.addAll(this.userContextProvider.getGroupIds(), groupsToAdd);
    return Longs.asList(userGroups);
  }

  @Override
  public long lastTxId() {
    // Asks whichever HS client is cached right now, with no retry of its own; lastTxIdRetryer and
    // handleRtsUpToDateTimeout call this.
    return cachedHsGwClient.get().lastTxId();
  }

  @Override
  public Reservation claimWriteReservation() {
    return writeReservationDispenser.claimReservation();
  }

  /**
   * Only a value that is a Reservation counts. A missing key, a null value or any other type gives
   * empty, and write then claims its own reservation.
   */
  private Optional<Reservation> extractReservation(Map<String, Object> options) {
    if (options != null && options.get("writeReservation") instanceof Reservation) {
      return Optional.of((Reservation) options.get("writeReservation"));
    }
    return Optional.empty();
  }

  @Override
  public String openBranch() {
    // Try-with-resources claims a reservation and closes it once the branch call returns or
    // throws; mergeBranch and closeBranch use the same pattern.
    try (Reservation reservation = writeReservationDispenser.claimReservation()) {
      return openBranch(reservation);
    }
  }

  @Override
  public String openBranch(Reservation reservation) {
    // The reservation is validated before any HS call, so an invalid one fails, is counted as a
    // failed branch creation and goes through buildWriteError. Each retry attempt reads the cached
    // client again and sends the highest tx id seen so far.
    Stopwatch sw = StopwatchImpl.createStarted();
    String branchIdKey = "branchId";
    try {
      validateReservation(reservation);
      WriteResult result = branchOpRetryer.call(
          () -> {
            String branchID = cachedHsGwClient.get().openBranch(lastHsTxIdSeen.get());
            return new WriteResult(ImmutableMap.of(branchIdKey, branchID));
          });
      MetricsCollector.createBranchCnt.inc();
      MetricsCollector.createBranchSec.inc(sw.elapsedSec());
      return (String) result.get(branchIdKey);
    } catch (Exception e) {
      MetricsCollector.createBranchFailedCnt.inc();
      MetricsCollector.createBranchFailedSec.inc(sw.elapsedSec());
      throw buildWriteError(e);
    }
  }

  @Override
  public WriteResult mergeBranch(String branchId) {
    try (Reservation reservation = writeReservationDispenser.claimReservation()) {
      return mergeBranch(branchId, reservation);
    }
  }

  @Override
  public WriteResult mergeBranch(String branchId, Reservation reservation) {
    Stopwatch sw = StopwatchImpl.createStarted();
    try {
      validateReservation(reservation);
      // The tx id is recorded inside the retried lambda, so only a successful attempt updates both
      // the user context and lastHsTxIdSeen.
      WriteResult result = branchOpRetryer.call(
          () -> {
            long txId = cachedHsGwClient.get().mergeBranch(branchId);
            updateCachedLastTxId(txId);
            return new WriteResult(ImmutableMap.of("txId", txId));
          });
      MetricsCollector.mergeBranchCnt.inc();
      MetricsCollector.mergeBranchSec.inc(sw.elapsedSec());
      return result;
    } catch (Exception e) {
      MetricsCollector.mergeBranchFailedCnt.inc();
      MetricsCollector.mergeBranchFailedSec.inc(sw.elapsedSec());
      throw buildWriteError(e);
    }
  }

  @Override
  public WriteResult closeBranch(String branchId) {
    try (Reservation reservation = writeReservationDispenser.claimReservation()) {
      return closeBranch(branchId, reservation);
    }
  }

  @Override
  public WriteResult closeBranch(String branchId, Reservation reservation) {
    // Same flow as mergeBranch, but it records no branch metrics.
    try {
      validateReservation(reservation);
      return branchOpRetryer.call(
          () -> {
            long txId = cachedHsGwClient.get().closeBranch(branchId);
            updateCachedLastTxId(txId);
            return new WriteResult(ImmutableMap.of("txId", txId));
          });
    } catch (Exception e) {
      throw buildWriteError(e);
    }
  }

  @Override
  public WriteResult write(TxData txDataContent) {
    // The claimed reservation is passed in under writeReservation, so the two-argument write finds
    // it through extractReservation and does not claim a second one; try-with-resources closes it
    // here.
    try (Reservation reservation = this.writeReservationDispenser.claimReservation()) {
      return write(txDataContent, ImmutableMap.of("writeReservation", reservation));
    }
  }

  @Override
  public WriteResult write(TxData txDataContent, Map<String, Object> txDataOptions) {
    Stopwatch sw = StopwatchImpl.createStarted();
    boolean reservationCreated = false;
    Reservation reservation = null;
    try {
      // Apply the namespace modifier to the written data
      if (namespaceModifier.get() != null) {
        TxDataNamepaceModifyingWalker walker = new TxDataNamepaceModifyingWalker(namespaceModifier.get());
        txDataContent = walker.walk(txDataContent);
      }

      // If no write ID is provided, generate one
      if (txDataOptions == null) {
        txDataOptions = ImmutableMap.of(WRITE_ID_KEY, ULID.randomBinary());
      } else {
        // Copy the map to an editable map implementation in case the given map is immutable.
        txDataOptions = new HashMap<>(txDataOptions);
        txDataOptions.putIfAbsent(WRITE_ID_KEY, ULID.randomBinary());
      }

      Optional<Reservation> optReservation = extractReservation(txDataOptions);
      if (optReservation.isPresent()) {
        reservation = optReservation.get();
      } else {
        reservation = writeReservationDispenser.claimReservation();
        reservationCreated = true;
      }
      validateReservation(reservation);
      return write0(txDataContent, txDataOptions, "write");
    } catch (AdsException e) {
      if (e.isRetryable()) {
        MetricsCollector.writeRetryFailedCnt.inc();
      }
      MetricsCollector.writeFailedCnt.inc();
      MetricsCollector.writeFailedSec.inc(sw.elapsedSec());
      throw e;
    } finally {
      if (reservationCreated) {
        reservation.close();
      }
      MetricsCollector.writeCnt.inc();
      MetricsCollector.writeSec.inc(sw.elapsedSec());
    }
  }

  /**
   * A null reservation becomes an AdsException here; anything else is checked by its own
   * validate().
   */
  private static void validateReservation(Reservation reservation) {
    if (reservation == null) {
      throw AdsExceptionBuilder.builder()
      .code("APNX-3-1000-0A7")
      .message("Reservation is null")
      .build();
    }
    reservation.validate();
  }

  /**
   * The full options are built inside this lambda, after runWithAdditionalGroups has pushed any
   * groups, so getUserGroups in getFullTxDataOptions includes them.
   */
  private WriteResult write0(TxData txDataContent, Map<String, Object> txDataOptions, String operation) {
    return runWithAdditionalGroupsIfNeeded(
        txDataOptions,
        (Map<String, Object> effectiveTxDataOptions) -> {
          return write00(txDataContent, effectiveTxDataOptions, operation);
        }
      );
  }

  /**
   * Removing traceLevel and advisoryErrors works because the map is always a mutable copy at this
   * point: either the HashMap made in write or the LinkedHashMap from
   * runWithAdditionalGroupsIfNeeded. On an AdsException it logs the code, sends the full payload
   * to the sensitive log (except for request-too-large errors), records the error's last tx id and
   * rethrows. The span is finished in every case.
   */
  private WriteResult write00(TxData txDataContent, Map<String, Object> txDataOptions, String operation) {
    // Build the TraceLevel.  This is removed from the options before they are sent
    TraceLevel traceLevel = getTraceLevelAndRemove(txDataOptions);
    Span span = tracer.buildSpanIfEnabled("adsWrite", traceLevel)
        .withTag("operation", operation)
        .start();
    // Error codes that define errors that are expected and should only be conditionally logged
    List<String> advisoryErrorCodes = getAdvisoryErrorOptionAndRemove(txDataOptions);
    // Create the full tx data options now so they only need to be created once even if write is retried
    Map<String, Object> fullTxDataOptions = getFullTxDataOptions(txDataOptions);

    try (Scope ignored = tracer.activateSpan(span)) {
      return writeWithRetry(txDataContent, fullTxDataOptions, traceLevel);
    } catch (AdsException e) {
      LOG.info("data-server failed to " + operation + ": " + e.getCode());
      if (!(e instanceof AdsRequestTooLargeException)) {
        writeExceptionToPIILog(e, operation, txDataContent, fullTxDataOptions, advisoryErrorCodes);
      }
      // Update last Tx id before re-throwing the error
      updateCachedLastTxId(e.getLastTxId());
      throw e;
    } finally {
      span.finish();
    }
  }

  /**
   * Runs the write in idempotent mode first. If that fails with an idempotent-retryable error or a
   * connection error, the write is run once more in non-idempotent mode.
   */
  private WriteResult writeWithRetry(TxData txDataContent, Map<String, Object> fullTxDataOptions, TraceLevel traceLevel) {
    Map<String, Object> txData = ImmutableMap.of(
        "options", fullTxDataOptions,
        QUERY_DATA_KEY, txDataContent);

    // Try write with idempotent settings before using non-idempotent settings if retryable errors were encountered
    try {
      try {
        return executeWrite(txData, true, traceLevel);
      } catch (Exception e) {
        if (isRetryableIdempotentError(e) || isRetryableNonIdempotentError(e)) {
          LOG.warn("Idempotent request failure - retrying on next gateway.");
          return executeWrite(txData, false, traceLevel);
        } else {
          throw e;
        }
      }
    } catch (Exception e) {
      throw buildWriteError(e, txData);
    }
  }

  /**
   * Writes only when the sensitive logger has error level enabled. Codes listed as advisory are
   * logged under a banner with just the message; all other codes are logged with the full
   * exception.
   */
  private void writeExceptionToPIILog(AdsException e, String operation, TxData txDataContent, Map<String, Object> fullTxDataOptions,
      List<String> advisoryErrorCodes) {
    if (SENSITIVE_LOG.isErrorEnabled()) {
      if (advisoryErrorCodes.contains(e.getCode())) {
        SENSITIVE_LOG.info("********* THIS IS AN ADVISORY ERROR MESSAGE INDICATING THAT THE ERROR WAS EXPECTED *********\n\t" +
            "data-server failed to " + operation + ". txDataContent: " + txDataContent + ", txDataOptions: " + fullTxDataOptions +
            ", errorMessage: " + e.getMessage());
      } else {
        SENSITIVE_LOG.info("data-server failed to " + operation + ". txDataContent: " + txDataContent + ", txDataOptions: " + fullTxDataOptions, e);
      }
    }
  }

  /**
   * Builds exactly five keys, so other caller options such as writeReservation are not forwarded
   * to HS. Guava's ImmutableMap rejects null values; writeId is always present when called through
   * write(), and branchId falls back to a default.
   */
  private Map<String, Object> getFullTxDataOptions(Map<String, Object> txDataOptions) {
    ImmutableMap.Builder<String, Object> optionsBuilder = ImmutableMap.<String, Object>builder()
        .put("user", userContextProvider.getUserId())
        .put("username", userContextProvider.getUsername())
        .put("branchId", extractBranchIdFromOptions(txDataOptions))
        .put("groups", getUserGroups())
        .put(WRITE_ID_KEY, txDataOptions.get(WRITE_ID_KEY));
    return optionsBuilder.build();
  }

  /**
   * The lambda reads the cached HS client on every retry attempt. The tx id is cached only after
   * the retryer returns a result.
   */
  private WriteResult executeWrite(Map<String, Object> txData, boolean catchIdempotentErrors, TraceLevel traceLevel) throws ExecutionException, RetryException {
    WriteResult result = writeRetryer.call(() ->
      cachedHsGwClient.get().write(txData,
        catchIdempotentErrors,
        new CodecMetrics(true,
          MetricsCollector.hsSerializationSec,
          MetricsCollector.hsSerializationCnt,
          MetricsCollector.hsDeserializationSec,
          MetricsCollector.hsDeserializationCnt),
        traceLevel));
    cacheTxId(result, "txId");
    return result;
  }

  private String extractBranchIdFromOptions(Map<String, Object> options) {
    // Any branchId value is turned into text with toString; without the key, the fixed default
    // "0_0_0" is sent.
    return options != null && options.containsKey("branchId") ? options.get("branchId").toString() : "0_0_0";
  }

  /**
   * The provider receives the value even when it is null, but lastHsTxIdSeen only moves up.
   * Example: seen 40 and an error carrying 35 leaves it at 40.
   */
  private void updateCachedLastTxId(Long lastTxId) {
    this.userContextProvider.updateCachedLastTxID(lastTxId);
    if (lastTxId != null) {
      lastHsTxIdSeen.getAndUpdate(prev -> Math.max(prev, lastTxId));
    }
  }

  /**
   * The cast to long requires a Long stored under the key; an Integer would throw
   * ClassCastException. Like updateCachedLastTxId, it keeps lastHsTxIdSeen at the larger value.
   */
  private void cacheTxId(Map<String, Object> result, String key) {
    if (result.containsKey(key)) {
      long txId = (long) result.get(key);
      this.userContextProvider.updateCachedLastTxID(txId);
      lastHsTxIdSeen.getAndUpdate(prev -> (prev > txId) ? prev : txId);
    }
  }

  @Override
  public QueryExecutor query(Query query) {
    return new QueryExecutorImpl(query, this);
  }

  /**
   * Works on a copy, so the caller's query is untouched; index 1 holds the options map. Paging
   * options are rejected because this method sets limit and offset itself. Example with limit
   * 2500: pages (limit 1000, offset 0), (1000, 1000), (500, 2000); it stops once the remaining
   * limit reaches 0 or a page comes back empty. The loop runs once for each subscription, since
   * Observable.create runs its lambda on subscribe.
   */
  public Observable<Map<String, Object>> streamingQuery(Query streamingQuery, Map<String, Object> topLevelOptions) {
    // convert to list to manipulate options
    Query query = Query.of();
    Collections.copy(query, streamingQuery);

    // We iterate using limit and offset, so open a new options map to allow for adding these and
    // removing paging config.
    Map<String, Object> queryOptions = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    Map<String, Object> providedOptions = (Map<String, Object>) query.get(1);
    if (providedOptions != null) {
      if (providedOptions.containsKey("cursor") || providedOptions.containsKey("offset")
          || providedOptions.containsKey("pagingConfig")) {
        throw AdsExceptionBuilder.builder()
            .code("APNX-3-1300-003")
            .message("Paging options cannot be used when streaming. " +
                "query=" + query)
            .retryable(false)
            .request(streamingQuery)
            .build();
      }
      queryOptions.putAll(providedOptions);
    }
    query.set(1, queryOptions);

    int requestedLimit = getLimit(queryOptions);
    return Observable
        .create(observer -> {
          Stopwatch sw = StopwatchImpl.createStarted();

          int numBatches = 0;
          int numItems = 0;

          try {
            int overallLimit = requestedLimit;
            long currOffset = 0;
            queryOptions.remove("offset");
            while (overallLimit > 0) {
              int batchSize = Math.min(STREAMING_QUERY_BATCH_SIZE, overallLimit);
              queryOptions.put("limit", batchSize);
              QueryResult queryResult = query0(query, topLevelOptions, null, QueryType.MATERIALIZED);
              numBatches++;
              numItems += queryResult.getData().size();
              for (Map<String, Object> resultItem : queryResult.getData()) {
                observer.onNext(resultItem);
              }

              overallLimit -= queryResult.getData().size();

              if (queryResult.getData().isEmpty()) {
                break;
              }
              currOffset += queryResult.getData().size();
              queryOptions.put("offset", currOffset);
            }
          } catch (Exception e) {
            // onError and onComplete are mutually exclusive here: the early return skips
            // onComplete, while finally still counts the stream.
            observer.onError(buildQueryError(e, streamingQuery));
            // Return so that onComplete is not reported after an error.
            MetricsCollector.streamingQueryFailedCnt.inc();
            MetricsCollector.streamingQueryFailedSec.inc(sw.elapsedSec());
            return;
          } finally {
            MetricsCollector.streamingQueryCnt.inc();
            MetricsCollector.streamingQuerySec.inc(sw.elapsedSec());
          }

          observer.onComplete();
        });
  }

  /**
   * A missing limit reads as -1 and means unlimited. Negative values, or values above the int
   * range, become Integer.MAX_VALUE; for example 250 stays 250 and 5000000000 becomes
   * Integer.MAX_VALUE. A non-Number value throws ClassCastException.
   */
  private static int getLimit(Map<String, Object> queryOptions) {
    long limit = ((Number) queryOptions.getOrDefault("limit", -1L)).longValue();
    return limit >= 0L && limit <= Integer.MAX_VALUE ? (int) limit : Integer.MAX_VALUE;
  }

  /**
   * Copies the options because query00 removes keys from them. The namespace is applied to the
   * query before execution and stripped from the result afterwards, so callers see names without
   * the modifier.
   */
  QueryResult query0(Query partialQueryData, Map<String, Object> topLevelOptions, Consumer<Map<String, Object>> observer, QueryType queryType) {
    if (topLevelOptions != null) { // Copy the map to an editable implementation in case the given map is immutable.
      topLevelOptions = new HashMap<>(topLevelOptions);
    }

    Query queryToExecute;
    if (namespaceModifier.get() != null) {
      // Namespace the query
      QueryNamepaceModifyingWalker walker = new QueryNamepaceModifyingWalker(namespaceModifier.get());
      queryToExecute = walker.walk(partialQueryData);
    } else {
      queryToExecute = partialQueryData;
    }

    QueryResult result = runWithAdditionalGroupsIfNeeded(
      topLevelOptions,
      (Map<String, Object> effectiveTopLevelOptions) -> {
      return query00(queryToExecute, effectiveTopLevelOptions, observer, queryType);
      });

    if (namespaceModifier.get() != null) {
      // De-namespace the query
      NamespaceModifyingQueryResultWalker walker = new NamespaceModifyingQueryResultWalker(namespaceModifier.get());
      return walker.walk(result);
    }
    return result;
  }

  /**
   * Option precedence: user, username and groups come first, and buildKeepingLast lets caller
   * values with the same key replace them; null caller values are skipped. Defaults for
   * ensureTxId, locale and querySource are added only when the caller gave none. Example: a caller
   * passing {locale: null} adds no default (the key is present), the null is skipped, and the
   * query fails with AdsUserInputException. A non-null observer marks a streaming query, so the
   * streaming counters are updated as well.
   */
  private QueryResult query00(Query partialQueryData, Map<String, Object> topLevelOptions, Consumer<Map<String, Object>> observer, QueryType queryType) {
    Stopwatch sw = StopwatchImpl.createStarted();

    // Build the TraceLevel and Span
    TraceLevel traceLevel = getTraceLevelAndRemove(topLevelOptions);
    Span querySpan = tracer.buildSpanIfEnabled("adsQuery", traceLevel).start();

    // Use the query uuid from the options, or generate a random one
    String queryUuid = getQueryUuidAndRemove(topLevelOptions);
    querySpan.setTag("queryUuid", queryUuid);

    try (Scope ignored = tracer.activateSpan(querySpan)) {
      Span processRequestSpan = tracer.buildSpan("processQueryRequest").start();

      ImmutableMap.Builder<Object, Object> optionsBuilder = ImmutableMap.<Object, Object>builder()
          .put("user", userContextProvider.getUserId())
          .put("username", userContextProvider.getUsername())
          .put("groups", getUserGroups());

      if (topLevelOptions != null) {
        topLevelOptions.forEach((key, value) -> { if (value != null) optionsBuilder.put(key, value); });
      }

      boolean isEnsureTxIdPassedInExplicitly = true;

      if (topLevelOptions == null || !topLevelOptions.containsKey("ensureTxId")) {
        getAndPutImplicitEnsureTxId(partialQueryData, optionsBuilder);
        isEnsureTxIdPassedInExplicitly = false;
      }

      if (topLevelOptions == null || !topLevelOptions.containsKey("locale")) {
        optionsBuilder.put("locale", userContextProvider.getLocale().toString());
      }

      if (topLevelOptions == null
              || !topLevelOptions.containsKey("querySource")
              || topLevelOptions.get("querySource") == null) {
        optionsBuilder.put("querySource", this.defaultQuerySource);
      }

      ImmutableMap<Object, Object> options = optionsBuilder.buildKeepingLast();

      if (options.get("locale") == null) {
        throw new AdsUserInputException(
            ImmutableMap.<String, Object>builder()
            .put("code", "APNX-3-1300-001")
            .put("message", "Locale must be specified in top level options")
            .build()
            );
      }

      List<Object> queryData = ImmutableList.of(options, partialQueryData);

      processRequestSpan.finish();
      // Sends the two-element list [options, query]; handleRtsUpToDateTimeout relies on this order
      // when it reads the options back.
      Map<String, Object> queryResultMap = queryEnsureTx(queryData, isEnsureTxIdPassedInExplicitly, userContextProvider, queryUuid, observer, traceLevel, queryType);

      Span processResponseSpan = tracer.buildSpan("processQueryResponse").start();

      QueryResult queryResult = new QueryResult(queryResultMap);
      userContextProvider.updateCachedLastTxID(queryResult.getLastTxId());

      processResponseSpan.finish();

      return queryResult;
    } catch (AdsException e) {
      if (e.isRetryable()) {
        MetricsCollector.queryRetryFailedCnt.inc();
      }
      MetricsCollector.queryFailedCnt.inc();
      MetricsCollector.queryFailedSec.inc(sw.elapsedSec());

      if (observer != null) {
        MetricsCollector.streamingQueryFailedCnt.inc();
        MetricsCollector.streamingQueryFailedSec.inc(sw.elapsedSec());
      }
      this.userContextProvider.updateCachedLastTxID(e.getLastTxId());

      throw e;
    } finally {
      MetricsCollector.queryCnt.inc();
      MetricsCollector.querySec.inc(sw.elapsedSec());
      if (observer != null) {
        MetricsCollector.streamingQueryCnt.inc();
        MetricsCollector.streamingQuerySec.inc(sw.elapsedSec());
      }
      querySpan.finish();
    }
  }

  /**
   * -1 from the provider means no cached value for the user. In that case the current tx id is
   * fetched from the cached HS client with retries, and a failure is reported as a query error.
   */
  private void getAndPutImplicitEnsureTxId(List<Object> partialQueryData, ImmutableMap.Builder<Object, Object> optionsBuilder) {
    // If no ensureTxId was passed in explicitly, we'll use the most recent one for the user
    long lastTxId = userContextProvider.getLastTxId();
    // If the user somehow doesn't have a cached tx id, we need to retrieve the current tx id
    // directly from HS
    if (lastTxId == -1) {
      try {
        lastTxId = lastTxIdRetryer.call(this::lastTxId);
      } catch (Exception e) {
        LOG.error("Could not retrieve the last tx id from HS to use for the consistent ensureTxId value", e);
        throw buildQueryError(e, partialQueryData);
      }
    }
    optionsBuilder.put("ensureTxId", lastTxId);
  }

  /**
   * Removes the option so it is not sent to the server. A value of another type throws
   * ClassCastException; a null map, or no key, gives null.
   */
  private TraceLevel getTraceLevelAndRemove(Map<String, Object> topLevelOptions) {
    if (topLevelOptions != null && topLevelOptions.containsKey("traceLevel")) {
      return (TraceLevel) topLevelOptions.remove("traceLevel");
    } else {
      return null;
    }
  }

  /**
   * The supplied id may be any type and is converted with toString; without it, a random UUID is
   * used. The result tags the span and appears in failure logs.
   */
  private String getQueryUuidAndRemove(Map<String, Object> topLevelOptions) {
    if (topLevelOptions != null && topLevelOptions.containsKey("queryUuid")) {
      return topLevelOptions.remove("queryUuid").toString();
    } else {
      return UUID.randomUUID().toString();
    }
  }

  /**
   * Extract from the given options error codes that are expected to occur but should only be logged if there is higher logging.
   *
   * @param topLevelOptions options
   * @return a list of error codes defined in the options and removed from the provided options
   */
  private List<String> getAdvisoryErrorOptionAndRemove(Map<String, Object> topLevelOptions) {
    if (topLevelOptions != null &&  topLevelOptions.containsKey("advisoryErrors")) {
      Object advisoryErrorCodes = topLevelOptions.remove("advisoryErrors");
      if (!(advisoryErrorCodes instanceof List)) {
        return ImmutableList.of();
      }
      return ((List<?>) advisoryErrorCodes).stream().map(Object::toString).collect(Collectors.toList());
    } else {
      return ImmutableList.of();
    }
  }

  @VisibleForTesting
  Map<String, Object> queryEnsureTx(List<Object> queryData, boolean isEnsureTxIdPassedInExplicitly,
      UserContextProvider userContextProvider, String queryUuid, Consumer<Map<String, Object>> observer, TraceLevel traceLevel, QueryType queryType) {
    long start = System.currentTimeMillis();
    try {
      return queryRetryer.call(() ->
          rtsConnectionStrategy.getExecutor().withContext(queryData).execute(rts ->
              rts.query(queryData,
                        queryUuid,
                        new CodecMetrics(true,
                                         MetricsCollector.rtsSerializationSec,
                                         MetricsCollector.rtsSerializationCnt,
                                         MetricsCollector.rtsDeserializationSec,
                                         MetricsCollector.rtsDeserializationCnt),
                        observer,
                        traceLevel,
                        queryType)
          )
      );
    } catch (Exception e) {
      AdsException queryError = buildQueryError(e, queryData);
      if (IS_RTS_NOT_UP_TO_DATE_ERROR.apply(queryError)) {
        return handleRtsUpToDateTimeout(queryData, isEnsureTxIdPassedInExplicitly, userContextProvider, queryUuid, start, observer, traceLevel, queryType, queryError);
      }
      LOG.info(String.format("Failed to query data-server. queryUuid: %s", queryUuid) + queryError.getCode());
      String queryJson;
      try {
        Gson gson = QueryGsonBuilder.createGson();
        queryJson = gson.toJson(queryData);
      } catch (Exception ignored) {
        SENSITIVE_LOG.error("Unable to convert query to json. Logging the raw query instead");
        queryJson = queryData.toString();
      }
      SENSITIVE_LOG.info(String.format("Failed to query data-server. queryUuid: %s queryData: %s", queryUuid, queryJson), queryError);
      throw queryError;
    }
  }
  /**
   * Example with ensureTxId 120 and HS reporting 100: the requested id is ahead of HS, so a cached
   * user value above 100 is reset. An explicit ensureTxId then fails; an implicit one is retried
   * once, without retries, after removing ensureTxId. If ensureTxId were 90, which is at or below
   * 100, the original error is thrown. The debug log uses integer division, so 2500 ms shows as 2
   * sec.
   */
  private Map<String, Object> handleRtsUpToDateTimeout(List<Object> queryData, boolean isEnsureTxIdPassedInExplicitly, UserContextProvider userContextProvider, String queryUuid, long startMs, Consumer<Map<String, Object>> observer, TraceLevel traceLevel, QueryType queryType, AdsException e) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("RTS is not up-to-date after waiting for " + (System.currentTimeMillis() - startMs) / 1_000 + " sec: " + e.getMessage());
    }
    if (isEnsureTxIdPassedInExplicitly) {
      MetricsCollector.queryEnsureTxIdFailedCnt.inc();
    }
    long lastTxIdFromHs;
    try {
      lastTxIdFromHs = lastTxId();
    } catch (Exception e1) {
      LOG.error("Could not retrieve the last tx id from HS to retry query", e1);
      throw buildQueryError(e, queryData);
    }
    @SuppressWarnings("unchecked")
    Map<String, Object> options = (Map<String, Object>) queryData.get(0);
    long ensureTxId = ((Long) options.get("ensureTxId"));
    if (ensureTxId <= lastTxIdFromHs) {
      throw buildQueryError(e, queryData);
    }
    long cachedLastTxId = userContextProvider.getLastTxId();
    long userId = userContextProvider.getUserId();
    if (cachedLastTxId > lastTxIdFromHs) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("The cached lastTxId ["
            + cachedLastTxId
            + "] for the user ["
            + userId
            + "] is greater than the last tx id in the HS ["
            + lastTxIdFromHs
            + "]. Clearing the cached value.");
      }
      userContextProvider.resetLastTxId();
    }
    if (isEnsureTxIdPassedInExplicitly) {
      throw buildQueryError(e, queryData);
    }
    LOG.warn("The query was executed with ensureTxId=" + ensureTxId + " (using the cached lastTxId of the user [" + userId
        + "]), but that value is greater than the last tx id in the HS ["
        + lastTxIdFromHs
        + "]. Retrying the query without ensureTxId.");
    Map<String, Object> newOptions = new LinkedHashMap<>(options);
    newOptions.remove("ensureTxId");
    List<Object> queryToExecute = ImmutableList.of(newOptions, queryData.get(1));
    try {
      return rtsConnectionStrategy.getExecutor().withContext(queryToExecute).execute(rts ->
              rts.query(queryToExecute,
                  queryUuid,
                  new CodecMetrics(true,
                      MetricsCollector.rtsSerializationSec,
                      MetricsCollector.rtsSerializationCnt,
                      MetricsCollector.rtsDeserializationSec,
                      MetricsCollector.rtsDeserializationCnt),
                  observer,
                  traceLevel,
                  queryType)
          );
    } catch (Exception e1) {
      throw buildQueryError(e1, queryData);
    }
  }

  @VisibleForTesting
  public Map<String, Object> executeInClient(Function<RtsGwClient, Map<String, Object>> fn) {
    return rtsConnectionStrategy.getExecutor().execute(fn);
  }

  /**
   * Walks the whole cause chain and returns the first AdsException unchanged, recording its last
   * tx id. When none is found, it wraps e in a generic error.
   */
  private AdsException buildWriteError(Exception e) {
    Throwable cause = e;
    while (cause != null) {
      if (cause instanceof AdsException) {
        updateCachedLastTxId(((AdsException) cause).getLastTxId());
        return (AdsException) cause;
      }
      cause = cause.getCause();
    }
    return AdsExceptionBuilder.builder()
        .code("APNX-3-0300-000")
        .message("Unexpected error when trying to execute a request")
        .cause(e)
        .build();
  }

  /**
   * Checks only e and its direct cause. It rebuilds a new exception with the found info and the
   * found exception's own cause, and attaches the request; it does not record the tx id.
   */
  private AdsException buildWriteError(Exception e, Map<String, Object> txData) {
    AdsException adsException;
    if (e instanceof AdsException) {
      adsException = (AdsException) e;
    } else if (e.getCause() instanceof AdsException) {
      adsException = (AdsException) e.getCause();
    } else {
      return AdsExceptionBuilder.builder()
          .code("APNX-3-0300-004")
          .message("Unexpected error when trying to execute write request")
          .cause(e)
          .request(txData)
          .build();
    }
    return AdsExceptionBuilder.builder()
        .info(adsException.getInfo())
        .cause(adsException.getCause())
        .request(txData)
        .build();
  }

  /**
   * Same shape as the two-argument buildWriteError, with its own generic code for failures that
   * are not ADS errors.
   */
  private AdsException buildQueryError(Exception e, Object queryData) {
    AdsException adsException;
    if (e instanceof AdsException) {
      adsException = (AdsException) e;
    } else if (e.getCause() instanceof AdsException) {
      adsException = (AdsException) e.getCause();
    } else {
      return AdsExceptionBuilder.builder()
          .code("APNX-3-0300-002")
          .message("Unexpected error when trying to execute query")
          .cause(e)
          .request(queryData)
          .build();
    }
    return AdsExceptionBuilder.builder()
        .info(adsException.getInfo())
        .cause(adsException.getCause())
        .request(queryData)
        .build();
  }

  /**
   * Attaches the table as the request only when an AdsException is found; the generic case instead
   * puts the row count in the message.
   */
  private AdsException buildShouldLoadError(Exception e, TableRef table, int remainingRowsToLoad) {
    AdsException adsException;
    if (e instanceof AdsException) {
      adsException = (AdsException) e;
    } else if (e.getCause() instanceof AdsException) {
      adsException = (AdsException) e.getCause();
    } else {
      return AdsExceptionBuilder.builder()
          .code("APNX-3-0300-006")
          .message("Unexpected error when trying to execute shouldLoad request for ["
                + remainingRowsToLoad + "] rows.")
          .cause(e)
          .build();
    }
    return AdsExceptionBuilder.builder()
        .info(adsException.getInfo())
        .cause(adsException.getCause())
        .request(table)
        .build();
  }

  /**
   * Looks only at the exception and its direct cause, unlike isRetryableNonIdempotentError.
   */
  private boolean isRetryableIdempotentError(Exception e) {
    return e instanceof RetryIdempotentRequestException || e.getCause() instanceof RetryIdempotentRequestException;
  }

  /**
   * Scans the whole cause chain for connection-level failures from java.net and Apache HttpClient.
   */
  private boolean isRetryableNonIdempotentError(Exception e) {
    Throwable cause = e;
    while(cause != null) {
      if (cause instanceof HttpHostConnectException
          || cause instanceof UnknownHostException
          || cause instanceof NoRouteToHostException
          || cause instanceof PortUnreachableException
          || cause instanceof NoHttpResponseException) {
        return true;
      }
      cause = cause.getCause();
    }
    return false;
  }

  @VisibleForTesting
  public void resetLastTxIdSeen() {
    this.lastHsTxIdSeen.set(0);
  }

  @VisibleForTesting
  public void disableRetryForQueries() {
    this.queryRetryer.disable();
  }

  @VisibleForTesting
  public void disableRetryForWrites() {
    this.writeRetryer.disable();
  }

  @VisibleForTesting
  public void enableRetryForQueries() {
    this.queryRetryer.enable();
  }

  @VisibleForTesting
  public void enableRetryForWrites() {
    this.writeRetryer.enable();
  }

  @Override
  public Map<String, Double> getMetrics() {
    return MetricsCollector.collect();
  }

  @Override
  public Iterator<DataServerProductMetrics.PerTableMetricsRow> getPerTableProductMetrics() {
    return productMetricsCollector.getPerTableProductMetrics();
  }

  @Override
  public Map<String, Double> getSystemProductMetrics() {
    return productMetricsCollector.getSystemProductMetrics();
  }

  @Override
  public ShouldLoadResult shouldLoad(TableRef table, int remainingRowsToLoad) {
    try {
      return shouldLoadRetryer.call(() -> cachedHsGwClient.get().shouldLoad(table, remainingRowsToLoad));
    } catch (Exception e) {
      throw buildShouldLoadError(e, table, remainingRowsToLoad);
    }
  }

  @Override
  public String getUserFilterParentJson() {
    // Makes a single call to the cached HS client, with no retry.
    return cachedHsGwClient.get().getUserFilterData("parent");
  }

  @Override
  public String getUserFilterChildJson() {
    return cachedHsGwClient.get().getUserFilterData("child");
  }

  @Override
  public void registerForeignDatabases(List<String> names) {
    // do nothing
    return;
  }

  @Override
  public void registerAllForeignDatabases() {
    return;
  }

  /**
   * Clear this classes use of metrics.
   */
  public void clearMetrics() {
    MetricsCollector.clear();
  }

  @Override
  public void close() {
    hsGwClients.parallelStream().forEach(ComponentClient::close);
    rtsGwClients.parallelStream().forEach(ComponentClient::close);
  }

  public AliasResolver getAliasResolver() {
    return this.aliasResolver;
  }

  @Override
  public String getNamespaceModifier() {
    return namespaceModifier.get();
  }

  @Override
  public void setNamespaceModifier(String value) {
    this.namespaceModifier.set(value);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("rtsGwClients", this.rtsGwClients)
        .add("hsGwClients", this.hsGwClients)
        .toString();
  }

  /**
   * Counters are registered with the Prometheus default registry when the class loads, and class
   * loading happens only once per class loader, so each name is registered once.
   */
  static final class MetricsCollector {
    // Names should have a suffix describing the unit, in plural form
    // Names should have a single “total” suffix for counters.
    private static final String NAMESPACE = "ads";
    private static final String SUBSYSTEM = "dataclient";
    private static final String TOTAL = "_total";
    private static final String SECONDS_TOTAL = "_seconds_total";
    private static final String FAILED_TOTAL = "_failed_total";
    private static final String FAILED_SECONDS_TOTAL = "_failed_seconds_total";
    private static final String BATCHES_TOTAL = "_batches_total";
    private static final String ITEMS_TOTAL = "_items_total";
    static final Counter writeCnt = buildCounter("write" + TOTAL, "Total number of write operations performed");
    private static final Counter writeSec = buildCounter("write" + SECONDS_TOTAL, "Time elapsed(s) for all write operations");
    static final Counter writeFailedCnt = buildCounter("write" + FAILED_TOTAL, "Total number of write operations that have failed");
    private static final Counter writeFailedSec = buildCounter("write" + FAILED_SECONDS_TOTAL, "Time elapsed(s) for all failed write operations");
    static final Counter queryCnt = buildCounter("query" + TOTAL, "Total number of queries performed");
    private static final Counter querySec = buildCounter("query" + SECONDS_TOTAL, "Time elapsed(s) for all queries");
    static final Counter queryFailedCnt = buildCounter("query" + FAILED_TOTAL, "Total number of queries that have failed");
    private static final Counter queryFailedSec = buildCounter("query" + FAILED_SECONDS_TOTAL, "Time elapsed(s) for all failed queries");
    static final Counter streamingQueryCnt = buildCounter("streaming_query" + TOTAL, "Total number of streaming queries");
    private static final Counter streamingQuerySec =
        buildCounter("streaming_query" + SECONDS_TOTAL, "Time elapsed (s) executing streaming queries");
    static final Counter streamingQueryFailedCnt = buildCounter("streaming_query" + FAILED_TOTAL, "Total number of failed streaming queries");
    private static final Counter streamingQueryFailedSec =
        buildCounter("streaming_query" + FAILED_SECONDS_TOTAL, "Time elapsed (s) for failed streaming queries");
    private static final Counter hsSerializationSec = buildCounter("hs_client_serialize" + SECONDS_TOTAL, "Time elapsed (s) serialization for hs");
    private static final Counter hsSerializationCnt = buildCounter("hs_client_serialize" + TOTAL, "Total number of requests serialized for hs");
    private static final Counter hsDeserializationSec = buildCounter("hs_client_deserialize" + SECONDS_TOTAL, "Time elapsed (s) deserialization for hs");
    private static final Counter hsDeserializationCnt =
        buildCounter("hs_client_deserialize" + TOTAL, "Total number of responses deserialized for hs");
    private static final Counter rtsSerializationSec = buildCounter("rts_client_serialize" + SECONDS_TOTAL, "Time elapsed (s) serialization for rts");
    private static final Counter rtsSerializationCnt = buildCounter("rts_client_serialize" + TOTAL, "Total number of requests serialized for rts");
    private static final Counter rtsDeserializationSec =
        buildCounter("rts_client_deserialize" + SECONDS_TOTAL, "Time elapsed (s) deserialization for rts");
    private static final Counter rtsDeserializationCnt =
        buildCounter("rts_client_deserialize" + TOTAL, "Total number of responses deserialized for rts");
    private static final Counter createBranchCnt = buildCounter("create_branch" + TOTAL, "Total number of branches created");
    private static final Counter createBranchSec = buildCounter("create_branch" + SECONDS_TOTAL, "Time elapsed(s) creating branches");
    private static final Counter createBranchFailedCnt = buildCounter("create_branch" + FAILED_TOTAL, "Total number of branches that failed to be created");
    private static final Counter createBranchFailedSec = buildCounter("create_branch" + FAILED_SECONDS_TOTAL, "Time elapsed(s) for all branch creation failures");
    private static final Counter mergeBranchCnt = buildCounter("merge_branch" + TOTAL, "Total number of branches merged");
    private static final Counter mergeBranchSec = buildCounter("merge_branch" + SECONDS_TOTAL, "Time elapsed(s) merging branches");
    private static final Counter mergeBranchFailedCnt = buildCounter("merge_branch" + FAILED_TOTAL, "Total number of branches that have failed to merge");
    private static final Counter mergeBranchFailedSec = buildCounter("merge_branch" + FAILED_SECONDS_TOTAL, "Time elapsed(s) for all branch merge failures");
    private static final Counter queryRetryFailedCnt = buildCounter("query_retry" + FAILED_TOTAL, "Total number of queries that have failed after retrying");
    private static final Counter writeRetryFailedCnt = buildCounter("write_retry" + FAILED_TOTAL, "Total number of writes that have failed after retrying");
    private static final Counter queryEnsureTxIdFailedCnt =
        buildCounter("query_ensure_tx_id" + FAILED_TOTAL, "Total number of ensureTxId queries that have failed after retrying");
    public static final Counter dedicatedClientWaitTimeSec = buildCounter("dedicated_client_wait_time" + SECONDS_TOTAL, "Total elapsed(s) for client wait time in a dedicated RTS routing model");
    public static final Counter reservationClaimCnt = buildCounter("reservation_claim" + TOTAL, "Total number of reservations successfully claimed");
    public static final Counter reservationClosedCnt = buildCounter("reservation_close" + TOTAL, "Total number of reservations closed via .close()");
    public static final Counter reservationTimeoutCnt = buildCounter("reservation_timeout" + TOTAL, "Total number of reservation claim attempts that timed out");
    public static final Counter reservationAbandonedCnt = buildCounter("reservation_abandoned" + TOTAL, "Total number of reservations closed due to abandonment");
    public static final Counter reservationOpenSec = buildCounter("reservation_open" + SECONDS_TOTAL, "Total elapsed(s) lifetime of closed reservations");
    public static final Counter reservationWaitSec = buildCounter("reservation_wait" + SECONDS_TOTAL, "Total elapsed(s) waiting for reservations to become available");

    // To add a new metric to this class, add a new Counter and add that Counter to children
    private static final List<Counter> children =
        Lists.newArrayList(writeCnt
                , writeSec
                , writeFailedCnt
                , writeFailedSec

                , queryCnt
                , querySec
                , queryFailedCnt
                , queryFailedSec

                , streamingQueryCnt
                , streamingQuerySec
                , streamingQueryFailedCnt
                , streamingQueryFailedSec

                , hsSerializationSec
                , hsSerializationCnt
                , hsDeserializationSec
                , hsDeserializationCnt
                , rtsSerializationSec
                , rtsSerializationCnt
                , rtsDeserializationSec
                , rtsDeserializationCnt

                , createBranchCnt
                , createBranchSec
                , mergeBranchCnt
                , mergeBranchSec

                , mergeBranchFailedCnt
                , mergeBranchFailedSec
                , queryRetryFailedCnt
                , writeRetryFailedCnt
                , queryEnsureTxIdFailedCnt
                , createBranchFailedCnt
                , createBranchFailedSec
                , dedicatedClientWaitTimeSec
                , reservationClaimCnt
                , reservationClosedCnt
                , reservationTimeoutCnt
                , reservationAbandonedCnt
                , reservationOpenSec
                , reservationWaitSec);
    /**
     * Parallel to children by index; collect pairs the two lists position by position.
     */
    private static final List<String> childrenName = children.stream()
        .map(c -> c.describe().get(0).name)
        .collect(Collectors.toList());

    /**
     * Collectors.toMap throws on duplicate keys, so every counter in children needs a unique name.
     */
    private static final Map<String, Counter> NAME_TO_COUNTER =
        children.stream().collect(Collectors.toMap(c -> c.describe().get(0).name, Function.identity()));

    /**
     * Builds the name from namespace, subsystem, the function's name and a suffix, and looks it up
     * among the described names. It returns null when no counter matches.
     */
    private static Counter getClientFnMetric(ClientTxFunction function, String suffix) {
      return NAME_TO_COUNTER.get(NAMESPACE + "_" + SUBSYSTEM + "_" + function.getName() + suffix);
    }

    // Returns an ordered hashmap of metric names to its value
    public static Map<String, Double> collect() {
      // Synchronizing on children keeps a snapshot from interleaving with clear. The LinkedHashMap
      // keeps the children order.
      synchronized (children) {
        Map<String, Double> collected = Maps.newLinkedHashMap();

        for (int i = 0; i < children.size(); i++) {
          collected.put(childrenName.get(i), children.get(i).get());
        }
        return collected;
      }
    }

    /**
     * Prometheus prefixes the name with namespace and subsystem, so "write_total" is registered as
     * "ads_dataclient_write_total".
     */
    private static Counter buildCounter(String name, String help) {
      return Counter.build(name, help).namespace(NAMESPACE).subsystem(SUBSYSTEM).register();
    }

    /**
     * Resets every listed counter, holding the same lock as collect.
     */
    private static void clear() {
      synchronized (children) {
        children.forEach(Counter::clear);
      }
    }
  }
}
