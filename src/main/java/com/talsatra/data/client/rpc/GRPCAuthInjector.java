/*
 * Adds the password of the SecurityConfig as the Security-Token header to each outgoing gRPC call
 * when the call starts.
 */
package com.talsatra.data.client.rpc;

import com.talsatra.data.SecurityConfig;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

/**
 * Sends the security token of the data server with each gRPC call, under the header the REST calls use.
 */
public class GRPCAuthInjector implements ClientInterceptor {

  /**
   * gRPC stores metadata key names in lower case, so the header goes out as security-token.
   */
  public static final Metadata.Key<String> SECURITY_TOKEN_KEY =
      Metadata.Key.of("Security-Token", Metadata.ASCII_STRING_MARSHALLER);

  private final SecurityConfig securityConfig;

  public GRPCAuthInjector(SecurityConfig securityConfig) {
    this.securityConfig = securityConfig;
  }

  @Override
  public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
      CallOptions callOptions, Channel next) {
    return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
      @Override
      public void start(Listener<RespT> responseListener, Metadata headers) {
        // With a null password the call goes out without the header, since Metadata.put does not
        // accept a null value.
        if (securityConfig.getPassword() != null) {
          headers.put(SECURITY_TOKEN_KEY, securityConfig.getPassword());
        }
        // The header must be added before super.start, because the headers are handed on when the
        // call starts.
        super.start(responseListener, headers);
      }
    };
  }
}
