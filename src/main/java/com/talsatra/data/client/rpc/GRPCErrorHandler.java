/*
 * Runs a gRPC call and converts its failures into AdsExceptions. A status failure carrying an
 * ADSErrorDetail keeps that detail's code, message, retryable flag and JSON params. Other status
 * failures and any other exception get a fixed code and are marked not retryable.
 */
package com.talsatra.data.client.rpc;

import com.talsatra.data.client.AdsExceptionBuilder;
import com.talsatra.data.client.rpc.protobuf.Error.ADSErrorDetail;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;

import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.protobuf.StatusProto;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts the Exceptions thrown by a gRPC client into
 * AdsExceptions using protocol buffers.
 * Error details include error code, error messages,
 * parameters (JSON serialized into a bytes protobuf),
 * and whether the error is retryable or not.
 */
public class GRPCErrorHandler {
  private static final Logger LOG = LoggerFactory.getLogger(GRPCErrorHandler.class);

  private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

  public static <V> V execute(final Callable<V> v) {
    try {
      return v.call();
    } catch (final StatusRuntimeException e) {
      final Status status = e.getStatus();
      // OK and UNAUTHENTICATED statuses are rethrown unchanged, so callers still see the original
      // StatusRuntimeException for authentication failures.
      if (status.isOk() || status.getCode() == Status.Code.UNAUTHENTICATED) {
        throw e;
      }

      final Metadata trailers = e.getTrailers();
      // Rebuilds the rich google.rpc.Status from the trailers. Only the first detail packed as an
      // ADSErrorDetail is used.
      final com.google.rpc.Status rpcStatus = StatusProto.fromStatusAndTrailers(status, trailers);
      // Look for an ADSError within the details
      final Optional<Any> error = rpcStatus.getDetailsList().stream().filter(d -> d.is(ADSErrorDetail.class)).findFirst();
      if (error.isPresent()) {
        try {
          final ADSErrorDetail ae = error.get().unpack(ADSErrorDetail.class);
          // This exception is thrown inside a catch clause, so the later catch of Exception does
          // not intercept it.
          throw AdsExceptionBuilder.builder()
            .code(ae.getCode())
            .message(ae.getMessage())
            .retryable(ae.getRetryable())
            .params(readParams(ae))
            .build();
        } catch (final InvalidProtocolBufferException e2) {
          // An unpack failure is only logged. Control then falls through to the generic exception
          // built from the status description and cause.
          LOG.debug("Failed to unpack the ADSErrorDetail protobuf object", e2);
        }
      }
      throw AdsExceptionBuilder.builder()
        .code("APNX-3-0100-000")
        .message(status.getDescription())
        .cause(status.getCause())
        .retryable(false).build();
    } catch (final Exception e) {
      // Wraps anything else the callable throws, including checked exceptions, and keeps it as the
      // cause.
      throw AdsExceptionBuilder.builder()
        .code("APNX-3-0100-000")
        .message("Unexpected exception thrown during gRPC execution")
          .cause(e)
        .retryable(false).build();
    }
  }

  /**
   * Decodes the params bytes as a JSON object with Jackson. Empty bytes or unreadable JSON give an
   * empty immutable map instead of failing the conversion.
   */
  private static Map<String, Object> readParams(final ADSErrorDetail detail) {
    if (!detail.getParams().isEmpty()) {
      try {
        return OBJECT_MAPPER.readValue(detail.getParams().toByteArray(), new TypeReference<Map<String, Object>>() {});
      } catch (IOException e) {
        LOG.debug("Failed to read the parameters of the ADSErrorDetail (code = {}): {}", detail.getCode(), e.getMessage());
      }
    }

    return ImmutableMap.of();
  }
}
