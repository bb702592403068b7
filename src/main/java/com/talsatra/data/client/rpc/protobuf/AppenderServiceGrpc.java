/*
 * Client and server wiring for the remote service named by SERVICE_NAME, with twenty-one calls:
 * twenty unary and one server-streaming, StreamPerTableMetrics. Each call gets a lazily built,
 * cached MethodDescriptor that fixes its full name, call type and protobuf marshallers, and every
 * other part reads those shared descriptors. Clients wrap a Channel in an async, blocking or
 * ListenableFuture stub whose methods open calls with the matching descriptor. On the server,
 * bindService pairs each descriptor with a MethodHandlers instance whose integer id routes
 * requests back to the right AsyncService method. The descriptor suppliers link everything to the
 * schema from Appender.getDescriptor().
 */
package com.talsatra.data.client.rpc.protobuf;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Only a holder of static members and nested types: the class is final and its sole constructor is
 * private, so no instance of it ever exists.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class AppenderServiceGrpc {

  private AppenderServiceGrpc() {}

  /**
   * Wire name of the service: a full method name is this string, a slash and the call name, so
   * Flush travels as com.talsatra.data.service.rpc.AppenderService/Flush. It is independent of
   * this class's Java package, so moving the class changes nothing on the wire. Editing this
   * string makes every call miss a peer that still uses the old name.
   */
  public static final String SERVICE_NAME = "com.talsatra.data.service.rpc.AppenderService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<Appender.FlushRequest,
      Appender.FlushResponse> getFlushMethod;

  /**
   * The annotation repeats the full name, message types and call type as constants for tools that
   * read annotations, and it must stay in step with the builder below. SERVICE_NAME + '/' appends
   * the slash as text because the left operand is a String.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Flush",
      requestType = Appender.FlushRequest.class,
      responseType = Appender.FlushResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Appender.FlushRequest,
      Appender.FlushResponse> getFlushMethod() {
    // Reading the volatile field once into this local lets the fast path return exactly the
    // reference it tested, without a second volatile read.
    io.grpc.MethodDescriptor<Appender.FlushRequest, Appender.FlushResponse> getFlushMethod;
    // Fast path: after the first build, callers return the cached descriptor without taking any
    // lock.
    if ((getFlushMethod = AppenderServiceGrpc.getFlushMethod) == null) {
      // Every descriptor getter and getServiceDescriptor synchronize on this same class object, so
      // only one of them builds at a time. Java monitors are re-entrant, which lets
      // getServiceDescriptor call these getters while it already holds the lock.
      synchronized (AppenderServiceGrpc.class) {
        // Checked again under the lock: a thread that waited while another built the descriptor
        // sees the finished one here and reuses it, so each field is published at most once.
        if ((getFlushMethod = AppenderServiceGrpc.getFlushMethod) == null) {
          // The volatile field is written only after build() returns, so no thread can observe a
          // half-built descriptor, and the chained assignment also fills the local that is
          // returned. The marshallers come from the default instances, whose parsers turn incoming
          // bytes into messages. The schema supplier resolves the protobuf method named Flush only
          // when something asks for it.
          AppenderServiceGrpc.getFlushMethod = getFlushMethod =
              io.grpc.MethodDescriptor.<Appender.FlushRequest, Appender.FlushResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Flush"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.FlushRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.FlushResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("Flush"))
              .build();
        }
      }
    }
    // Every later call returns this same instance, so the stubs, bindService and
    // getServiceDescriptor all share one descriptor object for Flush.
    return getFlushMethod;
  }

  /**
   * Holds the UploadSnapshotToBlobstore descriptor: null until the getter below first runs, then
   * fixed for the life of the class.
   */
  private static volatile io.grpc.MethodDescriptor<Appender.UploadSnapshotToBlobstoreRequest,
      Appender.UploadSnapshotToBlobstoreResponse> getUploadSnapshotToBlobstoreMethod;

  /**
   * Unary, like every call in this file except StreamPerTableMetrics; its full name is
   * SERVICE_NAME followed by /UploadSnapshotToBlobstore.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UploadSnapshotToBlobstore",
      requestType = Appender.UploadSnapshotToBlobstoreRequest.class,
      responseType = Appender.UploadSnapshotToBlobstoreResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Appender.UploadSnapshotToBlobstoreRequest,
      Appender.UploadSnapshotToBlobstoreResponse> getUploadSnapshotToBlobstoreMethod() {
    io.grpc.MethodDescriptor<Appender.UploadSnapshotToBlobstoreRequest, Appender.UploadSnapshotToBlobstoreResponse> getUploadSnapshotToBlobstoreMethod;
    if ((getUploadSnapshotToBlobstoreMethod = AppenderServiceGrpc.getUploadSnapshotToBlobstoreMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getUploadSnapshotToBlobstoreMethod = AppenderServiceGrpc.getUploadSnapshotToBlobstoreMethod) == null) {
          // Built once under the class lock in the same way as the Flush descriptor. Only the call
          // name, the message types and the name given to the schema supplier differ, and all
          // three must name the same protobuf method.
          AppenderServiceGrpc.getUploadSnapshotToBlobstoreMethod = getUploadSnapshotToBlobstoreMethod =
              io.grpc.MethodDescriptor.<Appender.UploadSnapshotToBlobstoreRequest, Appender.UploadSnapshotToBlobstoreResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UploadSnapshotToBlobstore"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.UploadSnapshotToBlobstoreRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.UploadSnapshotToBlobstoreResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("UploadSnapshotToBlobstore"))
              .build();
        }
      }
    }
    return getUploadSnapshotToBlobstoreMethod;
  }

  /**
   * Cache for the CleanupSnapshots descriptor, published once by getCleanupSnapshotsMethod.
   */
  private static volatile io.grpc.MethodDescriptor<Appender.CleanupSnapshotsRequest,
      Appender.CleanupSnapshotsResponse> getCleanupSnapshotsMethod;

  /**
   * Full name SERVICE_NAME/CleanupSnapshots. Its request and response types come from Appender, as
   * they do for the first five calls.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CleanupSnapshots",
      requestType = Appender.CleanupSnapshotsRequest.class,
      responseType = Appender.CleanupSnapshotsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Appender.CleanupSnapshotsRequest,
      Appender.CleanupSnapshotsResponse> getCleanupSnapshotsMethod() {
    io.grpc.MethodDescriptor<Appender.CleanupSnapshotsRequest, Appender.CleanupSnapshotsResponse> getCleanupSnapshotsMethod;
    if ((getCleanupSnapshotsMethod = AppenderServiceGrpc.getCleanupSnapshotsMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getCleanupSnapshotsMethod = AppenderServiceGrpc.getCleanupSnapshotsMethod) == null) {
          // The call name is written twice, once for generateFullMethodName and once for the
          // schema supplier. A typo in only one of them leaves the wire name and the schema lookup
          // pointing at different methods.
          AppenderServiceGrpc.getCleanupSnapshotsMethod = getCleanupSnapshotsMethod =
              io.grpc.MethodDescriptor.<Appender.CleanupSnapshotsRequest, Appender.CleanupSnapshotsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CleanupSnapshots"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.CleanupSnapshotsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.CleanupSnapshotsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("CleanupSnapshots"))
              .build();
        }
      }
    }
    return getCleanupSnapshotsMethod;
  }

  /**
   * Cache for the PruneDeletedTables descriptor; like the others it starts null and is assigned at
   * most once.
   */
  private static volatile io.grpc.MethodDescriptor<Appender.PruneDeletedTablesRequest,
      Appender.PruneDeletedTablesResponse> getPruneDeletedTablesMethod;

  /**
   * Server code reaches this call through METHODID_PRUNE_DELETED_TABLES, id 3, which bindService
   * pairs with this descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PruneDeletedTables",
      requestType = Appender.PruneDeletedTablesRequest.class,
      responseType = Appender.PruneDeletedTablesResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Appender.PruneDeletedTablesRequest,
      Appender.PruneDeletedTablesResponse> getPruneDeletedTablesMethod() {
    io.grpc.MethodDescriptor<Appender.PruneDeletedTablesRequest, Appender.PruneDeletedTablesResponse> getPruneDeletedTablesMethod;
    if ((getPruneDeletedTablesMethod = AppenderServiceGrpc.getPruneDeletedTablesMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getPruneDeletedTablesMethod = AppenderServiceGrpc.getPruneDeletedTablesMethod) == null) {
          // The UNARY type here must agree with the annotation above and with the asyncUnaryCall
          // adapter that bindService uses for this method.
          AppenderServiceGrpc.getPruneDeletedTablesMethod = getPruneDeletedTablesMethod =
              io.grpc.MethodDescriptor.<Appender.PruneDeletedTablesRequest, Appender.PruneDeletedTablesResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "PruneDeletedTables"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.PruneDeletedTablesRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.PruneDeletedTablesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("PruneDeletedTables"))
              .build();
        }
      }
    }
    return getPruneDeletedTablesMethod;
  }

  /**
   * Cache for the CleanupS3Snapshots descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Appender.CleanupS3SnapshotsRequest,
      Appender.CleanupS3SnapshotsResponse> getCleanupS3SnapshotsMethod;

  /**
   * Wire name SERVICE_NAME/CleanupS3Snapshots. Its dispatch constant is spelled
   * METHODID_CLEANUP_S3SNAPSHOTS, with no underscore before SNAPSHOTS, so search for that form
   * when tracing it.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CleanupS3Snapshots",
      requestType = Appender.CleanupS3SnapshotsRequest.class,
      responseType = Appender.CleanupS3SnapshotsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Appender.CleanupS3SnapshotsRequest,
      Appender.CleanupS3SnapshotsResponse> getCleanupS3SnapshotsMethod() {
    io.grpc.MethodDescriptor<Appender.CleanupS3SnapshotsRequest, Appender.CleanupS3SnapshotsResponse> getCleanupS3SnapshotsMethod;
    if ((getCleanupS3SnapshotsMethod = AppenderServiceGrpc.getCleanupS3SnapshotsMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getCleanupS3SnapshotsMethod = AppenderServiceGrpc.getCleanupS3SnapshotsMethod) == null) {
          // Built under the same lock as the other descriptors; the first caller of a getter pays
          // the build cost, and later callers pay only the volatile read.
          AppenderServiceGrpc.getCleanupS3SnapshotsMethod = getCleanupS3SnapshotsMethod =
              io.grpc.MethodDescriptor.<Appender.CleanupS3SnapshotsRequest, Appender.CleanupS3SnapshotsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CleanupS3Snapshots"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.CleanupS3SnapshotsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.CleanupS3SnapshotsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("CleanupS3Snapshots"))
              .build();
        }
      }
    }
    return getCleanupS3SnapshotsMethod;
  }

  /**
   * Cache for the LastTxID descriptor, whose message types come from Common rather than Appender.
   */
  private static volatile io.grpc.MethodDescriptor<Common.LastTxIDRequest,
      Common.LastTxIDResponse> getLastTxIDMethod;

  /**
   * Message types may live in any outer class. The schema supplier still finds this method through
   * Appender's file descriptor by the name LastTxID, so that file's AppenderService must declare
   * it.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "LastTxID",
      requestType = Common.LastTxIDRequest.class,
      responseType = Common.LastTxIDResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Common.LastTxIDRequest,
      Common.LastTxIDResponse> getLastTxIDMethod() {
    io.grpc.MethodDescriptor<Common.LastTxIDRequest, Common.LastTxIDResponse> getLastTxIDMethod;
    if ((getLastTxIDMethod = AppenderServiceGrpc.getLastTxIDMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getLastTxIDMethod = AppenderServiceGrpc.getLastTxIDMethod) == null) {
          AppenderServiceGrpc.getLastTxIDMethod = getLastTxIDMethod =
              io.grpc.MethodDescriptor.<Common.LastTxIDRequest, Common.LastTxIDResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "LastTxID"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.LastTxIDRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.LastTxIDResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("LastTxID"))
              .build();
        }
      }
    }
    return getLastTxIDMethod;
  }

  /**
   * Cache for the ToggleNoOpMode descriptor; its response type is Common.NoOpToggleResult.
   */
  private static volatile io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod;

  /**
   * Unary call with id METHODID_TOGGLE_NO_OP_MODE, 6. The response class name ends in Result
   * rather than Response, so only the type parameters here fix which classes pair with this call.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ToggleNoOpMode",
      requestType = Common.NoOpToggleRequest.class,
      responseType = Common.NoOpToggleResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod() {
    io.grpc.MethodDescriptor<Common.NoOpToggleRequest, Common.NoOpToggleResult> getToggleNoOpModeMethod;
    if ((getToggleNoOpModeMethod = AppenderServiceGrpc.getToggleNoOpModeMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getToggleNoOpModeMethod = AppenderServiceGrpc.getToggleNoOpModeMethod) == null) {
          AppenderServiceGrpc.getToggleNoOpModeMethod = getToggleNoOpModeMethod =
              io.grpc.MethodDescriptor.<Common.NoOpToggleRequest, Common.NoOpToggleResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ToggleNoOpMode"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleResult.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("ToggleNoOpMode"))
              .build();
        }
      }
    }
    return getToggleNoOpModeMethod;
  }

  /**
   * Cache for the only server-streaming descriptor in this service.
   */
  private static volatile io.grpc.MethodDescriptor<Appender.PerTableMetricsRequest,
      Appender.PerTableMetricsResult> getStreamPerTableMetricsMethod;

  /**
   * SERVER_STREAMING: one request, then any number of PerTableMetricsResult messages. The type
   * must match in the annotation, in the builder below, in the asyncServerStreamingCall adapter in
   * bindService, and in the async and blocking stubs. The future stub has no method for this call.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamPerTableMetrics",
      requestType = Appender.PerTableMetricsRequest.class,
      responseType = Appender.PerTableMetricsResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<Appender.PerTableMetricsRequest,
      Appender.PerTableMetricsResult> getStreamPerTableMetricsMethod() {
    io.grpc.MethodDescriptor<Appender.PerTableMetricsRequest, Appender.PerTableMetricsResult> getStreamPerTableMetricsMethod;
    if ((getStreamPerTableMetricsMethod = AppenderServiceGrpc.getStreamPerTableMetricsMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getStreamPerTableMetricsMethod = AppenderServiceGrpc.getStreamPerTableMetricsMethod) == null) {
          // Same lazy build as the unary calls; only setType differs, and it tells the runtime
          // that the server may send more than one response message.
          AppenderServiceGrpc.getStreamPerTableMetricsMethod = getStreamPerTableMetricsMethod =
              io.grpc.MethodDescriptor.<Appender.PerTableMetricsRequest, Appender.PerTableMetricsResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "StreamPerTableMetrics"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.PerTableMetricsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.PerTableMetricsResult.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("StreamPerTableMetrics"))
              .build();
        }
      }
    }
    return getStreamPerTableMetricsMethod;
  }

  /**
   * Cache for the GetSsDirSize descriptor. The field and getter names carry a doubled Get because
   * the call name itself starts with Get.
   */
  private static volatile io.grpc.MethodDescriptor<Appender.GetSsDirSizeRequest,
      Appender.GetSsDirSizeResult> getGetSsDirSizeMethod;

  /**
   * Wire name SERVICE_NAME/GetSsDirSize; dispatched on the server as METHODID_GET_SS_DIR_SIZE, id
   * 8.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSsDirSize",
      requestType = Appender.GetSsDirSizeRequest.class,
      responseType = Appender.GetSsDirSizeResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Appender.GetSsDirSizeRequest,
      Appender.GetSsDirSizeResult> getGetSsDirSizeMethod() {
    io.grpc.MethodDescriptor<Appender.GetSsDirSizeRequest, Appender.GetSsDirSizeResult> getGetSsDirSizeMethod;
    if ((getGetSsDirSizeMethod = AppenderServiceGrpc.getGetSsDirSizeMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getGetSsDirSizeMethod = AppenderServiceGrpc.getGetSsDirSizeMethod) == null) {
          AppenderServiceGrpc.getGetSsDirSizeMethod = getGetSsDirSizeMethod =
              io.grpc.MethodDescriptor.<Appender.GetSsDirSizeRequest, Appender.GetSsDirSizeResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetSsDirSize"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.GetSsDirSizeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Appender.GetSsDirSizeResult.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("GetSsDirSize"))
              .build();
        }
      }
    }
    return getGetSsDirSizeMethod;
  }

  /**
   * Cache for the Ping descriptor. Ping and every call after it take their message types from
   * Test.
   */
  private static volatile io.grpc.MethodDescriptor<Test.PingRequest,
      Test.PingResponse> getPingMethod;

  /**
   * Routing example: a Ping request arrives under SERVICE_NAME/Ping, which bindService has bound
   * to a MethodHandlers with id 9. The switch in invoke then picks METHODID_PING and calls ping on
   * the service object.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Ping",
      requestType = Test.PingRequest.class,
      responseType = Test.PingResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.PingRequest,
      Test.PingResponse> getPingMethod() {
    io.grpc.MethodDescriptor<Test.PingRequest, Test.PingResponse> getPingMethod;
    if ((getPingMethod = AppenderServiceGrpc.getPingMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getPingMethod = AppenderServiceGrpc.getPingMethod) == null) {
          AppenderServiceGrpc.getPingMethod = getPingMethod =
              io.grpc.MethodDescriptor.<Test.PingRequest, Test.PingResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Ping"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PingRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PingResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("Ping"))
              .build();
        }
      }
    }
    return getPingMethod;
  }

  /**
   * Cache for the TestResetState descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.ResetStateRequest,
      Test.ResetStateResponse> getTestResetStateMethod;

  /**
   * The call name is TestResetState, but the message types are Test.ResetStateRequest and
   * Test.ResetStateResponse; the link between them exists only in these type arguments.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestResetState",
      requestType = Test.ResetStateRequest.class,
      responseType = Test.ResetStateResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.ResetStateRequest,
      Test.ResetStateResponse> getTestResetStateMethod() {
    io.grpc.MethodDescriptor<Test.ResetStateRequest, Test.ResetStateResponse> getTestResetStateMethod;
    if ((getTestResetStateMethod = AppenderServiceGrpc.getTestResetStateMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestResetStateMethod = AppenderServiceGrpc.getTestResetStateMethod) == null) {
          AppenderServiceGrpc.getTestResetStateMethod = getTestResetStateMethod =
              io.grpc.MethodDescriptor.<Test.ResetStateRequest, Test.ResetStateResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestResetState"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.ResetStateRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.ResetStateResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestResetState"))
              .build();
        }
      }
    }
    return getTestResetStateMethod;
  }

  /**
   * Cache for the TestWipeAll descriptor, built on first use like the rest.
   */
  private static volatile io.grpc.MethodDescriptor<Test.WipeAllRequest,
      Test.WipeAllResponse> getTestWipeAllMethod;

  /**
   * Unary; on the server its id is METHODID_TEST_WIPE_ALL, 11.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestWipeAll",
      requestType = Test.WipeAllRequest.class,
      responseType = Test.WipeAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.WipeAllRequest,
      Test.WipeAllResponse> getTestWipeAllMethod() {
    io.grpc.MethodDescriptor<Test.WipeAllRequest, Test.WipeAllResponse> getTestWipeAllMethod;
    if ((getTestWipeAllMethod = AppenderServiceGrpc.getTestWipeAllMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestWipeAllMethod = AppenderServiceGrpc.getTestWipeAllMethod) == null) {
          AppenderServiceGrpc.getTestWipeAllMethod = getTestWipeAllMethod =
              io.grpc.MethodDescriptor.<Test.WipeAllRequest, Test.WipeAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestWipeAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.WipeAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.WipeAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestWipeAll"))
              .build();
        }
      }
    }
    return getTestWipeAllMethod;
  }

  /**
   * Cache for the TestGetAttachedCatalogs descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest,
      Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;

  /**
   * The message types drop the Test prefix of the call name: GetAttachedCatalogsRequest and
   * GetAttachedCatalogsResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestGetAttachedCatalogs",
      requestType = Test.GetAttachedCatalogsRequest.class,
      responseType = Test.GetAttachedCatalogsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest,
      Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod() {
    io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest, Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;
    if ((getTestGetAttachedCatalogsMethod = AppenderServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestGetAttachedCatalogsMethod = AppenderServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
          AppenderServiceGrpc.getTestGetAttachedCatalogsMethod = getTestGetAttachedCatalogsMethod =
              io.grpc.MethodDescriptor.<Test.GetAttachedCatalogsRequest, Test.GetAttachedCatalogsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestGetAttachedCatalogs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.GetAttachedCatalogsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.GetAttachedCatalogsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestGetAttachedCatalogs"))
              .build();
        }
      }
    }
    return getTestGetAttachedCatalogsMethod;
  }

  /**
   * Cache for the TestGetPeersToTruncTxIDs descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.PeersTruncTxIDsRequest,
      Test.PeersTruncTxIDsResponse> getTestGetPeersToTruncTxIDsMethod;

  /**
   * The call name TestGetPeersToTruncTxIDs pairs with PeersTruncTxIDsRequest and
   * PeersTruncTxIDsResponse. Renaming either side means changing this getter, the three stubs, the
   * AsyncService method and its invoke case together.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestGetPeersToTruncTxIDs",
      requestType = Test.PeersTruncTxIDsRequest.class,
      responseType = Test.PeersTruncTxIDsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.PeersTruncTxIDsRequest,
      Test.PeersTruncTxIDsResponse> getTestGetPeersToTruncTxIDsMethod() {
    io.grpc.MethodDescriptor<Test.PeersTruncTxIDsRequest, Test.PeersTruncTxIDsResponse> getTestGetPeersToTruncTxIDsMethod;
    if ((getTestGetPeersToTruncTxIDsMethod = AppenderServiceGrpc.getTestGetPeersToTruncTxIDsMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestGetPeersToTruncTxIDsMethod = AppenderServiceGrpc.getTestGetPeersToTruncTxIDsMethod) == null) {
          AppenderServiceGrpc.getTestGetPeersToTruncTxIDsMethod = getTestGetPeersToTruncTxIDsMethod =
              io.grpc.MethodDescriptor.<Test.PeersTruncTxIDsRequest, Test.PeersTruncTxIDsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestGetPeersToTruncTxIDs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PeersTruncTxIDsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PeersTruncTxIDsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestGetPeersToTruncTxIDs"))
              .build();
        }
      }
    }
    return getTestGetPeersToTruncTxIDsMethod;
  }

  /**
   * Cache for the TestTruncateKafka descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TruncateKafkaRequest,
      Test.TruncateKafkaResponse> getTestTruncateKafkaMethod;

  /**
   * Unary; routed on the server through METHODID_TEST_TRUNCATE_KAFKA, id 14.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestTruncateKafka",
      requestType = Test.TruncateKafkaRequest.class,
      responseType = Test.TruncateKafkaResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TruncateKafkaRequest,
      Test.TruncateKafkaResponse> getTestTruncateKafkaMethod() {
    io.grpc.MethodDescriptor<Test.TruncateKafkaRequest, Test.TruncateKafkaResponse> getTestTruncateKafkaMethod;
    if ((getTestTruncateKafkaMethod = AppenderServiceGrpc.getTestTruncateKafkaMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestTruncateKafkaMethod = AppenderServiceGrpc.getTestTruncateKafkaMethod) == null) {
          AppenderServiceGrpc.getTestTruncateKafkaMethod = getTestTruncateKafkaMethod =
              io.grpc.MethodDescriptor.<Test.TruncateKafkaRequest, Test.TruncateKafkaResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestTruncateKafka"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TruncateKafkaRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TruncateKafkaResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestTruncateKafka"))
              .build();
        }
      }
    }
    return getTestTruncateKafkaMethod;
  }

  /**
   * Cache for the TestDispatchTruncationPointUpdated descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.DispatchTruncationPointUpdateEventRequest,
      Test.DispatchTruncationPointUpdateEventResponse> getTestDispatchTruncationPointUpdatedMethod;

  /**
   * The call name ends in Updated, while the message types are
   * DispatchTruncationPointUpdateEventRequest and DispatchTruncationPointUpdateEventResponse; this
   * descriptor is what binds the three names together.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDispatchTruncationPointUpdated",
      requestType = Test.DispatchTruncationPointUpdateEventRequest.class,
      responseType = Test.DispatchTruncationPointUpdateEventResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.DispatchTruncationPointUpdateEventRequest,
      Test.DispatchTruncationPointUpdateEventResponse> getTestDispatchTruncationPointUpdatedMethod() {
    io.grpc.MethodDescriptor<Test.DispatchTruncationPointUpdateEventRequest, Test.DispatchTruncationPointUpdateEventResponse> getTestDispatchTruncationPointUpdatedMethod;
    if ((getTestDispatchTruncationPointUpdatedMethod = AppenderServiceGrpc.getTestDispatchTruncationPointUpdatedMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestDispatchTruncationPointUpdatedMethod = AppenderServiceGrpc.getTestDispatchTruncationPointUpdatedMethod) == null) {
          AppenderServiceGrpc.getTestDispatchTruncationPointUpdatedMethod = getTestDispatchTruncationPointUpdatedMethod =
              io.grpc.MethodDescriptor.<Test.DispatchTruncationPointUpdateEventRequest, Test.DispatchTruncationPointUpdateEventResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestDispatchTruncationPointUpdated"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.DispatchTruncationPointUpdateEventRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.DispatchTruncationPointUpdateEventResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestDispatchTruncationPointUpdated"))
              .build();
        }
      }
    }
    return getTestDispatchTruncationPointUpdatedMethod;
  }

  /**
   * Cache for the TestExecDB descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestExecDBRequest,
      Test.TestExecDBResponse> getTestExecDBMethod;

  /**
   * Unary; on the server its id is METHODID_TEST_EXEC_DB, 16.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestExecDB",
      requestType = Test.TestExecDBRequest.class,
      responseType = Test.TestExecDBResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestExecDBRequest,
      Test.TestExecDBResponse> getTestExecDBMethod() {
    io.grpc.MethodDescriptor<Test.TestExecDBRequest, Test.TestExecDBResponse> getTestExecDBMethod;
    if ((getTestExecDBMethod = AppenderServiceGrpc.getTestExecDBMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestExecDBMethod = AppenderServiceGrpc.getTestExecDBMethod) == null) {
          AppenderServiceGrpc.getTestExecDBMethod = getTestExecDBMethod =
              io.grpc.MethodDescriptor.<Test.TestExecDBRequest, Test.TestExecDBResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestExecDB"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExecDBRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExecDBResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestExecDB"))
              .build();
        }
      }
    }
    return getTestExecDBMethod;
  }

  /**
   * Cache for the TestExportSsData descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestExportSsDataRequest,
      Test.TestExportSsDataResponse> getTestExportSsDataMethod;

  /**
   * Wire name SERVICE_NAME/TestExportSsData; server id 17.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestExportSsData",
      requestType = Test.TestExportSsDataRequest.class,
      responseType = Test.TestExportSsDataResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestExportSsDataRequest,
      Test.TestExportSsDataResponse> getTestExportSsDataMethod() {
    io.grpc.MethodDescriptor<Test.TestExportSsDataRequest, Test.TestExportSsDataResponse> getTestExportSsDataMethod;
    if ((getTestExportSsDataMethod = AppenderServiceGrpc.getTestExportSsDataMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestExportSsDataMethod = AppenderServiceGrpc.getTestExportSsDataMethod) == null) {
          AppenderServiceGrpc.getTestExportSsDataMethod = getTestExportSsDataMethod =
              io.grpc.MethodDescriptor.<Test.TestExportSsDataRequest, Test.TestExportSsDataResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestExportSsData"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExportSsDataRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExportSsDataResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestExportSsData"))
              .build();
        }
      }
    }
    return getTestExportSsDataMethod;
  }

  /**
   * Cache for the TestImportSsData descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestImportSsDataRequest,
      Test.TestImportSsDataResponse> getTestImportSsDataMethod;

  /**
   * Wire name SERVICE_NAME/TestImportSsData; server id 18.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestImportSsData",
      requestType = Test.TestImportSsDataRequest.class,
      responseType = Test.TestImportSsDataResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestImportSsDataRequest,
      Test.TestImportSsDataResponse> getTestImportSsDataMethod() {
    io.grpc.MethodDescriptor<Test.TestImportSsDataRequest, Test.TestImportSsDataResponse> getTestImportSsDataMethod;
    if ((getTestImportSsDataMethod = AppenderServiceGrpc.getTestImportSsDataMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestImportSsDataMethod = AppenderServiceGrpc.getTestImportSsDataMethod) == null) {
          AppenderServiceGrpc.getTestImportSsDataMethod = getTestImportSsDataMethod =
              io.grpc.MethodDescriptor.<Test.TestImportSsDataRequest, Test.TestImportSsDataResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestImportSsData"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestImportSsDataRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestImportSsDataResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestImportSsData"))
              .build();
        }
      }
    }
    return getTestImportSsDataMethod;
  }

  /**
   * Cache for the TestDetachAll descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestDetachAllRequest,
      Test.TestDetachAllResponse> getTestDetachAllMethod;

  /**
   * Unary; server id 19, METHODID_TEST_DETACH_ALL.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDetachAll",
      requestType = Test.TestDetachAllRequest.class,
      responseType = Test.TestDetachAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestDetachAllRequest,
      Test.TestDetachAllResponse> getTestDetachAllMethod() {
    io.grpc.MethodDescriptor<Test.TestDetachAllRequest, Test.TestDetachAllResponse> getTestDetachAllMethod;
    if ((getTestDetachAllMethod = AppenderServiceGrpc.getTestDetachAllMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestDetachAllMethod = AppenderServiceGrpc.getTestDetachAllMethod) == null) {
          AppenderServiceGrpc.getTestDetachAllMethod = getTestDetachAllMethod =
              io.grpc.MethodDescriptor.<Test.TestDetachAllRequest, Test.TestDetachAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestDetachAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestDetachAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestDetachAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestDetachAll"))
              .build();
        }
      }
    }
    return getTestDetachAllMethod;
  }

  /**
   * Cache for the last of the twenty-one descriptors.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestGetMigrationVersionsRequest,
      Test.TestGetMigrationVersionsResponse> getTestGetMigrationVersionsMethod;

  /**
   * Unary, with id 20, the highest dispatch id. A call added after it needs the next id, a getter
   * like this one, methods in all stubs that support its type, an AsyncService default, an invoke
   * case, and entries in both bindService and getServiceDescriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestGetMigrationVersions",
      requestType = Test.TestGetMigrationVersionsRequest.class,
      responseType = Test.TestGetMigrationVersionsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestGetMigrationVersionsRequest,
      Test.TestGetMigrationVersionsResponse> getTestGetMigrationVersionsMethod() {
    io.grpc.MethodDescriptor<Test.TestGetMigrationVersionsRequest, Test.TestGetMigrationVersionsResponse> getTestGetMigrationVersionsMethod;
    if ((getTestGetMigrationVersionsMethod = AppenderServiceGrpc.getTestGetMigrationVersionsMethod) == null) {
      synchronized (AppenderServiceGrpc.class) {
        if ((getTestGetMigrationVersionsMethod = AppenderServiceGrpc.getTestGetMigrationVersionsMethod) == null) {
          // Built under the class lock like every other descriptor; getServiceDescriptor adds it
          // last.
          AppenderServiceGrpc.getTestGetMigrationVersionsMethod = getTestGetMigrationVersionsMethod =
              io.grpc.MethodDescriptor.<Test.TestGetMigrationVersionsRequest, Test.TestGetMigrationVersionsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestGetMigrationVersions"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestGetMigrationVersionsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestGetMigrationVersionsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new AppenderServiceMethodDescriptorSupplier("TestGetMigrationVersions"))
              .build();
        }
      }
    }
    return getTestGetMigrationVersionsMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static AppenderServiceStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub calls this factory with the channel and default CallOptions. Later
    // copies with changed options go through the stub's build method instead.
    io.grpc.stub.AbstractStub.StubFactory<AppenderServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<AppenderServiceStub>() {
        @java.lang.Override
        public AppenderServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new AppenderServiceStub(channel, callOptions);
        }
      };
    return AppenderServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static AppenderServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub. Each call on the blocking stub ties up the calling thread
    // until the call ends.
    io.grpc.stub.AbstractStub.StubFactory<AppenderServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<AppenderServiceBlockingStub>() {
        @java.lang.Override
        public AppenderServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new AppenderServiceBlockingStub(channel, callOptions);
        }
      };
    return AppenderServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static AppenderServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern again. The resulting stub offers only unary calls, and each returns a
    // ListenableFuture.
    io.grpc.stub.AbstractStub.StubFactory<AppenderServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<AppenderServiceFutureStub>() {
        @java.lang.Override
        public AppenderServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new AppenderServiceFutureStub(channel, callOptions);
        }
      };
    return AppenderServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract: one method per call, each taking the decoded request and an observer for
   * replies. Every method has a default body, so an implementation overrides only the calls it
   * serves, and the rest answer with an error.
   */
  public interface AsyncService {

    /**
     * An override receives the decoded FlushRequest and must finish with onNext followed by
     * onCompleted, or with onError, on responseObserver.
     */
    default void flush(Appender.FlushRequest request,
        io.grpc.stub.StreamObserver<Appender.FlushResponse> responseObserver) {
      // asyncUnimplementedUnaryCall ends the call on the observer with status UNIMPLEMENTED naming
      // the full method, so a client of an unserved call gets an immediate error rather than no
      // reply.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getFlushMethod(), responseObserver);
    }

    default void uploadSnapshotToBlobstore(Appender.UploadSnapshotToBlobstoreRequest request,
        io.grpc.stub.StreamObserver<Appender.UploadSnapshotToBlobstoreResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUploadSnapshotToBlobstoreMethod(), responseObserver);
    }

    default void cleanupSnapshots(Appender.CleanupSnapshotsRequest request,
        io.grpc.stub.StreamObserver<Appender.CleanupSnapshotsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCleanupSnapshotsMethod(), responseObserver);
    }

    default void pruneDeletedTables(Appender.PruneDeletedTablesRequest request,
        io.grpc.stub.StreamObserver<Appender.PruneDeletedTablesResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPruneDeletedTablesMethod(), responseObserver);
    }

    default void cleanupS3Snapshots(Appender.CleanupS3SnapshotsRequest request,
        io.grpc.stub.StreamObserver<Appender.CleanupS3SnapshotsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCleanupS3SnapshotsMethod(), responseObserver);
    }

    /**
     * LastTxID and ToggleNoOpMode use Common message types; otherwise these defaults are
     * identical.
     */
    default void lastTxID(Common.LastTxIDRequest request,
        io.grpc.stub.StreamObserver<Common.LastTxIDResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getLastTxIDMethod(), responseObserver);
    }

    default void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getToggleNoOpModeMethod(), responseObserver);
    }

    /**
     * An override may send any number of PerTableMetricsResult messages through onNext before
     * completing the stream.
     */
    default void streamPerTableMetrics(Appender.PerTableMetricsRequest request,
        io.grpc.stub.StreamObserver<Appender.PerTableMetricsResult> responseObserver) {
      // The streaming default reuses the unary helper: it sends no messages and only ends the
      // stream with UNIMPLEMENTED, which is valid for either call type.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getStreamPerTableMetricsMethod(), responseObserver);
    }

    default void getSsDirSize(Appender.GetSsDirSizeRequest request,
        io.grpc.stub.StreamObserver<Appender.GetSsDirSizeResult> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetSsDirSizeMethod(), responseObserver);
    }

    /**
     * From here on the defaults use Test message types; none of them does more than the
     * UNIMPLEMENTED reply until overridden.
     */
    default void ping(Test.PingRequest request,
        io.grpc.stub.StreamObserver<Test.PingResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPingMethod(), responseObserver);
    }

    default void testResetState(Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<Test.ResetStateResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestResetStateMethod(), responseObserver);
    }

    default void testWipeAll(Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<Test.WipeAllResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestWipeAllMethod(), responseObserver);
    }

    default void testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestGetAttachedCatalogsMethod(), responseObserver);
    }

    default void testGetPeersToTruncTxIDs(Test.PeersTruncTxIDsRequest request,
        io.grpc.stub.StreamObserver<Test.PeersTruncTxIDsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestGetPeersToTruncTxIDsMethod(), responseObserver);
    }

    default void testTruncateKafka(Test.TruncateKafkaRequest request,
        io.grpc.stub.StreamObserver<Test.TruncateKafkaResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestTruncateKafkaMethod(), responseObserver);
    }

    default void testDispatchTruncationPointUpdated(Test.DispatchTruncationPointUpdateEventRequest request,
        io.grpc.stub.StreamObserver<Test.DispatchTruncationPointUpdateEventResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDispatchTruncationPointUpdatedMethod(), responseObserver);
    }

    default void testExecDB(Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<Test.TestExecDBResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestExecDBMethod(), responseObserver);
    }

    default void testExportSsData(Test.TestExportSsDataRequest request,
        io.grpc.stub.StreamObserver<Test.TestExportSsDataResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestExportSsDataMethod(), responseObserver);
    }

    default void testImportSsData(Test.TestImportSsDataRequest request,
        io.grpc.stub.StreamObserver<Test.TestImportSsDataResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestImportSsDataMethod(), responseObserver);
    }

    default void testDetachAll(Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<Test.TestDetachAllResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDetachAllMethod(), responseObserver);
    }

    default void testGetMigrationVersions(Test.TestGetMigrationVersionsRequest request,
        io.grpc.stub.StreamObserver<Test.TestGetMigrationVersionsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestGetMigrationVersionsMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service AppenderService.
   */
  public static abstract class AppenderServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final, so every subclass binds through the static bindService, which builds the definition
     * from this object's AsyncService methods; a subclass changes behavior only by overriding
     * those methods.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return AppenderServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service AppenderService.
   */
  public static final class AppenderServiceStub
      extends io.grpc.stub.AbstractAsyncStub<AppenderServiceStub> {
    /**
     * Private: instances come only from the factory in newStub, or from build when the library
     * derives a copy.
     */
    private AppenderServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the library when methods such as withDeadline derive a new stub. The copy shares
     * the channel but carries the new CallOptions, and this stub stays unchanged.
     */
    @java.lang.Override
    protected AppenderServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new AppenderServiceStub(channel, callOptions);
    }

    public void flush(Appender.FlushRequest request,
        io.grpc.stub.StreamObserver<Appender.FlushResponse> responseObserver) {
      // Starts the call and returns at once. The response arrives on responseObserver as onNext
      // then onCompleted, or as onError, possibly on another thread. getCallOptions supplies any
      // deadline or other options set on this stub.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getFlushMethod(), getCallOptions()), request, responseObserver);
    }

    public void uploadSnapshotToBlobstore(Appender.UploadSnapshotToBlobstoreRequest request,
        io.grpc.stub.StreamObserver<Appender.UploadSnapshotToBlobstoreResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUploadSnapshotToBlobstoreMethod(), getCallOptions()), request, responseObserver);
    }

    public void cleanupSnapshots(Appender.CleanupSnapshotsRequest request,
        io.grpc.stub.StreamObserver<Appender.CleanupSnapshotsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCleanupSnapshotsMethod(), getCallOptions()), request, responseObserver);
    }

    public void pruneDeletedTables(Appender.PruneDeletedTablesRequest request,
        io.grpc.stub.StreamObserver<Appender.PruneDeletedTablesResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPruneDeletedTablesMethod(), getCallOptions()), request, responseObserver);
    }

    public void cleanupS3Snapshots(Appender.CleanupS3SnapshotsRequest request,
        io.grpc.stub.StreamObserver<Appender.CleanupS3SnapshotsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCleanupS3SnapshotsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Same shape as flush; only the descriptor and the Common message types differ.
     */
    public void lastTxID(Common.LastTxIDRequest request,
        io.grpc.stub.StreamObserver<Common.LastTxIDResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getLastTxIDMethod(), getCallOptions()), request, responseObserver);
    }

    public void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request, responseObserver);
    }

    public void streamPerTableMetrics(Appender.PerTableMetricsRequest request,
        io.grpc.stub.StreamObserver<Appender.PerTableMetricsResult> responseObserver) {
      // Server-streaming variant: responseObserver may get many onNext calls, one per
      // PerTableMetricsResult, before a single onCompleted or onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getStreamPerTableMetricsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getSsDirSize(Appender.GetSsDirSizeRequest request,
        io.grpc.stub.StreamObserver<Appender.GetSsDirSizeResult> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetSsDirSizeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Ping and the calls after it in this stub follow the flush pattern with Test message types.
     */
    public void ping(Test.PingRequest request,
        io.grpc.stub.StreamObserver<Test.PingResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request, responseObserver);
    }

    public void testResetState(Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<Test.ResetStateResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request, responseObserver);
    }

    public void testWipeAll(Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<Test.WipeAllResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request, responseObserver);
    }

    public void testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request, responseObserver);
    }

    public void testGetPeersToTruncTxIDs(Test.PeersTruncTxIDsRequest request,
        io.grpc.stub.StreamObserver<Test.PeersTruncTxIDsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestGetPeersToTruncTxIDsMethod(), getCallOptions()), request, responseObserver);
    }

    public void testTruncateKafka(Test.TruncateKafkaRequest request,
        io.grpc.stub.StreamObserver<Test.TruncateKafkaResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestTruncateKafkaMethod(), getCallOptions()), request, responseObserver);
    }

    public void testDispatchTruncationPointUpdated(Test.DispatchTruncationPointUpdateEventRequest request,
        io.grpc.stub.StreamObserver<Test.DispatchTruncationPointUpdateEventResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDispatchTruncationPointUpdatedMethod(), getCallOptions()), request, responseObserver);
    }

    public void testExecDB(Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<Test.TestExecDBResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request, responseObserver);
    }

    public void testExportSsData(Test.TestExportSsDataRequest request,
        io.grpc.stub.StreamObserver<Test.TestExportSsDataResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestExportSsDataMethod(), getCallOptions()), request, responseObserver);
    }

    public void testImportSsData(Test.TestImportSsDataRequest request,
        io.grpc.stub.StreamObserver<Test.TestImportSsDataResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestImportSsDataMethod(), getCallOptions()), request, responseObserver);
    }

    public void testDetachAll(Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<Test.TestDetachAllResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request, responseObserver);
    }

    public void testGetMigrationVersions(Test.TestGetMigrationVersionsRequest request,
        io.grpc.stub.StreamObserver<Test.TestGetMigrationVersionsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestGetMigrationVersionsMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service AppenderService.
   */
  public static final class AppenderServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<AppenderServiceBlockingStub> {
    /**
     * Private for the same reason as the async stub's constructor.
     */
    private AppenderServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets derived copies keep the blocking type, so withDeadline and similar calls still return
     * an AppenderServiceBlockingStub.
     */
    @java.lang.Override
    protected AppenderServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new AppenderServiceBlockingStub(channel, callOptions);
    }

    public Appender.FlushResponse flush(Appender.FlushRequest request) {
      // Blocks the calling thread until the single response arrives and returns it. A failed call
      // is thrown as a StatusRuntimeException instead of returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getFlushMethod(), getCallOptions(), request);
    }

    public Appender.UploadSnapshotToBlobstoreResponse uploadSnapshotToBlobstore(Appender.UploadSnapshotToBlobstoreRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUploadSnapshotToBlobstoreMethod(), getCallOptions(), request);
    }

    public Appender.CleanupSnapshotsResponse cleanupSnapshots(Appender.CleanupSnapshotsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCleanupSnapshotsMethod(), getCallOptions(), request);
    }

    public Appender.PruneDeletedTablesResponse pruneDeletedTables(Appender.PruneDeletedTablesRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPruneDeletedTablesMethod(), getCallOptions(), request);
    }

    public Appender.CleanupS3SnapshotsResponse cleanupS3Snapshots(Appender.CleanupS3SnapshotsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCleanupS3SnapshotsMethod(), getCallOptions(), request);
    }

    /**
     * The message types come from Common; behavior matches flush.
     */
    public Common.LastTxIDResponse lastTxID(Common.LastTxIDRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getLastTxIDMethod(), getCallOptions(), request);
    }

    public Common.NoOpToggleResult toggleNoOpMode(Common.NoOpToggleRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getToggleNoOpModeMethod(), getCallOptions(), request);
    }

    public java.util.Iterator<Appender.PerTableMetricsResult> streamPerTableMetrics(
        Appender.PerTableMetricsRequest request) {
      // Returns an iterator at once. hasNext blocks until the next PerTableMetricsResult or the
      // end of the stream, and a stream that fails throws StatusRuntimeException from the
      // iterator.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getStreamPerTableMetricsMethod(), getCallOptions(), request);
    }

    public Appender.GetSsDirSizeResult getSsDirSize(Appender.GetSsDirSizeRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetSsDirSizeMethod(), getCallOptions(), request);
    }

    /**
     * Ping and the following Test calls are plain blocking unary calls like flush.
     */
    public Test.PingResponse ping(Test.PingRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPingMethod(), getCallOptions(), request);
    }

    public Test.ResetStateResponse testResetState(Test.ResetStateRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestResetStateMethod(), getCallOptions(), request);
    }

    public Test.WipeAllResponse testWipeAll(Test.WipeAllRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestWipeAllMethod(), getCallOptions(), request);
    }

    public Test.GetAttachedCatalogsResponse testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestGetAttachedCatalogsMethod(), getCallOptions(), request);
    }

    public Test.PeersTruncTxIDsResponse testGetPeersToTruncTxIDs(Test.PeersTruncTxIDsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestGetPeersToTruncTxIDsMethod(), getCallOptions(), request);
    }

    public Test.TruncateKafkaResponse testTruncateKafka(Test.TruncateKafkaRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestTruncateKafkaMethod(), getCallOptions(), request);
    }

    public Test.DispatchTruncationPointUpdateEventResponse testDispatchTruncationPointUpdated(Test.DispatchTruncationPointUpdateEventRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDispatchTruncationPointUpdatedMethod(), getCallOptions(), request);
    }

    public Test.TestExecDBResponse testExecDB(Test.TestExecDBRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestExecDBMethod(), getCallOptions(), request);
    }

    public Test.TestExportSsDataResponse testExportSsData(Test.TestExportSsDataRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestExportSsDataMethod(), getCallOptions(), request);
    }

    public Test.TestImportSsDataResponse testImportSsData(Test.TestImportSsDataRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestImportSsDataMethod(), getCallOptions(), request);
    }

    public Test.TestDetachAllResponse testDetachAll(Test.TestDetachAllRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDetachAllMethod(), getCallOptions(), request);
    }

    public Test.TestGetMigrationVersionsResponse testGetMigrationVersions(Test.TestGetMigrationVersionsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestGetMigrationVersionsMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service AppenderService.
   */
  public static final class AppenderServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<AppenderServiceFutureStub> {
    /**
     * Private; built only by the factory in newFutureStub or by build.
     */
    private AppenderServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new future stub with the given options that shares this stub's channel.
     */
    @java.lang.Override
    protected AppenderServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new AppenderServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<Appender.FlushResponse> flush(
        Appender.FlushRequest request) {
      // Returns a ListenableFuture at once. It completes with the response or fails with a
      // StatusRuntimeException, and cancelling the future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getFlushMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Appender.UploadSnapshotToBlobstoreResponse> uploadSnapshotToBlobstore(
        Appender.UploadSnapshotToBlobstoreRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUploadSnapshotToBlobstoreMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Appender.CleanupSnapshotsResponse> cleanupSnapshots(
        Appender.CleanupSnapshotsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCleanupSnapshotsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Appender.PruneDeletedTablesResponse> pruneDeletedTables(
        Appender.PruneDeletedTablesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPruneDeletedTablesMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Appender.CleanupS3SnapshotsResponse> cleanupS3Snapshots(
        Appender.CleanupS3SnapshotsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCleanupS3SnapshotsMethod(), getCallOptions()), request);
    }

    /**
     * Same future pattern with Common message types.
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.LastTxIDResponse> lastTxID(
        Common.LastTxIDRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getLastTxIDMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Common.NoOpToggleResult> toggleNoOpMode(
        Common.NoOpToggleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request);
    }

    /**
     * No future method sits between toggleNoOpMode and this one. A future carries one value, so
     * StreamPerTableMetrics is offered only by the async and blocking stubs.
     */
    public com.google.common.util.concurrent.ListenableFuture<Appender.GetSsDirSizeResult> getSsDirSize(
        Appender.GetSsDirSizeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetSsDirSizeMethod(), getCallOptions()), request);
    }

    /**
     * Ping and the Test calls below are unary, so each gets a future method.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.PingResponse> ping(
        Test.PingRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.ResetStateResponse> testResetState(
        Test.ResetStateRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.WipeAllResponse> testWipeAll(
        Test.WipeAllRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.GetAttachedCatalogsResponse> testGetAttachedCatalogs(
        Test.GetAttachedCatalogsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.PeersTruncTxIDsResponse> testGetPeersToTruncTxIDs(
        Test.PeersTruncTxIDsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestGetPeersToTruncTxIDsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.TruncateKafkaResponse> testTruncateKafka(
        Test.TruncateKafkaRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestTruncateKafkaMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.DispatchTruncationPointUpdateEventResponse> testDispatchTruncationPointUpdated(
        Test.DispatchTruncationPointUpdateEventRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDispatchTruncationPointUpdatedMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.TestExecDBResponse> testExecDB(
        Test.TestExecDBRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.TestExportSsDataResponse> testExportSsData(
        Test.TestExportSsDataRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestExportSsDataMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.TestImportSsDataResponse> testImportSsData(
        Test.TestImportSsDataRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestImportSsDataMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.TestDetachAllResponse> testDetachAll(
        Test.TestDetachAllRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Test.TestGetMigrationVersionsResponse> testGetMigrationVersions(
        Test.TestGetMigrationVersionsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestGetMigrationVersionsMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dispatch ids used only inside this process: bindService gives each MethodHandlers one, and
   * invoke switches on it. They never cross the wire, so they need only be distinct and match a
   * case; 0 through 20 follow declaration order.
   */
  private static final int METHODID_FLUSH = 0;
  private static final int METHODID_UPLOAD_SNAPSHOT_TO_BLOBSTORE = 1;
  private static final int METHODID_CLEANUP_SNAPSHOTS = 2;
  private static final int METHODID_PRUNE_DELETED_TABLES = 3;
  private static final int METHODID_CLEANUP_S3SNAPSHOTS = 4;
  private static final int METHODID_LAST_TX_ID = 5;
  private static final int METHODID_TOGGLE_NO_OP_MODE = 6;
  /**
   * Id 7 is the server-streaming call. It still dispatches through the request-and-observer
   * invoke, since that signature serves both unary and server-streaming calls.
   */
  private static final int METHODID_STREAM_PER_TABLE_METRICS = 7;
  private static final int METHODID_GET_SS_DIR_SIZE = 8;
  private static final int METHODID_PING = 9;
  private static final int METHODID_TEST_RESET_STATE = 10;
  private static final int METHODID_TEST_WIPE_ALL = 11;
  private static final int METHODID_TEST_GET_ATTACHED_CATALOGS = 12;
  private static final int METHODID_TEST_GET_PEERS_TO_TRUNC_TX_IDS = 13;
  private static final int METHODID_TEST_TRUNCATE_KAFKA = 14;
  private static final int METHODID_TEST_DISPATCH_TRUNCATION_POINT_UPDATED = 15;
  private static final int METHODID_TEST_EXEC_DB = 16;
  private static final int METHODID_TEST_EXPORT_SS_DATA = 17;
  private static final int METHODID_TEST_IMPORT_SS_DATA = 18;
  private static final int METHODID_TEST_DETACH_ALL = 19;
  /**
   * Highest id, 20, which makes twenty-one ids in all, one per call.
   */
  private static final int METHODID_TEST_GET_MIGRATION_VERSIONS = 20;

  /**
   * Adapter between the library's call shapes and AsyncService. It implements all four ServerCalls
   * interfaces so one class can be handed to any adapter, and each instance is fixed to one
   * service object and one method id.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation every handler forwards to; within one bindService call, all handlers get
     * the same object.
     */
    private final AsyncService serviceImpl;
    /**
     * Chooses the case in invoke; set at construction, so each handler serves exactly one call.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Used by the unary and server-streaming adapters. The unchecked casts hold only because
     * bindService pairs each id with the descriptor whose message types match; pairing an id with
     * the wrong descriptor would surface as a ClassCastException on the first request.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Each case is a compile-time constant, so the order of the cases has no effect on which one
      // runs.
      switch (methodId) {
        // Flush, id 0: the request is cast to FlushRequest and the observer to one for
        // FlushResponse before forwarding.
        case METHODID_FLUSH:
          serviceImpl.flush((Appender.FlushRequest) request,
              (io.grpc.stub.StreamObserver<Appender.FlushResponse>) responseObserver);
          break;
        case METHODID_UPLOAD_SNAPSHOT_TO_BLOBSTORE:
          serviceImpl.uploadSnapshotToBlobstore((Appender.UploadSnapshotToBlobstoreRequest) request,
              (io.grpc.stub.StreamObserver<Appender.UploadSnapshotToBlobstoreResponse>) responseObserver);
          break;
        case METHODID_CLEANUP_SNAPSHOTS:
          serviceImpl.cleanupSnapshots((Appender.CleanupSnapshotsRequest) request,
              (io.grpc.stub.StreamObserver<Appender.CleanupSnapshotsResponse>) responseObserver);
          break;
        case METHODID_PRUNE_DELETED_TABLES:
          serviceImpl.pruneDeletedTables((Appender.PruneDeletedTablesRequest) request,
              (io.grpc.stub.StreamObserver<Appender.PruneDeletedTablesResponse>) responseObserver);
          break;
        case METHODID_CLEANUP_S3SNAPSHOTS:
          serviceImpl.cleanupS3Snapshots((Appender.CleanupS3SnapshotsRequest) request,
              (io.grpc.stub.StreamObserver<Appender.CleanupS3SnapshotsResponse>) responseObserver);
          break;
        case METHODID_LAST_TX_ID:
          serviceImpl.lastTxID((Common.LastTxIDRequest) request,
              (io.grpc.stub.StreamObserver<Common.LastTxIDResponse>) responseObserver);
          break;
        case METHODID_TOGGLE_NO_OP_MODE:
          serviceImpl.toggleNoOpMode((Common.NoOpToggleRequest) request,
              (io.grpc.stub.StreamObserver<Common.NoOpToggleResult>) responseObserver);
          break;
        // Server-streaming case: the implementation may call onNext on the observer many times
        // before completing.
        case METHODID_STREAM_PER_TABLE_METRICS:
          serviceImpl.streamPerTableMetrics((Appender.PerTableMetricsRequest) request,
              (io.grpc.stub.StreamObserver<Appender.PerTableMetricsResult>) responseObserver);
          break;
        case METHODID_GET_SS_DIR_SIZE:
          serviceImpl.getSsDirSize((Appender.GetSsDirSizeRequest) request,
              (io.grpc.stub.StreamObserver<Appender.GetSsDirSizeResult>) responseObserver);
          break;
        case METHODID_PING:
          serviceImpl.ping((Test.PingRequest) request,
              (io.grpc.stub.StreamObserver<Test.PingResponse>) responseObserver);
          break;
        case METHODID_TEST_RESET_STATE:
          serviceImpl.testResetState((Test.ResetStateRequest) request,
              (io.grpc.stub.StreamObserver<Test.ResetStateResponse>) responseObserver);
          break;
        case METHODID_TEST_WIPE_ALL:
          serviceImpl.testWipeAll((Test.WipeAllRequest) request,
              (io.grpc.stub.StreamObserver<Test.WipeAllResponse>) responseObserver);
          break;
        case METHODID_TEST_GET_ATTACHED_CATALOGS:
          serviceImpl.testGetAttachedCatalogs((Test.GetAttachedCatalogsRequest) request,
              (io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse>) responseObserver);
          break;
        case METHODID_TEST_GET_PEERS_TO_TRUNC_TX_IDS:
          serviceImpl.testGetPeersToTruncTxIDs((Test.PeersTruncTxIDsRequest) request,
              (io.grpc.stub.StreamObserver<Test.PeersTruncTxIDsResponse>) responseObserver);
          break;
        case METHODID_TEST_TRUNCATE_KAFKA:
          serviceImpl.testTruncateKafka((Test.TruncateKafkaRequest) request,
              (io.grpc.stub.StreamObserver<Test.TruncateKafkaResponse>) responseObserver);
          break;
        case METHODID_TEST_DISPATCH_TRUNCATION_POINT_UPDATED:
          serviceImpl.testDispatchTruncationPointUpdated((Test.DispatchTruncationPointUpdateEventRequest) request,
              (io.grpc.stub.StreamObserver<Test.DispatchTruncationPointUpdateEventResponse>) responseObserver);
          break;
        case METHODID_TEST_EXEC_DB:
          serviceImpl.testExecDB((Test.TestExecDBRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestExecDBResponse>) responseObserver);
          break;
        case METHODID_TEST_EXPORT_SS_DATA:
          serviceImpl.testExportSsData((Test.TestExportSsDataRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestExportSsDataResponse>) responseObserver);
          break;
        case METHODID_TEST_IMPORT_SS_DATA:
          serviceImpl.testImportSsData((Test.TestImportSsDataRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestImportSsDataResponse>) responseObserver);
          break;
        case METHODID_TEST_DETACH_ALL:
          serviceImpl.testDetachAll((Test.TestDetachAllRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestDetachAllResponse>) responseObserver);
          break;
        // Last case, id 20; each id from 0 to 20 has exactly one case above the default.
        case METHODID_TEST_GET_MIGRATION_VERSIONS:
          serviceImpl.testGetMigrationVersions((Test.TestGetMigrationVersionsRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestGetMigrationVersionsResponse>) responseObserver);
          break;
        // Reached only for an id without a case, such as a new constant bound in bindService
        // before its case is written. AssertionError is an Error, so catch blocks that catch only
        // Exception do not stop it.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for client-streaming and bidirectional calls. This service declares none, and
     * bindService never passes a handler to those adapters, so the switch has no cases and throws.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the definition a server registers. Each addMethod pairs a descriptor with the adapter
   * for its call type and a MethodHandlers carrying its id, all forwarding to one service object.
   * ServerServiceDefinition checks on build that the bound methods match the service descriptor,
   * so a call added to getServiceDescriptor without an addMethod here, or the reverse, fails when
   * this method runs.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // Example entry: getPingMethod() with asyncUnaryCall and a handler built with METHODID_PING,
    // 9, so Ping requests reach service.ping. StreamPerTableMetrics is the only entry that uses
    // asyncServerStreamingCall.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getFlushMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Appender.FlushRequest,
              Appender.FlushResponse>(
                service, METHODID_FLUSH)))
        .addMethod(
          getUploadSnapshotToBlobstoreMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Appender.UploadSnapshotToBlobstoreRequest,
              Appender.UploadSnapshotToBlobstoreResponse>(
                service, METHODID_UPLOAD_SNAPSHOT_TO_BLOBSTORE)))
        .addMethod(
          getCleanupSnapshotsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Appender.CleanupSnapshotsRequest,
              Appender.CleanupSnapshotsResponse>(
                service, METHODID_CLEANUP_SNAPSHOTS)))
        .addMethod(
          getPruneDeletedTablesMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Appender.PruneDeletedTablesRequest,
              Appender.PruneDeletedTablesResponse>(
                service, METHODID_PRUNE_DELETED_TABLES)))
        .addMethod(
          getCleanupS3SnapshotsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Appender.CleanupS3SnapshotsRequest,
              Appender.CleanupS3SnapshotsResponse>(
                service, METHODID_CLEANUP_S3SNAPSHOTS)))
        .addMethod(
          getLastTxIDMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Common.LastTxIDRequest,
              Common.LastTxIDResponse>(
                service, METHODID_LAST_TX_ID)))
        .addMethod(
          getToggleNoOpModeMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Common.NoOpToggleRequest,
              Common.NoOpToggleResult>(
                service, METHODID_TOGGLE_NO_OP_MODE)))
        .addMethod(
          getStreamPerTableMetricsMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              Appender.PerTableMetricsRequest,
              Appender.PerTableMetricsResult>(
                service, METHODID_STREAM_PER_TABLE_METRICS)))
        .addMethod(
          getGetSsDirSizeMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Appender.GetSsDirSizeRequest,
              Appender.GetSsDirSizeResult>(
                service, METHODID_GET_SS_DIR_SIZE)))
        .addMethod(
          getPingMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.PingRequest,
              Test.PingResponse>(
                service, METHODID_PING)))
        .addMethod(
          getTestResetStateMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.ResetStateRequest,
              Test.ResetStateResponse>(
                service, METHODID_TEST_RESET_STATE)))
        .addMethod(
          getTestWipeAllMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.WipeAllRequest,
              Test.WipeAllResponse>(
                service, METHODID_TEST_WIPE_ALL)))
        .addMethod(
          getTestGetAttachedCatalogsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.GetAttachedCatalogsRequest,
              Test.GetAttachedCatalogsResponse>(
                service, METHODID_TEST_GET_ATTACHED_CATALOGS)))
        .addMethod(
          getTestGetPeersToTruncTxIDsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.PeersTruncTxIDsRequest,
              Test.PeersTruncTxIDsResponse>(
                service, METHODID_TEST_GET_PEERS_TO_TRUNC_TX_IDS)))
        .addMethod(
          getTestTruncateKafkaMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TruncateKafkaRequest,
              Test.TruncateKafkaResponse>(
                service, METHODID_TEST_TRUNCATE_KAFKA)))
        .addMethod(
          getTestDispatchTruncationPointUpdatedMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.DispatchTruncationPointUpdateEventRequest,
              Test.DispatchTruncationPointUpdateEventResponse>(
                service, METHODID_TEST_DISPATCH_TRUNCATION_POINT_UPDATED)))
        .addMethod(
          getTestExecDBMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestExecDBRequest,
              Test.TestExecDBResponse>(
                service, METHODID_TEST_EXEC_DB)))
        .addMethod(
          getTestExportSsDataMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestExportSsDataRequest,
              Test.TestExportSsDataResponse>(
                service, METHODID_TEST_EXPORT_SS_DATA)))
        .addMethod(
          getTestImportSsDataMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestImportSsDataRequest,
              Test.TestImportSsDataResponse>(
                service, METHODID_TEST_IMPORT_SS_DATA)))
        .addMethod(
          getTestDetachAllMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestDetachAllRequest,
              Test.TestDetachAllResponse>(
                service, METHODID_TEST_DETACH_ALL)))
        .addMethod(
          getTestGetMigrationVersionsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestGetMigrationVersionsRequest,
              Test.TestGetMigrationVersionsResponse>(
                service, METHODID_TEST_GET_MIGRATION_VERSIONS)))
        .build();
  }

  /**
   * Shared base for the schema suppliers. It exposes the protobuf file descriptor and the service
   * descriptor, which tools such as server reflection can read from the MethodDescriptor and
   * ServiceDescriptor objects built here.
   */
  private static abstract class AppenderServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    AppenderServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // The schema comes from the Appender outer class, even for calls whose message types live in
      // Common or Test.
      return Appender.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looked up by the simple name AppenderService, which must equal the last segment of
      // SERVICE_NAME. Protobuf's findServiceByName returns null when the file declares no such
      // service.
      return getFileDescriptor().findServiceByName("AppenderService");
    }
  }

  /**
   * Adds nothing to the base. getServiceDescriptor uses it as the schema of the whole service,
   * while each call's descriptor uses the method supplier below.
   */
  private static final class AppenderServiceFileDescriptorSupplier
      extends AppenderServiceBaseDescriptorSupplier {
    AppenderServiceFileDescriptorSupplier() {}
  }

  /**
   * Schema supplier for one call, identified only by its protobuf method name.
   */
  private static final class AppenderServiceMethodDescriptorSupplier
      extends AppenderServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Must equal the method name in the proto service, such as Flush; each getter passes the same
     * literal it uses for the wire name.
     */
    private final String methodName;

    AppenderServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolved on every call rather than stored. An unknown name yields null from
      // findMethodByName, so a mistyped name shows up only when something asks for the schema.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached ServiceDescriptor, published once by getServiceDescriptor under the same class lock as
   * the method descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Describes the whole service: its name, its schema and all twenty-one method descriptors.
   * bindService starts from it, so the first bind builds this descriptor and every method
   * descriptor.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Same double-checked pattern as the method getters: a single volatile read on the fast path,
    // then a second check under the lock.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (AppenderServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Each getter called here re-enters the class monitor this thread already holds. The
          // library checks that every added method belongs to SERVICE_NAME and that no full name
          // repeats, so a wrong or duplicated name fails here.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new AppenderServiceFileDescriptorSupplier())
              .addMethod(getFlushMethod())
              .addMethod(getUploadSnapshotToBlobstoreMethod())
              .addMethod(getCleanupSnapshotsMethod())
              .addMethod(getPruneDeletedTablesMethod())
              .addMethod(getCleanupS3SnapshotsMethod())
              .addMethod(getLastTxIDMethod())
              .addMethod(getToggleNoOpModeMethod())
              .addMethod(getStreamPerTableMetricsMethod())
              .addMethod(getGetSsDirSizeMethod())
              .addMethod(getPingMethod())
              .addMethod(getTestResetStateMethod())
              .addMethod(getTestWipeAllMethod())
              .addMethod(getTestGetAttachedCatalogsMethod())
              .addMethod(getTestGetPeersToTruncTxIDsMethod())
              .addMethod(getTestTruncateKafkaMethod())
              .addMethod(getTestDispatchTruncationPointUpdatedMethod())
              .addMethod(getTestExecDBMethod())
              .addMethod(getTestExportSsDataMethod())
              .addMethod(getTestImportSsDataMethod())
              .addMethod(getTestDetachAllMethod())
              .addMethod(getTestGetMigrationVersionsMethod())
              .build();
        }
      }
    }
    // Returns the shared instance; once it is built, callers never take the lock.
    return result;
  }
}
