/*
 * Starts binges and hands out operations for them across a set of binge gateways. initBinge marks
 * the transaction data as a binge and writes it through the data client. It then asks gateways in
 * round-robin order, with retries, to confirm the binge under the write's transaction id, and
 * folds the confirming gateway's URL into the returned id. bingeFrom reads that id back and puts
 * the matching gateway first.
 */
package com.talsatra.data.client.binge.impl;

import com.talsatra.ads.core.base.Stopwatch;
import com.talsatra.ads.core.base.StopwatchImpl;
import com.talsatra.ads.core.retry.RetryException;
import com.talsatra.ads.core.retry.Retryer;
import com.talsatra.ads.core.retry.RetryerBuilder;
import com.talsatra.ads.core.retry.StopStrategies;
import com.talsatra.ads.core.retry.WaitStrategies;
import com.talsatra.data.client.AdsException;
import com.talsatra.data.client.AdsExceptionBuilder;
import com.talsatra.data.client.DataClient;
import com.talsatra.data.client.DataClientConfig;
import com.talsatra.data.client.DataClientImpl;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.client.api.write.WriteResult;
import com.talsatra.data.client.api.write.impl.TxDataImpl;
import com.talsatra.data.client.binge.api.BingeClient;
import com.talsatra.data.client.binge.api.BingeInitResult;
import com.talsatra.data.client.binge.api.BingeOperation;
import com.google.common.collect.Iterables;

import io.prometheus.client.Histogram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BingeClientImpl implements BingeClient {
	private static final Logger LOG = LoggerFactory.getLogger(BingeClientImpl.class);

	private static final long STATUS_RETRY_TIMEOUT_SEC = 10;

	private final DataClient dataClient;
	private final DataClientConfig config;

	private final List<BingeGwClient> gwClients;
	/**
	 * Endless cycle over gwClients that is kept across calls, so consecutive inits begin at
	 * successive gateways.
	 */
	private final Iterator<BingeGwClient> gwClientIterator;
	private final Retryer<Object> initRetryer;

	public BingeClientImpl(DataClient dataClient, Collection<BingeGwClient> bingeClients, DataClientConfig config) {
		this.dataClient = dataClient;
		this.gwClients = new ArrayList<>(bingeClients);
		this.gwClientIterator = Iterables.cycle(gwClients).iterator();
		this.config = config;
		// Retries only errors accepted by DataClientImpl.IS_RETRYABLE_ERROR, waits a fixed 1000 ms
		// between tries, and stops after the configured init timeout in seconds, which is passed
		// as a method reference on config rather than as a number.
		this.initRetryer = RetryerBuilder.newBuilder().retryIfException(DataClientImpl.IS_RETRYABLE_ERROR).withDelay(100).withWaitStrategy(WaitStrategies.fixedWait(1000L)).withStopStrategy(StopStrategies.stopAfterConfigurableDelay(config::getBingeInitStatusRetryTimeoutSec, TimeUnit.SECONDS)).build();
	}

	@Override
	public BingeInitResult initBinge(TxData txData) {

		// Only a TxDataImpl is accepted; any other TxData implementation fails this cast with a
		// ClassCastException.
		TxData txDataWithBinge = ((TxDataImpl) txData).initBinge();

		// initiate the binge wave
		WriteResult result = dataClient.write(txDataWithBinge);
		// The write runs once, before any gateway is tried, and its transaction id doubles as the
		// binge id the gateway must confirm.
		final BingeGwClient resultGwClient = initBingeWithRetry(result.getTxId());

		// attach the node to binge id in preparation to load
		final String sBingeId = BingeIdUtil.toId(result.getTxId(), resultGwClient);
		return new BingeInitResultImpl(sBingeId, result);
	}

	/**
	 * Initializes a binge with one of the binge gateway clients using round robin.
	 * These binge gateways might be on different hosts.
	 *
	 * @return the BingeGwClient on which the binge initialization was verified
	 */
	public BingeGwClient initBingeWithRetry(long bingeId) {
		// Times the whole call, so both histograms include time spent on every gateway tried, not
		// just the last one.
		final Stopwatch sw = StopwatchImpl.createStarted();
		// Each gateway is tried at most once per call. With an empty list the loop never runs and
		// the timeout error below is thrown at once.
		for (int i = 0; i < gwClients.size(); i++) {
			BingeGwClient nextGwClient = gwClientIterator.next();
			try {
				BingeGwClient resultGwClient = (BingeGwClient) initRetryer.call(() -> nextGwClient.initBinge(bingeId));
				MetricsCollector.bingeInitSec.observe(sw.elapsedSec());
				return resultGwClient;
			} catch (ExecutionException e) {
				// if we're not retrying on an exception, we don't have to retry in a different binge gateway node
				MetricsCollector.bingeInitFailedSec.observe(sw.elapsedSec());
				// An ExecutionException means the retryer met an error it does not retry, so its
				// cause is rethrown and no other gateway is tried.
				throw (AdsException) e.getCause();
			} catch (RetryException ignored) {
				// A RetryException means this gateway ran out its timeout; it is logged and the
				// loop moves on to the next gateway.
				LOG.warn(String.format(
					"Failed to verify Binge initialization on a Binge gateway. Binge id: %d. Address: %s",
					bingeId,
					nextGwClient.getHp().toString()
				));
			}
		}
		MetricsCollector.bingeInitFailedSec.observe(sw.elapsedSec());
		throw AdsExceptionBuilder.builder()
			.message("Timed out on waiting to verify Binge initialization in a Binge gateway. Binge id=" + bingeId)
			.code("APNX-3-0000-009")
			.retryable(false)
			.build();
	}

	@Override
	public BingeOperation bingeFrom(String bingeId) {
		// We need to load the data to the gw with the same node id
		List<BingeGwClient> gwClientsIdFirst = new ArrayList<>(gwClients);
		// remove drops the first equal entry and add(0, ...) reinserts it at the head, so the
		// other gateways keep their order behind it.
		gwClientsIdFirst.remove(this.getGwClientFromBingeId(bingeId));
		gwClientsIdFirst.add(0, this.getGwClientFromBingeId(bingeId));

		return new BingeOperationImpl(gwClientsIdFirst, BingeIdUtil.extractId(bingeId), config);
	}

	private BingeGwClient getGwClientFromBingeId(String bingeId) {
		// Picks the first gateway, in list order, whose URL string occurs anywhere in the id;
		// get(0) throws IndexOutOfBoundsException when none matches.
		return gwClients.stream().filter(it -> bingeId.contains(it.getUrl().toString()))
			.collect(Collectors.toList()).get(0);
	}

	/**
	 * Both histograms register with the Prometheus default registry when this class first loads,
	 * under names prefixed ads_binge_.
	 */
	static final class MetricsCollector {
		private static final String NAMESPACE = "ads";
		private static final String SUBSYSTEM = "binge";
		private static final String INIT_FAILED_DURATION_SECONDS = "init_failed_duration_seconds";
		private static final String INIT_DURATION_SECONDS = "init_duration_seconds";

		private static final Histogram bingeInitSec = buildHistogram(
			INIT_DURATION_SECONDS,
			"The duration of a binge init operation in seconds"
		);

		private static final Histogram bingeInitFailedSec = buildHistogram(
			INIT_FAILED_DURATION_SECONDS,
			"The duration of binge initialization requests that have failed in seconds"
		);

		private static Histogram buildHistogram(String name, String help) {
			return Histogram.build(name, help).namespace(NAMESPACE).subsystem(SUBSYSTEM).register();
		}

		/**
		 * Keys each histogram's samples by its full metric name from describe(), so the namespace
		 * and subsystem prefixes are included.
		 */
		public static Map<String, Object> collect() {
			Map<String, Object> metrics = new HashMap<>();
			metrics.put(bingeInitSec.describe().get(0).name, bingeInitSec.collect());
			metrics.put(bingeInitFailedSec.describe().get(0).name, bingeInitFailedSec.collect());
			return metrics;
		}

		public static void clear() {
			bingeInitSec.clear();
			bingeInitFailedSec.clear();
		}
	}
}
