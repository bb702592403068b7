package com.talsatra.data.client;

import org.apache.http.HttpResponse;

/**
 * What a request ended with: the response, or the error that stopped it.
 */
public class CallbackInfo {

  private final HttpResponse response;
  private final Exception error;

  public CallbackInfo(HttpResponse response) {
    this.response = response;
    this.error = null;
  }

  public CallbackInfo(Exception error) {
    this.response = null;
    this.error = error;
  }

  public HttpResponse getResponse() {
    return response;
  }

  /**
   * @return the error, or null if a response came back
   */
  public Exception getError() {
    return error;
  }
}
