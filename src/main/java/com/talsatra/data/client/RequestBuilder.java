package com.talsatra.data.client;

import com.talsatra.data.codec.Codex;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Each with* call overwrites the previous value. Fields left unset add nothing to the request.
 */
public class RequestBuilder {

  private final RestClient client;
  private URL url;
  private String password;
  private String endpoint;
  private RequestConfig config;
  /**
   * A no-op default lets prepareRequest call accept without a null check.
   */
  private Consumer<HttpRequestBase> customization = req -> {};
  private Consumer<CallbackInfo> callback;
  private TraceLevel traceLevel;
  private String queryUuid;
  private String querySource;
  private String routingStrategy;
  private Consumer<Map<String, Object>> observer;

  private static final String TRACE_LEVEL_HEADER = "traceLevel";
  private static final String QUERY_UUID_HEADER = "queryUuid";
  private static final String QUERY_SOURCE_HEADER = "querySource";
  private static final String ROUTING_STRATEGY_HEADER = "routingStrategy";
  private static final String CHUNK_RESPONSE = "chunkResponse";

  /**
   * The type for a POST request.
   *
   * Determines whether a failed request is marked retryable.
   */
  public static enum PostType {
    /**
     * For idempotent POST requests. Failures of these requests may be retryable.
     */
    IDEMPOTENT,

    /**
     * For non-idempotent POST requests.
     */
    NON_IDEMPOTENT
  }

  public RequestBuilder(RestClient client, URL url, String endpoint) {
    this.client = client;
    this.url = url;
    this.endpoint = endpoint;
  }

  /**
   * Set password for authentication.
   *
   * @param password Password for authentication.
   * @return This object.
   */
  public RequestBuilder withPassword(String password) {
    this.password = password;
    return this;
  }

  /**
   * Set request timeout, etc.
   *
   * @param config Request config
   * @return This.
   */
  public RequestBuilder withConfig(RequestConfig config) {
    this.config = config;
    return this;
  }

  /**
   * Set callback listener.
   *
   * @param callback A callback consumer that gets notified with the response or the error.
   * @return This.
   */
  public RequestBuilder withCallback(Consumer<CallbackInfo> callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Set additional runtime process for the request.
   *
   * @param customization A consumer applied to the request before it is sent.
   * @return This.
   */
  public RequestBuilder withCustomization(Consumer<HttpRequestBase> customization) {
    this.customization = customization;
    return this;
  }

  /**
   * Set the trace level sent with the request.
   *
   * @param traceLevel the desired trace level
   * @return This
   */
  public RequestBuilder withTraceLevel(TraceLevel traceLevel) {
    this.traceLevel = traceLevel;
    return this;
  }

  /**
   * Set the unique query ID.
   *
   * @param queryUuid a queryUuid
   * @return This
   */
  public RequestBuilder withQueryUuid(String queryUuid) {
    this.queryUuid = queryUuid;
    return this;
  }

  /**
   * Set the query source.
   *
   * @param querySource a querySource
   * @return This
   */
  public RequestBuilder withQuerySource(String querySource) {
    this.querySource = querySource;
    return this;
  }

  /**
   * Set the routing strategy for query routing.
   *
   * @param routingStrategy a routingStrategy
   * @return This
   */
  public RequestBuilder withRouting(String routingStrategy) {
    this.routingStrategy = routingStrategy;
    return this;
  }

  /**
   * Set the observer. Must be consumer of a map. Intended for use with chunked responses.
   *
   * @param observer an observer
   * @return This
   */
  public RequestBuilder withObserver(Consumer<Map<String, Object>> observer) {
    this.observer = observer;
    return this;
  }

  /**
   * Customization runs last, so it can override or remove any config or header set above.
   */
  void prepareRequest(HttpRequestBase request) {
    if (config != null) {
      request.setConfig(config);
    }
    if (password != null) {
      // The three *Response methods rely on this line alone for the security token.
      this.client.setPassword(request, password);
    }

    if (traceLevel != null) {
      request.setHeader(TRACE_LEVEL_HEADER, traceLevel.toString());
    }
    if (queryUuid != null) {
      request.setHeader(QUERY_UUID_HEADER, queryUuid);
    }
    if (querySource != null) {
      request.setHeader(QUERY_SOURCE_HEADER, querySource);
    }
    if (routingStrategy != null) {
      request.setHeader(ROUTING_STRATEGY_HEADER, routingStrategy);
    }
    if (observer != null) {
      // Any non-null observer turns on chunked responses, whatever HTTP verb is used.
      request.setHeader(CHUNK_RESPONSE, "true");
    }
    customization.accept(request);
  }

  /**
   * Executes a GET request
   *
   * @return decoded response
   */
  public String get() {
    // The URL is plain concatenation, so with a base from RestClient.asUrl the endpoint must start
    // with "/".
    String url = RestClient.constructUrl(this.url, endpoint);
    HttpGet request = new HttpGet(url);
    prepareRequest(request);
    // GET, DELETE and PUT always pass true, so their I/O failures may be marked retryable.
    return (String) client.execute(request, true, password, callback, null).decode();
  }

  /**
   * This returns the raw response with no status check, callback or error mapping. The caller must
   * consume and close it.
   */
  public HttpResponse getResponse() throws IOException {
    String url = RestClient.constructUrl(this.url, endpoint);
    HttpGet request = new HttpGet(url);
    prepareRequest(request);
    return client.execute(request);
  }

  /**
   * Executes a DELETE request
   *
   * @return decoded response
   */
  public String delete() {
    String url = RestClient.constructUrl(this.url, endpoint);
    HttpDelete request = new HttpDelete(url);
    prepareRequest(request);
    return (String) client.execute(request, true, password, callback, null).decode();
  }

  /**
   * Executes a PUT request
   *
   * @return decoded response
   */
  public String put() {
    String url = RestClient.constructUrl(this.url, endpoint);
    HttpPut request = new HttpPut(url);
    prepareRequest(request);
    return (String) client.execute(request, true, password, callback, null).decode();
  }

  public HttpResponse putResponse() throws IOException {
    String url = RestClient.constructUrl(this.url, endpoint);
    HttpPut request = new HttpPut(url);
    prepareRequest(request);
    return client.execute(request);
  }

  /**
   * Executes a POST request
   *
   * @param postType determines whether a failed request is marked retryable
   * @return decoded response
   */
  public String post(PostType postType) {
    // Sends no body, so no Content-Type or Accept header is set.
    return (String) post(postType, null).decode();
  }

  /**
   * Executes a POST request
   *
   * @param postType determines whether a failed request is marked retryable
   * @param payload The POST payload.
   * @return Codex
   */
  public Codex post(PostType postType, Codex payload) {
    // An oversized payload throws here, before any header or customization is applied.
    HttpPost request = client.getPostRequest(url, endpoint, payload);
    prepareRequest(request);
    // Only IDEMPOTENT lets failures be marked retryable.
    return client.execute(request, postType == PostType.IDEMPOTENT, password, callback, observer);
  }

  public HttpResponse postResponse(Codex payload) throws IOException {
    HttpPost request = client.getPostRequest(url, endpoint, payload);
    prepareRequest(request);
    return client.execute(request);
  }
}
