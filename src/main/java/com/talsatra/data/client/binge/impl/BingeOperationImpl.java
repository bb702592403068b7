/*
 * Runs one binge, identified by a numeric id, against a list of gateway clients. loadData and
 * loadDataComplete go to the first client, while getResult polls all of the clients in turn.
 * getResult returns a future at once and does the polling on a shared thread pool. An attempt
 * whose result still has txId Long.MIN_VALUE, which BingeResultImpl sets until the binge has
 * failed or completed, counts as pending and is retried.
 */
package com.talsatra.data.client.binge.impl;

import com.talsatra.ads.core.retry.RetryException;
import com.talsatra.ads.core.retry.Retryer;
import com.talsatra.ads.core.retry.RetryerBuilder;
import com.talsatra.ads.core.retry.StopStrategies;
import com.talsatra.ads.core.retry.WaitStrategies;
import com.talsatra.data.client.AdsException;
import com.talsatra.data.client.DataClientConfig;
import com.talsatra.data.client.binge.api.BingeOperation;
import com.talsatra.data.client.binge.api.BingeResult;
import com.talsatra.data.client.binge.api.Column;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class BingeOperationImpl implements BingeOperation {

  private final BingeGwClient bingeGwClient;
  private final Iterator<BingeGwClient> gwClientIterator;
  private final long bingeId;

  private Retryer<BingeResult> statusRetryer; // retryer instance used to retry getResult requests in binge

  private static final String BINGE_THREAD_NAME_FORMAT = "ads-binge-%d";

  /**
   * Static, so every instance shares one cached pool whose threads are named from the ads-binge-%d
   * format.
   */
  private static final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat(BINGE_THREAD_NAME_FORMAT).build());

  public BingeOperationImpl(List<BingeGwClient> bingeGwClients, long bingeId, DataClientConfig config) {
    // An empty client list throws IndexOutOfBoundsException here.
    this.bingeGwClient = bingeGwClients.get(0);
    // Endless round-robin shared by this instance's polling tasks; with clients A, B, C the
    // attempts go A, B, C, A, and so on.
    this.gwClientIterator = Iterables.cycle(bingeGwClients).iterator();
    this.bingeId = bingeId;

    // Any exception triggers a retry after a fixed 1000 ms wait, until the delay given by
    // getBingeOpStatusRetryTimeoutSec in seconds has passed.
    this.statusRetryer = RetryerBuilder.<BingeResult>newBuilder()
        .retryIfException(t -> true)
        .withWaitStrategy(WaitStrategies.fixedWait(1000L))
        .withStopStrategy(StopStrategies.stopAfterConfigurableDelay(config::getBingeOpStatusRetryTimeoutSec, TimeUnit.SECONDS))
        .build();
  }

  @Override
  public void loadData(Collection<Column> data) throws AdsException {
    bingeGwClient.loadData(data, bingeId);
  }

  @Override
  public void loadDataComplete() {
    bingeGwClient.loadDataComplete(bingeId);
  }

  @Override
  public Future<BingeResult> getResult() {
    CompletableFuture<BingeResult> future = new CompletableFuture<>();

    // Retry until a status is available, in a separate thread so this call is non-blocking
    threadPool.submit(() -> {
      try {
        BingeResult result = statusRetryer.call(() -> {
          BingeGwClient gwClient;
          // Locked because concurrent getResult calls advance the same iterator.
          synchronized (gwClientIterator) {
            gwClient = gwClientIterator.next();
          }
          BingeResult br = gwClient.getResult(bingeId);
          // If a final status is not available yet, throw an exception so we retry
          if (br.getTxId() == Long.MIN_VALUE) {
            throw new BingePendingException();
          }
          return br;
        });
        future.complete(result);
      } catch (ExecutionException e) {
        // Fails the future with the underlying cause rather than the wrapper.
        future.completeExceptionally(e.getCause());
      } catch (RetryException e) {
        future.completeExceptionally(e);
      }
    });

    return future;
  }

  public static class BingePendingException extends Exception {
  }
}
