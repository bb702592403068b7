/*
 * Talks to one binge gateway. HTTP calls register a binge id, upload columnar data and mark the
 * load complete, while gRPC carries binge status and a set of test controls. Each HTTP call builds
 * its endpoint from the base URL, with one trailing slash trimmed, a fixed path and a bingeId
 * query parameter. It then sends that endpoint through requestBuilderFn with the password. Every
 * call takes the numeric binge id as its key.
 */
package com.talsatra.data.client.binge.impl;

import com.talsatra.data.client.AdsException;
import com.talsatra.data.client.AdsExceptionBuilder;
import com.talsatra.data.client.AdsUserInputException;
import com.talsatra.data.client.AttachedCatalogs;
import com.talsatra.data.client.ClientTracer;
import com.talsatra.data.client.ComponentClient;
import com.talsatra.data.client.HsGwClient;
import com.talsatra.data.client.RequestBuilder;
import com.talsatra.data.client.RestClient;
import com.talsatra.data.client.TracingUtils;
import com.talsatra.data.client.binge.api.BingeResult;
import com.talsatra.data.client.binge.api.Column;
import com.talsatra.data.client.binge.impl.column.ColumnSpi;
import com.talsatra.data.client.rpc.protobuf.Binge;
import com.talsatra.data.client.rpc.protobuf.BingeServiceGrpc;
import com.talsatra.data.client.rpc.protobuf.Common;
import com.talsatra.data.client.rpc.protobuf.Test;
import com.talsatra.data.codec.Codec;
import com.talsatra.data.codec.CodecFactory;
import com.talsatra.data.codec.Codex;
import com.talsatra.data.hastebin.ReadOnlyBuffer;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.net.HostAndPort;

import io.grpc.Deadline;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.apache.http.client.utils.URIBuilder;

public class BingeGwClient extends ComponentClient<BingeServiceGrpc.BingeServiceBlockingStub> {

	private static final String URL_INIT_BINGE = "/binge/init";
	private static final String URL_LOAD_DATA = "/binge/load";
	private static final String URL_LOAD_DATA_COMPLETE = "/binge/load/complete";

	public static final String BINGE_ID_QUERY_PARAM_KEY = "bingeId";
	public static final String ERROR_PARAM_REFS = "dataRefs";
	public static final String ERROR_PARAM_COUNTS = "dataCounts";

	/**
	 * Defaults to the inherited requestBuilder, and the package-private constructor replaces it so
	 * HTTP sending can be swapped out. The field is not final so that constructor can assign it
	 * after delegating.
	 */
	BiFunction<URL, String, RequestBuilder> requestBuilderFn = this::requestBuilder;

	public BingeGwClient(HostAndPort hp, String password) {
		this(RestClient.asUrl(hp), password);
	}

	public BingeGwClient(HostAndPort hp, String password, ClientTracer tracer) {
		this(RestClient.asUrl(hp), password, tracer);
	}

	BingeGwClient(
			HostAndPort hp,
			String password,
			ClientTracer tracer,
			BiFunction<URL, String, RequestBuilder> requestBuilderFn
	) {
		this(RestClient.asUrl(hp), password, tracer);
		// Assigned only after the delegated constructor returns, so the default builder is in
		// place during construction.
		this.requestBuilderFn = requestBuilderFn;
	}

	public BingeGwClient(URL url, String password) {
		this(url, password, TracingUtils.getFallbackClientTracer("Binge Gateway Client"));
	}

	public BingeGwClient(URL url, String password, ClientTracer tracer) {
		super(tracer, url, password, RestClient.MAX_CONN_PER_ROUTE);
		// Built on the inherited channel, which the super constructor must already have set up.
		this.blockingStub = BingeServiceGrpc.newBlockingStub(channel);
	}

	@VisibleForTesting
	protected HostAndPort getHp() {
		// Relies on the URL carrying an explicit port, since URL.getPort returns -1 otherwise and
		// HostAndPort.fromParts rejects that. toString and the init warning log both go through
		// here.
		return HostAndPort.fromParts(url.getHost(), url.getPort());
	}

	public BingeGwClient initBinge(long bingeId) {

		URL endpoint;
		try {
			endpoint = new URIBuilder(new URI(trimSuffixForURL(url.toString()) + URL_INIT_BINGE))
				.addParameter(BINGE_ID_QUERY_PARAM_KEY, Long.toString(bingeId))
				.build()
				.toURL();
		} catch (URISyntaxException | MalformedURLException e) {
			// In all three HTTP calls a URL building error becomes an AdsException with this same
			// code.
			throw AdsExceptionBuilder.builder()
				.code("APNX-3-0300-000")
				.message("Unable to create URL")
				.cause(e)
				.build();
		}
		// The response is not read, so failure shows only as an exception from the request, which
		// BingeClientImpl's retryer may retry.
		requestBuilderFn.apply(endpoint, "")
			.withPassword(password)
			.get();

		// Returning this lets the retryer in BingeClientImpl hand back the gateway that confirmed
		// the binge.
		return this;
	}

	public void loadData(Collection<Column> data, long bingeId) throws AdsException {

		// validate all the column lengths are the same
		validate(data);

		final Codec codec = CodecFactory.create(Codec.Type.HASTEBIN, Integer.MAX_VALUE);

		// All columns go out as one Hastebin payload, traced as toEncodedLoadBinge. Validation
		// runs first, so mismatched columns are never encoded.
		Codex request = tracer.trace("toEncodedLoadBinge", () -> codec.encode(data));

		URL endpoint;
		try {
			endpoint = new URIBuilder(new URI(trimSuffixForURL(url.toString()) + URL_LOAD_DATA))
				.addParameter(BINGE_ID_QUERY_PARAM_KEY, Long.toString(bingeId))
				.build()
				.toURL();
		} catch (URISyntaxException | MalformedURLException e) {
			throw AdsExceptionBuilder.builder()
				.code("APNX-3-0300-000")
				.message("Unable to create URL")
				.cause(e)
				.build();
		}
		requestBuilderFn.apply(endpoint, "")
			.withPassword(password)
			.post(RequestBuilder.PostType.NON_IDEMPOTENT, request);
	}

	/**
	 * Every column must be a ColumnSpi or the cast fails. Lengths are compared through a set of
	 * counts: columns a, b and c with counts 3, 3 and 5 give {3, 5}, size 2, so the load is
	 * refused with dataRefs "a,b,c" and dataCounts "3,3,5". An empty collection or a single column
	 * always passes.
	 */
	void validate(Collection<Column> data) {

		final Set<Integer> dataCounts = new HashSet<>();

		for (Column datum : data) {
			dataCounts.add(((ColumnSpi) datum).getCount());
		}

		// check all the arrays are the same length
		if (dataCounts.size() > 1) {
			final Map<String, Object> params = new HashMap<>();

			final List<String> refs = new ArrayList<>();
			final List<String> counts = new ArrayList<>();

			// Lists every column, not only the mismatched ones, in one pass so refs and counts
			// line up by position.
			data.stream().map(it -> (ColumnSpi) it).forEach(c -> {
				refs.add(c.getName().toString());
				counts.add(Integer.toString(c.getCount()));
			});

			params.put(ERROR_PARAM_REFS, String.join(",", refs));
			params.put(ERROR_PARAM_COUNTS, String.join(",", counts));

			throw AdsExceptionBuilder.builder()
				.code("APNX-3-1000-02E")
				.message("Columns for load have differing lengths")
				.info(params)
				.build();
		}
	}

	public void loadDataComplete(long bingeId) {
		URL endpoint;
		try {
			endpoint = new URIBuilder(new URI(trimSuffixForURL(url.toString()) + URL_LOAD_DATA_COMPLETE))
				.addParameter(BINGE_ID_QUERY_PARAM_KEY, Long.toString(bingeId))
				.build()
				.toURL();
		} catch (URISyntaxException | MalformedURLException e) {
			throw AdsExceptionBuilder.builder()
				.code("APNX-3-0300-000")
				.message("Unable to create URL")
				.cause(e)
				.build();
		}
		// PUT to the completion path; the request carries only the binge id, no data.
		requestBuilderFn.apply(endpoint, "")
			.withPassword(password)
			.put();
	}

	public BingeResult getResult(long bingeId) throws AdsUserInputException {
		Binge.BingeStatusRequest req = Binge.BingeStatusRequest.newBuilder()
			.setBingeID(bingeId)
			.build();

		// The lambda only returns a stub with a 10-second deadline, and bingeStatus is then called
		// on that stub and its response wrapped in a BingeResultImpl.
		return new BingeResultImpl(grpcExec(stub ->
			stub.withDeadline(Deadline.after(10L, TimeUnit.SECONDS))
		).bingeStatus(req));
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("hp", getHp())
			.toString();
	}

	private static String trimSuffixForURL(String url) {
		// Removes at most one trailing slash so the appended path, which starts with a slash, is
		// not doubled; null passes through unchanged.
		if (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	@Override
	@VisibleForTesting
	public void ping() {
		// Only ping sets a deadline here, of 5 seconds; the other test calls use the stub as
		// grpcCall or grpcExec supply it.
		this.grpcCall(stub ->
			stub.withDeadline(Deadline.after(5, TimeUnit.SECONDS))
			.ping(Test.PingRequest.getDefaultInstance())
		);
	}

	@Override
	@VisibleForTesting
	public void toggleNoOpMode(Common.NoOpToggleState state) {
		this.grpcCall(stub ->
			stub.toggleNoOpMode(Common.NoOpToggleRequest.newBuilder()
				.setToggleState(state)
				.build()
			)
		);
	}

	@Override
	@VisibleForTesting
	public void testResetState() {
		this.grpcCall(stub ->
			stub.testResetState(Test.ResetStateRequest.getDefaultInstance())
		);
	}

	@Override
	@VisibleForTesting
	public void testWipeAll() {
		this.grpcCall(stub ->
			stub.testWipeAll(Test.WipeAllRequest.getDefaultInstance())
		);
	}

	@Override
	@VisibleForTesting
	public void testToggleSsWatcher(Test.SsWatcherToggleState state) {
		this.grpcCall(stub ->
			stub.testToggleSsWatcher(Test.SsWatcherToggleRequest.newBuilder()
				.setToggleState(state)
				.build()
			)
		);
	}

	@Override
	@VisibleForTesting
	public AttachedCatalogs testGetAttachedCatalogs() {
		Map<String, Test.AttachedCatalog> catalogs = this.grpcExec(stub ->
			stub.testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest.getDefaultInstance())
		).getCatalogsMap();
		return new AttachedCatalogs(catalogs);
	}

	@Override
	@VisibleForTesting
	public void testDetachAll() {
		this.grpcCall(stub ->
			stub.testDetachAll(Test.TestDetachAllRequest.getDefaultInstance())
		);
	}

	@Override
	@VisibleForTesting
	public long testDispatchConsumedSs() {
		return this.grpcExec(stub ->
			stub.testDispatchConsumedSs(Test.DispatchConsumedSsRequest.getDefaultInstance())
		).getOffset();
	}

	@Override
	public List<Map<String, Object>> testExecDB(String stmt) {
		Test.TestExecDBRequest request = Test.TestExecDBRequest.newBuilder().setStmt(stmt).build();
		Test.TestExecDBResponse response = this.grpcExec(stub -> stub.testExecDB(request));
		// The gateway returns rows Hastebin-encoded. They are decoded from the response bytes and
		// cast, unchecked, to a list of maps.
		return (List<Map<String, Object>>) (
			new AdsHastebin().decode(new ReadOnlyBuffer(response.getResult().toByteArray()))
		);
	}

	/**
	 * Status view parsed from JSON; Jackson builds it through the annotated constructor by the
	 * three property names.
	 */
	public static class Status {
		public final boolean noOpEnabled;
		public final HsGwClient.GatewayState gatewayState;
		public final Map<String, String> config;

		@JsonCreator
		public Status(
				@JsonProperty("noOpEnabled") boolean noOpEnabled,
				@JsonProperty("gatewayState") HsGwClient.GatewayState gatewayState,
				@JsonProperty("config") Map<String, String> config
		) {
			this.noOpEnabled = noOpEnabled;
			this.gatewayState = gatewayState;
			this.config = config;
		}
	}

	public Status status() {
		try {
			// getStatus is inherited and supplies the JSON text; a parse failure is rethrown
			// unchecked.
			return MAPPER.readValue(this.getStatus(), Status.class);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}
}
