/*
 * A gRPC client interceptor that changes nothing: each call is created on the next channel with
 * the same method descriptor and the same call options.
 */
package com.talsatra.data.client.rpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.MethodDescriptor;

/**
 * Leaves the call as it is.
 */
public class GRPCNoopInterceptor implements ClientInterceptor {

  @Override
  public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
      CallOptions callOptions, Channel next) {
    return next.newCall(method, callOptions);
  }
}
