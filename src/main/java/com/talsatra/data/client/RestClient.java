/*
 * Wraps an Apache HttpClient backed by a pooled connection manager to send requests, turn 2xx
 * responses into Codex values through a codec, and convert failures into AdsException with a
 * retryable flag. The main execute path sets the security header, runs the request, passes the
 * response or the error to an optional callback, checks the status, decodes the body, and saves
 * the response headers in a thread-local that getHeaders reads on the same thread. When a call
 * fails with IllegalStateException and the pool turns out to be shut down, the client and pool are
 * rebuilt under a lock so later calls can go through. POST requests are built here after a payload
 * size check.
 */
package com.talsatra.data.client;

import com.talsatra.data.codec.Codec;
import com.talsatra.data.codec.CodecFactory;
import com.talsatra.data.codec.Codex;
import com.talsatra.data.hastebin.ReadOnlyFromInputStream;
import com.talsatra.data.hastebin.ads.AdsHastebin;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.net.HostAndPort;

import io.opentracing.contrib.apache.http.client.TracingHttpClientBuilder;
import io.opentracing.noop.NoopTracerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.impl.client.HttpClientBuilder;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A base REST client class used for talking to TalsatraDataServer.
 *
 */
public class RestClient implements AutoCloseable{

  private static final Logger LOG = LoggerFactory.getLogger(RestClient.class);

  /**
   * Apache HTTP Client.
   */
  @VisibleForTesting
  protected volatile HttpClient client;

  /**
   * Connection pool manager for the above client.
   */
  protected StatefulPoolingHttpClientConnectionManager connectionManager;

  /**
   * Kept so that a client rebuilt after a shutdown uses the same tracer.
   */
  private final ClientTracer tracer;

  public static final int MAX_CONN_PER_ROUTE = 10;
  private final int maxConnPerRoute;

  private static final int NON_EXISTENT_REQUEST_SIZE = -1;

  /**
   * Thread local that stores header information sent alongside a response.
   */
  private static final ThreadLocal<Map<String, String>> headers = new ThreadLocal<>();

  @VisibleForTesting
  protected RestClient() {
    // Must be assigned before initHttpClient runs, because that method reads it to size the pool;
    // if it were assigned later, the pool would be built with 0.
    this.maxConnPerRoute = MAX_CONN_PER_ROUTE;
    client = initHttpClient(HttpClientBuilder.create());
    this.tracer = new ClientTracer(NoopTracerFactory.create());
  }

  public RestClient(ClientTracer tracer, int maxConnPerRoute) {
    Objects.requireNonNull(tracer);
    this.maxConnPerRoute = maxConnPerRoute;
    client = initHttpClient(new TracingHttpClientBuilder().withTracer(tracer));
    this.tracer = tracer;
  }

  /**
   * Initializes the Apache HTTP Client. Sub-classes may override to use their own HTTP client.
   *
   * @return HTTP Client.
   */
  protected HttpClient initHttpClient(HttpClientBuilder httpClientBuilder) {
    // Each call replaces the connectionManager field, so the field always points at the pool of
    // the most recently built client, which is the pool that reinitHttpClientAfterShutdown checks.
    connectionManager = new StatefulPoolingHttpClientConnectionManager(maxConnPerRoute);
    return httpClientBuilder.setConnectionManager(connectionManager).build();
  }

  /**
   * Release connection pool
   */
  @Override
  public void close() {
    HttpClientUtils.closeQuietly(client);
  }

  /**
   * Execute a request
   *
   * @param request HttpRequestBase object.
   * @return HttpResponse
   * @throws IOException upon request failure
   */
  protected HttpResponse execute(HttpRequestBase request) throws IOException {
    // Returns the raw response with no status check, callback or error mapping; the caller owns
    // the response and must close it.
    return client.execute(request);
  }

  /**
   * Send a request and process the response.
   *
   */
  Codex execute(HttpRequestBase request, boolean isIdempotent,
                String password, Consumer<CallbackInfo> responseCallback, Consumer<Map<String, Object>> observer) {
    HttpResponse response = null;
    // Cleared first so that after a failed call getHeaders returns null instead of the headers
    // from an earlier call on this thread.
    headers.remove();
    try {
      // setHeader replaces any Security-Token header already on the request.
      setPassword(request, password);
      response = client.execute(request);
      if (responseCallback != null) {
        // The callback runs before the status check, so it also sees error responses; if it
        // throws, the catch block calls it a second time with that exception.
        responseCallback.accept(new CallbackInfo(response));
      }
      int status = response.getStatusLine().getStatusCode();
      if (!isStatusOK(status)) {
        // The catch block closes the response, notifies the callback and rethrows this
        // AdsException unchanged.
        throw buildAdsExceptionFromErrorResponse(response, request, isIdempotent);
      }
      Codec codec = CodecFactory.create(response, observer);
      // Headers are saved only when the status is 2xx and the codec was created without error.
      setHeaders(response.getAllHeaders());
      return codec.toCodex(response.getEntity());
    } catch (Exception e) {
      // the response is not read any further, so it is closed even when an observer is given
      HttpClientUtils.closeQuietly(response);
      boolean wasClientShutdown = false;
      // Only an IllegalStateException triggers the pool check, and an error is marked retryable
      // through this path only if this thread did the rebuild.
      if (e instanceof IllegalStateException) {
        wasClientShutdown = reinitHttpClientAfterShutdown();
      }

      if (responseCallback != null) {
        responseCallback.accept(new CallbackInfo(e));
      }
      if (e instanceof AdsException) {
        throw (AdsException) e;
      }

      // Example: an idempotent request that fails with a SocketTimeoutException (an IOException)
      // is retryable; a ConnectionPoolTimeoutException is not, even though it is an IOException,
      // unless the client was rebuilt; any failure of a non-idempotent request is not retryable
      // unless the client was rebuilt.
      boolean isRetryable = wasClientShutdown || (isIdempotent && e instanceof IOException && !(e instanceof ConnectionPoolTimeoutException));
      AdsException exception;
      if (e instanceof ConnectionPoolTimeoutException) {
        exception = AdsExceptionBuilder.builder()
          .message("Connection pool drained - too many concurrent requests: " + e.toString())
          .code("APNX-3-4300-001")
          .request(request)
          .cause(e)
          .retryable(isRetryable)
          .build();
      } else {
        exception = AdsExceptionBuilder.builder()
          .message("Unable to process the request: " + e.toString())
          .code("APNX-3-0300-000")
          .request(request)
          .cause(e)
          .retryable(isRetryable)
          .build();
      }
      throw exception;
    } finally {
      // close the response if we aren't still processing the input stream
      if(observer == null){
        // When an observer is given, the response stays open after a successful return so its
        // stream can still be read.
        HttpClientUtils.closeQuietly(response);
      }
    }
  }

  /**
   * This method MUST be called when responding to {@link IllegalStateException} in {@link RestClient#execute}.
   *
   */
  private boolean reinitHttpClientAfterShutdown() {
    boolean didReinit = false;
    // synchronize on this to avoid breaking the connectionManager for another thread
    synchronized (this) {
      // another thread could have reinitialized the client while we were waiting on the lock
      // check if it has been shutdown before reinitializing
      if (connectionManager.isShutdown()) {
        // Assigning the volatile field makes the new client visible to other threads, and because
        // initHttpClient replaces connectionManager, threads that were waiting find a pool that is
        // not shut down and skip the rebuild.
        client = initHttpClient(new TracingHttpClientBuilder().withTracer(tracer));
        didReinit = true;
        LOG.warn("After being shutdown, the HttpClient and ConnectionManager have been reinitialized.");
      }
    }
    // Threads that were waiting on the lock get false here, so only the thread that rebuilt the
    // client marks its error retryable.
    return didReinit;
  }

  @VisibleForTesting
  protected static String constructUrl(URL url, String endpoint) {
    return url.toString() + endpoint;
  }

  @NotNull
  public static URL asUrl(HostAndPort hp) {
    try {
      // Uses an empty file part, so the URL has no path and constructUrl appends the endpoint;
      // Guava's getPort requires hp to carry a port.
      return new URL("http", hp.getHost(), hp.getPort(), "");
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  HttpPost getPostRequest(URL hp, String endpoint, Codex payload) {
    String url = constructUrl(hp, endpoint);
    HttpPost request = new HttpPost(url);
    if (payload != null) {
      // Size is checked before the entity is built; with a null payload the request has no body
      // and no Content-Type or Accept headers.
      validateContentSize(payload);
      request.setEntity(payload.toHttpEntity());
      request.setHeader("Content-Type", payload.getMediaType());
      request.setHeader("Accept", payload.getMediaType());
    }
    return request;
  }

  void validateContentSize(Codex payload) {
    // Strictly greater, so a length equal to the limit passes: with a limit of 1000, 1000 bytes is
    // accepted and 1001 throws.
    if (payload.getLength() > payload.getLengthLimit()) {
      throw AdsExceptionBuilder.builder()
        .message(String.format("request too large. Limit %d, actual %d bytes", payload.getLengthLimit(), payload.getLength()))
        .code("APNX-3-1300-00A")
        .request(payload)
        .requestSize(payload.getLength())
        .requestSizeLimit(payload.getLengthLimit())
        .build();
    }
  }

  private AdsException buildAdsExceptionFromErrorResponse(HttpResponse response, HttpRequestBase request, boolean isIdempotent) {
    StatusLine statusLine = response.getStatusLine();
    AdsExceptionBuilder builder = AdsExceptionBuilder.builder()
      .request(request);
    // Only codes above 500 skip reading the body; a 500 falls through to the decode attempt below.
    if (statusLine.getStatusCode() > 500) {
      return builder
        .code("APNX-3-0300-000")
        .retryable(isIdempotent)
        .message("Unexpected error when sending the request (InternalServerError)")
        .build();
    }
    try (InputStream istream = response.getEntity().getContent()) {
      // On success only the info from the decoded exception is copied into the builder;
      // try-with-resources closes the stream in every case.
      AdsException fromBin = (AdsException) new AdsHastebin().decode(new ReadOnlyFromInputStream(istream));
      builder.info(fromBin.getInfo());
    } catch (Exception e) {
      if (statusLine.getStatusCode() == 401) {
        builder.code("APNX-3-0300-000")
          .cause(e)
          .retryable(false)
          .message("Unauthorized: The data server security token is incorrect. Make sure that the token has been configured correctly on all servers.");
      } else {
        // Example: an undecodable 500 on an idempotent request is retryable; a 404 never is.
        builder.code("APNX-3-0300-000")
          .cause(e)
          .retryable(statusLine.getStatusCode() >= 500 && isIdempotent)
          .message("Unexpected error when reading the response: " + statusLine);
      }
    }
    return builder.build();
  }

  private static boolean isStatusOK(int status) {
    // Accepts 200 through 299 inclusive.
    return status >= 200 && status < 300;
  }

  void setPassword(HttpRequestBase request, String password) {
    request.setHeader("Security-Token", password);
  }

  private static void setHeaders(Header[] responseHeaders) {
    Map<String, String> headerNameToVal = new HashMap<>();
    for (Header h : responseHeaders) {
      // If a header name repeats, the last value overwrites the earlier ones.
      headerNameToVal.put(h.getName(), h.getValue());
    }
    headers.set(headerNameToVal);
  }

  /**
   * Returns the headers from the last execute call on the calling thread, or null if that call
   * failed or no call has been made on this thread.
   */
  public static Map<String, String> getHeaders() {
    return headers.get();
  }
}
