/*
 * Wraps each call's response listener so that response headers and trailers are merged into one
 * Metadata. On close, the status and that merged Metadata go to the callback before the close is
 * passed on to the application's listener. With a null callback, calls pass through unwrapped.
 */
package com.talsatra.data.client.rpc;

import java.util.function.BiConsumer;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.ForwardingClientCallListener;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;

/**
 * Hands the status of a finished gRPC call, with its headers and trailers, to a callback.
 */
public class GRPCCallback implements ClientInterceptor {

  private final BiConsumer<Status, Metadata> callback;

  /**
   * @param callback called when a call closes; may be null
   */
  public GRPCCallback(BiConsumer<Status, Metadata> callback) {
    this.callback = callback;
  }

  @Override
  public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
      CallOptions callOptions, Channel next) {
    ClientCall<ReqT, RespT> call = next.newCall(method, callOptions);
    if (callback == null) {
      return call;
    }
    return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(call) {
      @Override
      public void start(Listener<RespT> responseListener, Metadata headers) {
        // A new Metadata for each started call keeps calls from sharing collected headers.
        Metadata received = new Metadata();
        super.start(new ForwardingClientCallListener.SimpleForwardingClientCallListener<RespT>(responseListener) {
          @Override
          public void onHeaders(Metadata responseHeaders) {
            // Headers arrive before trailers, so their entries come first in the merged Metadata.
            received.merge(responseHeaders);
            super.onHeaders(responseHeaders);
          }

          @Override
          public void onClose(Status status, Metadata trailers) {
            received.merge(trailers);
            // A trailers-only response never calls onHeaders, so the callback then sees only the
            // trailers.
            callback.accept(status, received);
            // The application's listener gets the original trailers, not the merged Metadata.
            super.onClose(status, trailers);
          }
        }, headers);
      }
    };
  }
}
