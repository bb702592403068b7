/*
 * Builds the gRPC client and server plumbing for the service named by SERVICE_NAME, which has nine
 * unary methods. Each method's MethodDescriptor is built once on first use and cached in a
 * volatile static field. The async, blocking and future stubs and the server binding all fetch
 * descriptors through the same getters, so client and server share one instance per method. On the
 * server side, bindService pairs each descriptor with a MethodHandlers object that dispatches by
 * integer id to an AsyncService implementation. getServiceDescriptor groups all nine descriptors
 * and attaches protobuf schema suppliers so the proto definitions can be looked up at runtime.
 */
package com.talsatra.data.client.rpc.protobuf;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * A holder of static members and nested types only. Callers obtain stubs from the newXxxStub
 * factories, and servers bind an AsyncService through bindService.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class RTSServiceGrpc {

  /**
   * The private constructor blocks instantiation, so every member is reached statically.
   */
  private RTSServiceGrpc() {}

  /**
   * The proto-qualified service name goes on the wire and differs from this class's Java package.
   * Client and server must use the same string, because each full method name is this value, a
   * '/', and the method name.
   */
  public static final java.lang.String SERVICE_NAME = "com.talsatra.data.service.rpc.RTSService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<Test.PingRequest,
      Test.PingResponse> getPingMethod;

  /**
   * The annotation repeats the name, the message types and the UNARY kind set in the builder
   * below, for tools that read annotations. Any change to the descriptor must be mirrored here.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Ping",
      requestType = Test.PingRequest.class,
      responseType = Test.PingResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.PingRequest,
      Test.PingResponse> getPingMethod() {
    // The volatile field is read into a local, so the fast path costs one volatile read and the
    // method returns exactly what it checked.
    io.grpc.MethodDescriptor<Test.PingRequest, Test.PingResponse> getPingMethod;
    // This is double-checked locking. The unlocked test skips synchronization once the descriptor
    // exists. The second test inside the lock is needed because another thread may have built and
    // stored the descriptor while this one waited, and without it two different instances could be
    // published.
    if ((getPingMethod = RTSServiceGrpc.getPingMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getPingMethod = RTSServiceGrpc.getPingMethod) == null) {
          // The descriptor is stored in the field and the local in one expression. Because the
          // field is volatile, a thread that later reads a non-null value also sees the fully
          // built object. The full name becomes "com.talsatra.data.service.rpc.RTSService/Ping".
          // The marshallers use each message's default instance to serialize and parse protobuf
          // bytes, and the supplier passes "Ping" so reflection can look the method up in the
          // proto schema.
          RTSServiceGrpc.getPingMethod = getPingMethod =
              io.grpc.MethodDescriptor.<Test.PingRequest, Test.PingResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Ping"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PingRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PingResponse.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("Ping"))
              .build();
        }
      }
    }
    // After the first call, every call returns the same instance, which matters because server
    // binding compares descriptors by identity.
    return getPingMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod;

  /**
   * The annotation mirrors this method's descriptor. Unlike Ping, its request and response types
   * come from Common rather than Test.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ToggleNoOpMode",
      requestType = Common.NoOpToggleRequest.class,
      responseType = Common.NoOpToggleResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod() {
    // The same lazy, locked construction as getPingMethod, with the full name
    // "com.talsatra.data.service.rpc.RTSService/ToggleNoOpMode".
    io.grpc.MethodDescriptor<Common.NoOpToggleRequest, Common.NoOpToggleResult> getToggleNoOpModeMethod;
    if ((getToggleNoOpModeMethod = RTSServiceGrpc.getToggleNoOpModeMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getToggleNoOpModeMethod = RTSServiceGrpc.getToggleNoOpModeMethod) == null) {
          // The string given to the schema supplier must match the proto method name exactly.
          // Otherwise a later findMethodByName lookup returns null instead of a method descriptor.
          RTSServiceGrpc.getToggleNoOpModeMethod = getToggleNoOpModeMethod =
              io.grpc.MethodDescriptor.<Common.NoOpToggleRequest, Common.NoOpToggleResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ToggleNoOpMode"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleResult.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("ToggleNoOpMode"))
              .build();
        }
      }
    }
    return getToggleNoOpModeMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Test.ResetStateRequest,
      Test.ResetStateResponse> getTestResetStateMethod;

  /**
   * The annotation metadata must agree with the descriptor built in the method body.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestResetState",
      requestType = Test.ResetStateRequest.class,
      responseType = Test.ResetStateResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.ResetStateRequest,
      Test.ResetStateResponse> getTestResetStateMethod() {
    // The same double-checked construction. The cached descriptor is shared by all three stub
    // kinds and by bindService.
    io.grpc.MethodDescriptor<Test.ResetStateRequest, Test.ResetStateResponse> getTestResetStateMethod;
    if ((getTestResetStateMethod = RTSServiceGrpc.getTestResetStateMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getTestResetStateMethod = RTSServiceGrpc.getTestResetStateMethod) == null) {
          // The marshallers for ResetStateRequest and ResetStateResponse are fixed here. A stub
          // and a server using this descriptor both encode and decode through them.
          RTSServiceGrpc.getTestResetStateMethod = getTestResetStateMethod =
              io.grpc.MethodDescriptor.<Test.ResetStateRequest, Test.ResetStateResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestResetState"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.ResetStateRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.ResetStateResponse.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("TestResetState"))
              .build();
        }
      }
    }
    return getTestResetStateMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Test.WipeAllRequest,
      Test.WipeAllResponse> getTestWipeAllMethod;

  /**
   * The annotation mirrors the TestWipeAll descriptor built below.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestWipeAll",
      requestType = Test.WipeAllRequest.class,
      responseType = Test.WipeAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.WipeAllRequest,
      Test.WipeAllResponse> getTestWipeAllMethod() {
    // The lazy initialisation matches the other getters. The lock is the class monitor shared by
    // every getter and by getServiceDescriptor.
    io.grpc.MethodDescriptor<Test.WipeAllRequest, Test.WipeAllResponse> getTestWipeAllMethod;
    if ((getTestWipeAllMethod = RTSServiceGrpc.getTestWipeAllMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getTestWipeAllMethod = RTSServiceGrpc.getTestWipeAllMethod) == null) {
          // The result is a unary descriptor named
          // "com.talsatra.data.service.rpc.RTSService/TestWipeAll", with protobuf marshallers for
          // the WipeAll messages.
          RTSServiceGrpc.getTestWipeAllMethod = getTestWipeAllMethod =
              io.grpc.MethodDescriptor.<Test.WipeAllRequest, Test.WipeAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestWipeAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.WipeAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.WipeAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("TestWipeAll"))
              .build();
        }
      }
    }
    return getTestWipeAllMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest,
      Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod;

  /**
   * The annotation mirrors the TestToggleSsWatcher descriptor below.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestToggleSsWatcher",
      requestType = Test.SsWatcherToggleRequest.class,
      responseType = Test.SsWatcherToggleResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest,
      Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod() {
    // The same single-construction pattern. The first caller under the lock builds the descriptor,
    // and all later callers reuse it.
    io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest, Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod;
    if ((getTestToggleSsWatcherMethod = RTSServiceGrpc.getTestToggleSsWatcherMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getTestToggleSsWatcherMethod = RTSServiceGrpc.getTestToggleSsWatcherMethod) == null) {
          // setSampledToLocalTracing(true) is set on every descriptor here, which makes the method
          // eligible for local tracing sampling by gRPC's tracing support.
          RTSServiceGrpc.getTestToggleSsWatcherMethod = getTestToggleSsWatcherMethod =
              io.grpc.MethodDescriptor.<Test.SsWatcherToggleRequest, Test.SsWatcherToggleResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestToggleSsWatcher"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SsWatcherToggleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SsWatcherToggleResult.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("TestToggleSsWatcher"))
              .build();
        }
      }
    }
    return getTestToggleSsWatcherMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest,
      Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;

  /**
   * The annotation mirrors the TestGetAttachedCatalogs descriptor below.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestGetAttachedCatalogs",
      requestType = Test.GetAttachedCatalogsRequest.class,
      responseType = Test.GetAttachedCatalogsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest,
      Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod() {
    // The local is named after the field and is filled from it before each null test, so the later
    // assignment updates both together.
    io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest, Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;
    if ((getTestGetAttachedCatalogsMethod = RTSServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getTestGetAttachedCatalogsMethod = RTSServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
          // The full method name is the service name, a '/', and "TestGetAttachedCatalogs", as
          // produced by generateFullMethodName.
          RTSServiceGrpc.getTestGetAttachedCatalogsMethod = getTestGetAttachedCatalogsMethod =
              io.grpc.MethodDescriptor.<Test.GetAttachedCatalogsRequest, Test.GetAttachedCatalogsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestGetAttachedCatalogs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.GetAttachedCatalogsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.GetAttachedCatalogsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("TestGetAttachedCatalogs"))
              .build();
        }
      }
    }
    return getTestGetAttachedCatalogsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Test.DispatchConsumedSsRequest,
      Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod;

  /**
   * The annotation mirrors the TestDispatchConsumedSs descriptor below.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDispatchConsumedSs",
      requestType = Test.DispatchConsumedSsRequest.class,
      responseType = Test.DispatchConsumedSsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.DispatchConsumedSsRequest,
      Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod() {
    // The same lazily cached descriptor as the other eight methods.
    io.grpc.MethodDescriptor<Test.DispatchConsumedSsRequest, Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod;
    if ((getTestDispatchConsumedSsMethod = RTSServiceGrpc.getTestDispatchConsumedSsMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getTestDispatchConsumedSsMethod = RTSServiceGrpc.getTestDispatchConsumedSsMethod) == null) {
          // The descriptor is built with the DispatchConsumedSs request and response marshallers
          // and stored for reuse.
          RTSServiceGrpc.getTestDispatchConsumedSsMethod = getTestDispatchConsumedSsMethod =
              io.grpc.MethodDescriptor.<Test.DispatchConsumedSsRequest, Test.DispatchConsumedSsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestDispatchConsumedSs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.DispatchConsumedSsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.DispatchConsumedSsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("TestDispatchConsumedSs"))
              .build();
        }
      }
    }
    return getTestDispatchConsumedSsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Test.TestExecDBRequest,
      Test.TestExecDBResponse> getTestExecDBMethod;

  /**
   * The annotation mirrors the TestExecDB descriptor below. The request and response types are
   * TestExecDBRequest and TestExecDBResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestExecDB",
      requestType = Test.TestExecDBRequest.class,
      responseType = Test.TestExecDBResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestExecDBRequest,
      Test.TestExecDBResponse> getTestExecDBMethod() {
    // The same double-checked lazy construction as the other getters.
    io.grpc.MethodDescriptor<Test.TestExecDBRequest, Test.TestExecDBResponse> getTestExecDBMethod;
    if ((getTestExecDBMethod = RTSServiceGrpc.getTestExecDBMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getTestExecDBMethod = RTSServiceGrpc.getTestExecDBMethod) == null) {
          // Once built, this instance is what bindService registers and what getServiceDescriptor
          // lists, so both must see the same object.
          RTSServiceGrpc.getTestExecDBMethod = getTestExecDBMethod =
              io.grpc.MethodDescriptor.<Test.TestExecDBRequest, Test.TestExecDBResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestExecDB"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExecDBRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExecDBResponse.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("TestExecDB"))
              .build();
        }
      }
    }
    return getTestExecDBMethod;
  }

  private static volatile io.grpc.MethodDescriptor<Test.TestDetachAllRequest,
      Test.TestDetachAllResponse> getTestDetachAllMethod;

  /**
   * The annotation mirrors the TestDetachAll descriptor, the last of the nine methods.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDetachAll",
      requestType = Test.TestDetachAllRequest.class,
      responseType = Test.TestDetachAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestDetachAllRequest,
      Test.TestDetachAllResponse> getTestDetachAllMethod() {
    // The same lazy construction. This is also the final getter called inside
    // getServiceDescriptor's builder chain.
    io.grpc.MethodDescriptor<Test.TestDetachAllRequest, Test.TestDetachAllResponse> getTestDetachAllMethod;
    if ((getTestDetachAllMethod = RTSServiceGrpc.getTestDetachAllMethod) == null) {
      synchronized (RTSServiceGrpc.class) {
        if ((getTestDetachAllMethod = RTSServiceGrpc.getTestDetachAllMethod) == null) {
          // The unary descriptor is named
          // "com.talsatra.data.service.rpc.RTSService/TestDetachAll".
          RTSServiceGrpc.getTestDetachAllMethod = getTestDetachAllMethod =
              io.grpc.MethodDescriptor.<Test.TestDetachAllRequest, Test.TestDetachAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestDetachAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestDetachAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestDetachAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new RTSServiceMethodDescriptorSupplier("TestDetachAll"))
              .build();
        }
      }
    }
    return getTestDetachAllMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RTSServiceStub newStub(io.grpc.Channel channel) {
    // An anonymous StubFactory lets AbstractStub.newStub create the stub with default CallOptions.
    // Each stub class's own build method handles later copies with changed options.
    io.grpc.stub.AbstractStub.StubFactory<RTSServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RTSServiceStub>() {
        @java.lang.Override
        public RTSServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RTSServiceStub(channel, callOptions);
        }
      };
    // The channel is only wrapped here, so no connection or call starts until a stub method is
    // invoked.
    return RTSServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RTSServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The same factory wiring as newStub, but it produces the blocking variant.
    io.grpc.stub.AbstractStub.StubFactory<RTSServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RTSServiceBlockingStub>() {
        @java.lang.Override
        public RTSServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RTSServiceBlockingStub(channel, callOptions);
        }
      };
    // The blocking stub shares the given channel. Each method call occupies the calling thread
    // until the RPC ends.
    return RTSServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RTSServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The same factory wiring, producing the ListenableFuture-based variant.
    io.grpc.stub.AbstractStub.StubFactory<RTSServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RTSServiceFutureStub>() {
        @java.lang.Override
        public RTSServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RTSServiceFutureStub(channel, callOptions);
        }
      };
    // The future stub wraps the given channel with default CallOptions.
    return RTSServiceFutureStub.newStub(factory, channel);
  }

  /**
   * The server-side contract. Every method has a default body that answers with UNIMPLEMENTED
   * status, so an implementation overrides only the RPCs it supports and the rest fail cleanly for
   * clients.
   */
  public interface AsyncService {

    /**
     * The unary Ping handler. An override must complete responseObserver exactly once, either with
     * onNext and onCompleted or with onError.
     */
    default void ping(Test.PingRequest request,
        io.grpc.stub.StreamObserver<Test.PingResponse> responseObserver) {
      // asyncUnimplementedUnaryCall sends an UNIMPLEMENTED status naming this descriptor's full
      // method name to the caller.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPingMethod(), responseObserver);
    }

    /**
     * By default this reports UNIMPLEMENTED for ToggleNoOpMode until an implementation overrides
     * it.
     */
    default void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getToggleNoOpModeMethod(), responseObserver);
    }

    /**
     * <pre>
     * Test specific RPCs
     * </pre>
     */
    default void testResetState(Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<Test.ResetStateResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestResetStateMethod(), responseObserver);
    }

    /**
     * The default is UNIMPLEMENTED. Overrides receive the decoded WipeAllRequest and reply through
     * the observer.
     */
    default void testWipeAll(Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<Test.WipeAllResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestWipeAllMethod(), responseObserver);
    }

    /**
     * The default is UNIMPLEMENTED for TestToggleSsWatcher.
     */
    default void testToggleSsWatcher(Test.SsWatcherToggleRequest request,
        io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestToggleSsWatcherMethod(), responseObserver);
    }

    /**
     * The default is UNIMPLEMENTED for TestGetAttachedCatalogs.
     */
    default void testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestGetAttachedCatalogsMethod(), responseObserver);
    }

    /**
     * The default is UNIMPLEMENTED for TestDispatchConsumedSs.
     */
    default void testDispatchConsumedSs(Test.DispatchConsumedSsRequest request,
        io.grpc.stub.StreamObserver<Test.DispatchConsumedSsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDispatchConsumedSsMethod(), responseObserver);
    }

    /**
     * The default is UNIMPLEMENTED for TestExecDB.
     */
    default void testExecDB(Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<Test.TestExecDBResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestExecDBMethod(), responseObserver);
    }

    /**
     * The default is UNIMPLEMENTED for TestDetachAll.
     */
    default void testDetachAll(Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<Test.TestDetachAllResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDetachAllMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service RTSService.
   */
  public static abstract class RTSServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * The method is final, so subclasses cannot change how methods are registered. It hands this
     * instance to the static bindService, which wires every descriptor to it.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return RTSServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service RTSService.
   */
  public static final class RTSServiceStub
      extends io.grpc.stub.AbstractAsyncStub<RTSServiceStub> {
    /**
     * The constructor is private, so instances come only from newStub or from build.
     */
    private RTSServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when methods such as withDeadline or withInterceptors return a
     * copy. The copy keeps this channel and takes the new options.
     */
    @java.lang.Override
    protected RTSServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RTSServiceStub(channel, callOptions);
    }

    /**
     * This returns immediately. asyncUnaryCall opens a new ClientCall with this stub's options,
     * sends the request and half-closes, then delivers the response, completion or error to
     * responseObserver.
     */
    public void ping(Test.PingRequest request,
        io.grpc.stub.StreamObserver<Test.PingResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Each invocation creates a fresh ClientCall from the cached ToggleNoOpMode descriptor.
     */
    public void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Test specific RPCs
     * </pre>
     */
    public void testResetState(Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<Test.ResetStateResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * The same non-blocking unary call pattern, using the TestWipeAll descriptor.
     */
    public void testWipeAll(Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<Test.WipeAllResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This is non-blocking. The result or failure status arrives on responseObserver.
     */
    public void testToggleSsWatcher(Test.SsWatcherToggleRequest request,
        io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestToggleSsWatcherMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This is non-blocking. The result or failure status arrives on responseObserver.
     */
    public void testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This is non-blocking. The result or failure status arrives on responseObserver.
     */
    public void testDispatchConsumedSs(Test.DispatchConsumedSsRequest request,
        io.grpc.stub.StreamObserver<Test.DispatchConsumedSsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDispatchConsumedSsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This is non-blocking. The result or failure status arrives on responseObserver.
     */
    public void testExecDB(Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<Test.TestExecDBResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This is non-blocking. The result or failure status arrives on responseObserver.
     */
    public void testDetachAll(Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<Test.TestDetachAllResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service RTSService.
   */
  public static final class RTSServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<RTSServiceBlockingStub> {
    /**
     * The constructor is private, so instances come only from newBlockingStub or from build.
     */
    private RTSServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * This returns a copy with new options for AbstractStub's withXxx methods.
     */
    @java.lang.Override
    protected RTSServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RTSServiceBlockingStub(channel, callOptions);
    }

    /**
     * blockingUnaryCall waits on the calling thread for the single response. A non-OK status is
     * thrown as a StatusRuntimeException rather than returned.
     */
    public Test.PingResponse ping(Test.PingRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPingMethod(), getCallOptions(), request);
    }

    /**
     * This blocks until the ToggleNoOpMode reply arrives or the call fails with an exception.
     */
    public Common.NoOpToggleResult toggleNoOpMode(Common.NoOpToggleRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getToggleNoOpModeMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Test specific RPCs
     * </pre>
     */
    public Test.ResetStateResponse testResetState(Test.ResetStateRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestResetStateMethod(), getCallOptions(), request);
    }

    /**
     * This blocks until the reply arrives. Deadlines come from this stub's CallOptions.
     */
    public Test.WipeAllResponse testWipeAll(Test.WipeAllRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestWipeAllMethod(), getCallOptions(), request);
    }

    /**
     * This blocks until the reply arrives or the call fails with an exception.
     */
    public Test.SsWatcherToggleResult testToggleSsWatcher(Test.SsWatcherToggleRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestToggleSsWatcherMethod(), getCallOptions(), request);
    }

    /**
     * This blocks until the reply arrives or the call fails with an exception.
     */
    public Test.GetAttachedCatalogsResponse testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestGetAttachedCatalogsMethod(), getCallOptions(), request);
    }

    /**
     * This blocks until the reply arrives or the call fails with an exception.
     */
    public Test.DispatchConsumedSsResponse testDispatchConsumedSs(Test.DispatchConsumedSsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDispatchConsumedSsMethod(), getCallOptions(), request);
    }

    /**
     * This blocks until the reply arrives or the call fails with an exception.
     */
    public Test.TestExecDBResponse testExecDB(Test.TestExecDBRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestExecDBMethod(), getCallOptions(), request);
    }

    /**
     * This blocks until the reply arrives or the call fails with an exception.
     */
    public Test.TestDetachAllResponse testDetachAll(Test.TestDetachAllRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDetachAllMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service RTSService.
   */
  public static final class RTSServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<RTSServiceFutureStub> {
    /**
     * The constructor is private, so instances come only from newFutureStub or from build.
     */
    private RTSServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * This returns a copy with new options for AbstractStub's withXxx methods.
     */
    @java.lang.Override
    protected RTSServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RTSServiceFutureStub(channel, callOptions);
    }

    /**
     * futureUnaryCall starts the call at once and returns a ListenableFuture. The future completes
     * with the response or fails with the call's status, and cancelling it cancels the RPC.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.PingResponse> ping(
        Test.PingRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request);
    }

    /**
     * This returns a future for the ToggleNoOpMode result. The call is already in flight when the
     * method returns.
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.NoOpToggleResult> toggleNoOpMode(
        Common.NoOpToggleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Test specific RPCs
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.ResetStateResponse> testResetState(
        Test.ResetStateRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request);
    }

    /**
     * This returns a future for the TestWipeAll response.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.WipeAllResponse> testWipeAll(
        Test.WipeAllRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request);
    }

    /**
     * This returns a future for the TestToggleSsWatcher result.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.SsWatcherToggleResult> testToggleSsWatcher(
        Test.SsWatcherToggleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestToggleSsWatcherMethod(), getCallOptions()), request);
    }

    /**
     * This returns a future for the TestGetAttachedCatalogs response.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.GetAttachedCatalogsResponse> testGetAttachedCatalogs(
        Test.GetAttachedCatalogsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request);
    }

    /**
     * This returns a future for the TestDispatchConsumedSs response.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.DispatchConsumedSsResponse> testDispatchConsumedSs(
        Test.DispatchConsumedSsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDispatchConsumedSsMethod(), getCallOptions()), request);
    }

    /**
     * This returns a future for the TestExecDB response.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestExecDBResponse> testExecDB(
        Test.TestExecDBRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request);
    }

    /**
     * This returns a future for the TestDetachAll response.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestDetachAllResponse> testDetachAll(
        Test.TestDetachAllRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids, 0 through 8, are the dispatch keys for MethodHandlers.invoke. Each must be unique
   * and must be paired in bindService with its own descriptor, or a request would be cast to the
   * wrong message type.
   */
  private static final int METHODID_PING = 0;
  private static final int METHODID_TOGGLE_NO_OP_MODE = 1;
  private static final int METHODID_TEST_RESET_STATE = 2;
  private static final int METHODID_TEST_WIPE_ALL = 3;
  private static final int METHODID_TEST_TOGGLE_SS_WATCHER = 4;
  private static final int METHODID_TEST_GET_ATTACHED_CATALOGS = 5;
  private static final int METHODID_TEST_DISPATCH_CONSUMED_SS = 6;
  private static final int METHODID_TEST_EXEC_DB = 7;
  private static final int METHODID_TEST_DETACH_ALL = 8;

  /**
   * This adapter is created once per method in bindService. It implements every ServerCalls
   * handler interface, but only the unary one is reached here, because each method is registered
   * through asyncUnaryCall.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the service implementation that receives every dispatched call. It is shared by all
     * nine handler instances.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The switch on methodId picks the service method. The unchecked casts hold only because
     * bindService gives each id the descriptor whose marshallers produce that exact request type.
     * For example, id 3 always arrives with a WipeAllRequest.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_PING:
          serviceImpl.ping((Test.PingRequest) request,
              (io.grpc.stub.StreamObserver<Test.PingResponse>) responseObserver);
          break;
        case METHODID_TOGGLE_NO_OP_MODE:
          serviceImpl.toggleNoOpMode((Common.NoOpToggleRequest) request,
              (io.grpc.stub.StreamObserver<Common.NoOpToggleResult>) responseObserver);
          break;
        case METHODID_TEST_RESET_STATE:
          serviceImpl.testResetState((Test.ResetStateRequest) request,
              (io.grpc.stub.StreamObserver<Test.ResetStateResponse>) responseObserver);
          break;
        case METHODID_TEST_WIPE_ALL:
          serviceImpl.testWipeAll((Test.WipeAllRequest) request,
              (io.grpc.stub.StreamObserver<Test.WipeAllResponse>) responseObserver);
          break;
        case METHODID_TEST_TOGGLE_SS_WATCHER:
          serviceImpl.testToggleSsWatcher((Test.SsWatcherToggleRequest) request,
              (io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult>) responseObserver);
          break;
        case METHODID_TEST_GET_ATTACHED_CATALOGS:
          serviceImpl.testGetAttachedCatalogs((Test.GetAttachedCatalogsRequest) request,
              (io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse>) responseObserver);
          break;
        case METHODID_TEST_DISPATCH_CONSUMED_SS:
          serviceImpl.testDispatchConsumedSs((Test.DispatchConsumedSsRequest) request,
              (io.grpc.stub.StreamObserver<Test.DispatchConsumedSsResponse>) responseObserver);
          break;
        case METHODID_TEST_EXEC_DB:
          serviceImpl.testExecDB((Test.TestExecDBRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestExecDBResponse>) responseObserver);
          break;
        case METHODID_TEST_DETACH_ALL:
          serviceImpl.testDetachAll((Test.TestDetachAllRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestDetachAllResponse>) responseObserver);
          break;
        // This is reached only for an id outside 0 through 8, which bindService never creates.
        default:
          throw new AssertionError();
      }
    }

    /**
     * The service declares only unary methods, so no id has a streaming case and the switch holds
     * only the default branch.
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
   * The definition starts from getServiceDescriptor and adds one handler per method.
   * ServerServiceDefinition checks that every descriptor in the service descriptor has a bound
   * method and that it is the same instance, which is why the getters return cached objects.
   * Adding a method twice is rejected by the builder.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getPingMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.PingRequest,
              Test.PingResponse>(
                service, METHODID_PING)))
        .addMethod(
          getToggleNoOpModeMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Common.NoOpToggleRequest,
              Common.NoOpToggleResult>(
                service, METHODID_TOGGLE_NO_OP_MODE)))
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
          getTestToggleSsWatcherMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.SsWatcherToggleRequest,
              Test.SsWatcherToggleResult>(
                service, METHODID_TEST_TOGGLE_SS_WATCHER)))
        .addMethod(
          getTestGetAttachedCatalogsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.GetAttachedCatalogsRequest,
              Test.GetAttachedCatalogsResponse>(
                service, METHODID_TEST_GET_ATTACHED_CATALOGS)))
        .addMethod(
          getTestDispatchConsumedSsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.DispatchConsumedSsRequest,
              Test.DispatchConsumedSsResponse>(
                service, METHODID_TEST_DISPATCH_CONSUMED_SS)))
        .addMethod(
          getTestExecDBMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestExecDBRequest,
              Test.TestExecDBResponse>(
                service, METHODID_TEST_EXEC_DB)))
        .addMethod(
          getTestDetachAllMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestDetachAllRequest,
              Test.TestDetachAllResponse>(
                service, METHODID_TEST_DETACH_ALL)))
        .build();
  }

  /**
   * This base class gives schema access to both the file-level and method-level suppliers. Its
   * lookups go through the descriptor of the file type Rts.
   */
  private static abstract class RTSServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    RTSServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // Rts.getDescriptor() supplies the proto file descriptor that contains RTSService.
      return Rts.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // This looks up the service by its simple proto name. If no service in that file has the
      // name, the protobuf lookup returns null.
      return getFileDescriptor().findServiceByName("RTSService");
    }
  }

  /**
   * This adds nothing to the base class. It is the schema supplier attached to the whole
   * ServiceDescriptor in getServiceDescriptor.
   */
  private static final class RTSServiceFileDescriptorSupplier
      extends RTSServiceBaseDescriptorSupplier {
    RTSServiceFileDescriptorSupplier() {}
  }

  /**
   * One instance is created per method descriptor, carrying the proto method name so reflection
   * can find that method's schema.
   */
  private static final class RTSServiceMethodDescriptorSupplier
      extends RTSServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    RTSServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // This resolves the service first, then the method by the stored name. A name with no match
      // yields null.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * This caches the service descriptor, written once under the class lock and read without it
   * afterwards.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * The same double-checked locking as the method getters. The getters called inside also lock
   * RTSServiceGrpc.class, which works because Java monitors are reentrant for the thread already
   * holding them.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RTSServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // ServiceDescriptor checks that each added method's full name begins with SERVICE_NAME
          // and that no name repeats. The nine getters therefore must keep their names unique and
          // under this service.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RTSServiceFileDescriptorSupplier())
              .addMethod(getPingMethod())
              .addMethod(getToggleNoOpModeMethod())
              .addMethod(getTestResetStateMethod())
              .addMethod(getTestWipeAllMethod())
              .addMethod(getTestToggleSsWatcherMethod())
              .addMethod(getTestGetAttachedCatalogsMethod())
              .addMethod(getTestDispatchConsumedSsMethod())
              .addMethod(getTestExecDBMethod())
              .addMethod(getTestDetachAllMethod())
              .build();
        }
      }
    }
    // The same ServiceDescriptor instance is returned on every call, and bindService relies on it
    // when building the server definition.
    return result;
  }
}
