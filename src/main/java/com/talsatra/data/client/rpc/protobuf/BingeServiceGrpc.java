/*
 * Defines the gRPC binding for a service whose ten RPCs are all unary: one request message in, and
 * one response or an error out. It builds one MethodDescriptor per RPC, offers three client stub
 * styles over a Channel, and turns a server-side AsyncService into a ServerServiceDefinition. Each
 * descriptor is created lazily on first use under the class monitor and cached in a volatile
 * static field. The stubs, bindService and getServiceDescriptor all fetch descriptors through the
 * same getters, so client and server agree on names and marshallers. On the server path,
 * bindService pairs each descriptor with a MethodHandlers carrying a METHODID constant, and an
 * incoming call is routed by that id to the matching AsyncService method.
 */
package com.talsatra.data.client.rpc.protobuf;

@io.grpc.stub.annotations.GrpcGenerated
public final class BingeServiceGrpc {

  /**
   * The private constructor keeps the class as a holder of static members only; no instance is
   * ever created.
   */
  private BingeServiceGrpc() {}

  /**
   * The service name used on the wire is the prefix of every full method name, so client and
   * server must use the same string for calls to reach the service. It differs from this Java
   * package name, and the package plays no part in routing.
   */
  public static final java.lang.String SERVICE_NAME = "com.talsatra.data.service.rpc.BingeService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.PingRequest,
      com.talsatra.data.client.rpc.protobuf.Test.PingResponse> getPingMethod;

  /**
   * Returns the Ping descriptor, building it on the first call and handing back the cached
   * instance afterwards. The annotation records the name, types and call kind for tools that read
   * them without running the code. Its fullMethodName, SERVICE_NAME + '/' + "Ping", equals what
   * generateFullMethodName builds below: com.talsatra.data.service.rpc.BingeService/Ping. The
   * annotation and the builder must be changed together.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Ping",
      requestType = com.talsatra.data.client.rpc.protobuf.Test.PingRequest.class,
      responseType = com.talsatra.data.client.rpc.protobuf.Test.PingResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.PingRequest,
      com.talsatra.data.client.rpc.protobuf.Test.PingResponse> getPingMethod() {
    // The volatile field is read once into this local, so the fast path costs a single volatile
    // read and returns exactly the value it checked.
    io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.PingRequest, com.talsatra.data.client.rpc.protobuf.Test.PingResponse> getPingMethod;
    // Fast path: once the descriptor exists, no lock is taken.
    if ((getPingMethod = BingeServiceGrpc.getPingMethod) == null) {
      // The lock is the class object itself, which every descriptor getter and
      // getServiceDescriptor share. Java monitors are reentrant, so getServiceDescriptor can call
      // these getters while it already holds the lock.
      synchronized (BingeServiceGrpc.class) {
        // Checked again under the lock because another thread may have built the descriptor
        // between the first check and getting the monitor. Without this second read, two distinct
        // descriptors could be built and handed out.
        if ((getPingMethod = BingeServiceGrpc.getPingMethod) == null) {
          // The chained assignment stores the finished descriptor in both the field and the local.
          // The volatile field is written only after build() returns, so other threads never see a
          // partly built object. The marshallers take each message's default instance to get its
          // parser. setSampledToLocalTracing(true) marks the call for local trace sampling. The
          // schema supplier carries only the name "Ping", so the protobuf method descriptor is
          // looked up later, on demand.
          BingeServiceGrpc.getPingMethod = getPingMethod =
              io.grpc.MethodDescriptor.<com.talsatra.data.client.rpc.protobuf.Test.PingRequest, com.talsatra.data.client.rpc.protobuf.Test.PingResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Ping"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.PingRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.PingResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("Ping"))
              .build();
        }
      }
    }
    // Never null here: this is either the cached value or the one just built.
    return getPingMethod;
  }

  /**
   * Cache for the BingeStatus descriptor; it is null until its getter first runs and stays fixed
   * after that.
   */
  private static volatile io.grpc.MethodDescriptor<Binge.BingeStatusRequest,
      Binge.BingeStatusResponse> getBingeStatusMethod;

  /**
   * Same lazy build as getPingMethod, but for BingeStatus, whose request and response classes
   * belong to Binge rather than Test. The full name becomes
   * com.talsatra.data.service.rpc.BingeService/BingeStatus.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "BingeStatus",
      requestType = Binge.BingeStatusRequest.class,
      responseType = Binge.BingeStatusResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Binge.BingeStatusRequest,
      Binge.BingeStatusResponse> getBingeStatusMethod() {
    // A single volatile read is kept in a local for both the check and the return.
    io.grpc.MethodDescriptor<Binge.BingeStatusRequest, Binge.BingeStatusResponse> getBingeStatusMethod;
    // Unlocked check; after the first successful build, every later call returns from here.
    if ((getBingeStatusMethod = BingeServiceGrpc.getBingeStatusMethod) == null) {
      // This is the class-wide monitor that also guards every other descriptor, so a burst of
      // first calls to different getters is serialized.
      synchronized (BingeServiceGrpc.class) {
        // Re-read under the lock so that a descriptor built by a racing thread is reused rather
        // than replaced.
        if ((getBingeStatusMethod = BingeServiceGrpc.getBingeStatusMethod) == null) {
          // The descriptor is published only after build() completes; its marshallers parse with
          // the default instances of Binge.BingeStatusRequest and Binge.BingeStatusResponse.
          BingeServiceGrpc.getBingeStatusMethod = getBingeStatusMethod =
              io.grpc.MethodDescriptor.<Binge.BingeStatusRequest, Binge.BingeStatusResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "BingeStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Binge.BingeStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Binge.BingeStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("BingeStatus"))
              .build();
        }
      }
    }
    // Returns the single shared descriptor instance.
    return getBingeStatusMethod;
  }

  /**
   * Cache for the ToggleNoOpMode descriptor, typed with Common messages.
   */
  private static volatile io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod;

  /**
   * Lazily builds the ToggleNoOpMode descriptor. Its request and result types come from Common, so
   * its marshallers depend on that class rather than Test or Binge. Full name:
   * com.talsatra.data.service.rpc.BingeService/ToggleNoOpMode.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ToggleNoOpMode",
      requestType = Common.NoOpToggleRequest.class,
      responseType = Common.NoOpToggleResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod() {
    // Local copy of the cached field, read once.
    io.grpc.MethodDescriptor<Common.NoOpToggleRequest, Common.NoOpToggleResult> getToggleNoOpModeMethod;
    // Once the descriptor exists, no locking happens.
    if ((getToggleNoOpModeMethod = BingeServiceGrpc.getToggleNoOpModeMethod) == null) {
      // Shared class monitor; the build runs under it at most once.
      synchronized (BingeServiceGrpc.class) {
        // The second check under the lock avoids building twice when two threads both get past the
        // first check.
        if ((getToggleNoOpModeMethod = BingeServiceGrpc.getToggleNoOpModeMethod) == null) {
          // The literal "ToggleNoOpMode" appears both in the full name and in the schema supplier.
          // The supplier resolves the protobuf method by that exact text, so the two copies must
          // stay equal.
          BingeServiceGrpc.getToggleNoOpModeMethod = getToggleNoOpModeMethod =
              io.grpc.MethodDescriptor.<Common.NoOpToggleRequest, Common.NoOpToggleResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ToggleNoOpMode"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleResult.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("ToggleNoOpMode"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getToggleNoOpModeMethod;
  }

  /**
   * Cache for TestResetState; null until first requested.
   */
  private static volatile io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest,
      com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse> getTestResetStateMethod;

  /**
   * Builds the TestResetState descriptor once. Its full name is
   * com.talsatra.data.service.rpc.BingeService/TestResetState, and its types are
   * Test.ResetStateRequest and Test.ResetStateResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestResetState",
      requestType = com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest.class,
      responseType = com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest,
      com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse> getTestResetStateMethod() {
    // The local holds the one volatile read used by the check and the return.
    io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest, com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse> getTestResetStateMethod;
    // Fast path that skips the monitor.
    if ((getTestResetStateMethod = BingeServiceGrpc.getTestResetStateMethod) == null) {
      // The class monitor serializes the one-time build.
      synchronized (BingeServiceGrpc.class) {
        // Double check under the lock.
        if ((getTestResetStateMethod = BingeServiceGrpc.getTestResetStateMethod) == null) {
          // Assigned only after the builder finishes, so anyone reading the volatile field sees a
          // complete descriptor.
          BingeServiceGrpc.getTestResetStateMethod = getTestResetStateMethod =
              io.grpc.MethodDescriptor.<com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest, com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TestResetState"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("TestResetState"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getTestResetStateMethod;
  }

  /**
   * Cache for the TestWipeAll descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest,
      com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse> getTestWipeAllMethod;

  /**
   * Lazily built descriptor for TestWipeAll. Like every descriptor here it is UNARY, which is what
   * allows bindService to register it with asyncUnaryCall. Full name:
   * com.talsatra.data.service.rpc.BingeService/TestWipeAll.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestWipeAll",
      requestType = com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest.class,
      responseType = com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest,
      com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse> getTestWipeAllMethod() {
    // Single volatile read kept locally.
    io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest, com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse> getTestWipeAllMethod;
    // Returns without locking once the descriptor is set.
    if ((getTestWipeAllMethod = BingeServiceGrpc.getTestWipeAllMethod) == null) {
      // Same class-wide monitor as the other getters.
      synchronized (BingeServiceGrpc.class) {
        // Re-check inside the lock so that only the first thread builds.
        if ((getTestWipeAllMethod = BingeServiceGrpc.getTestWipeAllMethod) == null) {
          // The request and response marshallers come from Test.WipeAllRequest and
          // Test.WipeAllResponse; a mismatch between these and the generic types would fail only
          // when a message is parsed.
          BingeServiceGrpc.getTestWipeAllMethod = getTestWipeAllMethod =
              io.grpc.MethodDescriptor.<com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest, com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TestWipeAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("TestWipeAll"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getTestWipeAllMethod;
  }

  /**
   * Cache for TestToggleSsWatcher. Its message types are written as Test.SsWatcherToggleRequest
   * and Test.SsWatcherToggleResult, which is a short form of the same package's Test class.
   */
  private static volatile io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest,
      Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod;

  /**
   * Builds the TestToggleSsWatcher descriptor once; the full name is
   * com.talsatra.data.service.rpc.BingeService/TestToggleSsWatcher.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestToggleSsWatcher",
      requestType = Test.SsWatcherToggleRequest.class,
      responseType = Test.SsWatcherToggleResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest,
      Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod() {
    // Local copy of the volatile field.
    io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest, Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod;
    // Fast path without the monitor.
    if ((getTestToggleSsWatcherMethod = BingeServiceGrpc.getTestToggleSsWatcherMethod) == null) {
      // The class monitor guards the one-time build.
      synchronized (BingeServiceGrpc.class) {
        // Second check so that a descriptor built by a concurrent caller is kept.
        if ((getTestToggleSsWatcherMethod = BingeServiceGrpc.getTestToggleSsWatcherMethod) == null) {
          // Published only after build(); the schema supplier records "TestToggleSsWatcher" for
          // lookup later.
          BingeServiceGrpc.getTestToggleSsWatcherMethod = getTestToggleSsWatcherMethod =
              io.grpc.MethodDescriptor.<Test.SsWatcherToggleRequest, Test.SsWatcherToggleResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TestToggleSsWatcher"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SsWatcherToggleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SsWatcherToggleResult.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("TestToggleSsWatcher"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getTestToggleSsWatcherMethod;
  }

  /**
   * Cache for TestGetAttachedCatalogs.
   */
  private static volatile io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest,
      com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;

  /**
   * Lazily built descriptor whose full name is
   * com.talsatra.data.service.rpc.BingeService/TestGetAttachedCatalogs, typed with
   * Test.GetAttachedCatalogsRequest and Test.GetAttachedCatalogsResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestGetAttachedCatalogs",
      requestType = com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest.class,
      responseType = com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest,
      com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod() {
    // Single volatile read kept locally.
    io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest, com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;
    // Returns directly if the descriptor is already built.
    if ((getTestGetAttachedCatalogsMethod = BingeServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
      // Shared class-wide lock.
      synchronized (BingeServiceGrpc.class) {
        // Re-read under the lock to avoid a second build.
        if ((getTestGetAttachedCatalogsMethod = BingeServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
          // The full name and the supplier name both use the literal "TestGetAttachedCatalogs";
          // they must match the schema's method name.
          BingeServiceGrpc.getTestGetAttachedCatalogsMethod = getTestGetAttachedCatalogsMethod =
              io.grpc.MethodDescriptor.<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest, com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TestGetAttachedCatalogs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("TestGetAttachedCatalogs"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getTestGetAttachedCatalogsMethod;
  }

  /**
   * Cache for TestDispatchConsumedSs.
   */
  private static volatile io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest,
      com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod;

  /**
   * Builds the TestDispatchConsumedSs descriptor on first use; the full name is
   * com.talsatra.data.service.rpc.BingeService/TestDispatchConsumedSs.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDispatchConsumedSs",
      requestType = com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest.class,
      responseType = com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest,
      com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod() {
    // Local holds the one volatile read.
    io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest, com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod;
    // Unlocked fast path.
    if ((getTestDispatchConsumedSsMethod = BingeServiceGrpc.getTestDispatchConsumedSsMethod) == null) {
      // Class monitor shared with every descriptor getter.
      synchronized (BingeServiceGrpc.class) {
        // Double check inside the lock.
        if ((getTestDispatchConsumedSsMethod = BingeServiceGrpc.getTestDispatchConsumedSsMethod) == null) {
          // Written to the volatile field only when fully built, with
          // Test.DispatchConsumedSsRequest and Test.DispatchConsumedSsResponse marshallers.
          BingeServiceGrpc.getTestDispatchConsumedSsMethod = getTestDispatchConsumedSsMethod =
              io.grpc.MethodDescriptor.<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest, com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TestDispatchConsumedSs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("TestDispatchConsumedSs"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getTestDispatchConsumedSsMethod;
  }

  /**
   * Cache for TestExecDB.
   */
  private static volatile io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest,
      com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse> getTestExecDBMethod;

  /**
   * Builds the TestExecDB descriptor once. The full name is
   * com.talsatra.data.service.rpc.BingeService/TestExecDB, and the types are
   * Test.TestExecDBRequest and Test.TestExecDBResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestExecDB",
      requestType = com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest.class,
      responseType = com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest,
      com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse> getTestExecDBMethod() {
    // Single volatile read held locally.
    io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest, com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse> getTestExecDBMethod;
    // Skips locking after the first build.
    if ((getTestExecDBMethod = BingeServiceGrpc.getTestExecDBMethod) == null) {
      // Same monitor as the other getters.
      synchronized (BingeServiceGrpc.class) {
        // Re-check so that only one descriptor instance ever exists.
        if ((getTestExecDBMethod = BingeServiceGrpc.getTestExecDBMethod) == null) {
          // Assigned after build() completes; the schema supplier keeps "TestExecDB" for later
          // lookup.
          BingeServiceGrpc.getTestExecDBMethod = getTestExecDBMethod =
              io.grpc.MethodDescriptor.<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest, com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TestExecDB"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("TestExecDB"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getTestExecDBMethod;
  }

  /**
   * Cache for TestDetachAll, the last of the ten method descriptors.
   */
  private static volatile io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest,
      com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse> getTestDetachAllMethod;

  /**
   * Lazily built descriptor with the full name
   * com.talsatra.data.service.rpc.BingeService/TestDetachAll, typed with Test.TestDetachAllRequest
   * and Test.TestDetachAllResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDetachAll",
      requestType = com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest.class,
      responseType = com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest,
      com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse> getTestDetachAllMethod() {
    // Local copy of the volatile field.
    io.grpc.MethodDescriptor<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest, com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse> getTestDetachAllMethod;
    // Fast path without the monitor.
    if ((getTestDetachAllMethod = BingeServiceGrpc.getTestDetachAllMethod) == null) {
      // Class-wide monitor for the one-time build.
      synchronized (BingeServiceGrpc.class) {
        // Second check under the lock.
        if ((getTestDetachAllMethod = BingeServiceGrpc.getTestDetachAllMethod) == null) {
          // Published complete; this descriptor is listed last both in bindService and in
          // getServiceDescriptor.
          BingeServiceGrpc.getTestDetachAllMethod = getTestDetachAllMethod =
              io.grpc.MethodDescriptor.<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest, com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TestDetachAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new BingeServiceMethodDescriptorSupplier("TestDetachAll"))
              .build();
        }
      }
    }
    // Returns the cached descriptor.
    return getTestDetachAllMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static BingeServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory is how the library creates the stub: it passes in a channel and call
    // options, and the factory calls the private constructor, which outside code cannot reach.
    io.grpc.stub.AbstractStub.StubFactory<BingeServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<BingeServiceStub>() {
        @java.lang.Override
        public BingeServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          // Builds a fresh async stub each time the factory is asked.
          return new BingeServiceStub(channel, callOptions);
        }
      };
    // The library's newStub starts the stub with default call options. Per-call settings such as
    // deadlines are added afterwards through the stub's with methods, and each of these returns a
    // new stub rather than changing this one.
    return BingeServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static BingeServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Factory for the blocking stub; same pattern as newStub, with a different stub class.
    io.grpc.stub.AbstractStub.StubFactory<BingeServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<BingeServiceBlockingStub>() {
        @java.lang.Override
        public BingeServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          // Builds a new blocking stub around the given channel and options.
          return new BingeServiceBlockingStub(channel, callOptions);
        }
      };
    // Starts from default call options; the same channel can serve all three stub kinds at once.
    return BingeServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static BingeServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Factory for the future stub, which has only unary entry points; every RPC here is unary.
    io.grpc.stub.AbstractStub.StubFactory<BingeServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<BingeServiceFutureStub>() {
        @java.lang.Override
        public BingeServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          // Builds a new future stub around the given channel and options.
          return new BingeServiceFutureStub(channel, callOptions);
        }
      };
    // Starts from default call options, as the other two factories do.
    return BingeServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract: one method per RPC, each taking the decoded request and a StreamObserver
   * for the reply. Every method has a default, so an implementation may override only the RPCs it
   * serves. An override must end the call by calling onNext once and then onCompleted, or by
   * calling onError.
   */
  public interface AsyncService {

    /**
     * Ping has no description in the schema text; it shares the default behavior of the other
     * methods.
     */
    default void ping(com.talsatra.data.client.rpc.protobuf.Test.PingRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.PingResponse> responseObserver) {
      // Without an override, the call is answered through the observer with an UNIMPLEMENTED
      // status that names the method's full name, so the client gets an error instead of waiting.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPingMethod(), responseObserver);
    }

    /**
     * <pre>
     * Will respond with current binge mode status
     * </pre>
     */
    default void bingeStatus(Binge.BingeStatusRequest request,
        io.grpc.stub.StreamObserver<Binge.BingeStatusResponse> responseObserver) {
      // Default reply is UNIMPLEMENTED; an override must complete the observer itself or the
      // client call stays open.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getBingeStatusMethod(), responseObserver);
    }

    /**
     * <pre>
     * Toggles BINGE agent into 'no-op' mode, where both applying and watching activities cease to happen
     * </pre>
     */
    default void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      // Default reply is UNIMPLEMENTED, using the ToggleNoOpMode descriptor to name the method in
      // the status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getToggleNoOpModeMethod(), responseObserver);
    }

    /**
     * <pre>
     * Will reset DSV state in binge mode and prepare for a clean rebuild
     * </pre>
     */
    default void testResetState(com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse> responseObserver) {
      // Default reply is UNIMPLEMENTED until a subclass or AsyncService implementation overrides
      // testResetState.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestResetStateMethod(), responseObserver);
    }

    /**
     * <pre>
     * Will *wipe all data, including all BINGE mode state*. No further DSV operations will be possible until a new BINGE
     * instance is created connected to an existing database.
     * </pre>
     */
    default void testWipeAll(com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse> responseObserver) {
      // Default reply is UNIMPLEMENTED; only an override does anything to data.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestWipeAllMethod(), responseObserver);
    }

    /**
     * <pre>
     * Toggles the SS watch thread to start/stop..
     * </pre>
     */
    default void testToggleSsWatcher(Test.SsWatcherToggleRequest request,
        io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult> responseObserver) {
      // Default reply is UNIMPLEMENTED for TestToggleSsWatcher.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestToggleSsWatcherMethod(), responseObserver);
    }

    /**
     * <pre>
     * Will collect into a set the names of all catalogs ever attached since database initialization
     * does not consider if they have since detached
     * </pre>
     */
    default void testGetAttachedCatalogs(com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse> responseObserver) {
      // Default reply is UNIMPLEMENTED for TestGetAttachedCatalogs.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestGetAttachedCatalogsMethod(), responseObserver);
    }

    /**
     * <pre>
     * Fetch all consumed (but un-built) schema states from the database and ship them over to the Agent JVM
     * for processing, ignoring anything the Agent already has.
     * </pre>
     */
    default void testDispatchConsumedSs(com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse> responseObserver) {
      // Default reply is UNIMPLEMENTED for TestDispatchConsumedSs.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDispatchConsumedSsMethod(), responseObserver);
    }

    /**
     * <pre>
     * Executes a literal DB statement
     * </pre>
     */
    default void testExecDB(com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse> responseObserver) {
      // Default reply is UNIMPLEMENTED for TestExecDB.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestExecDBMethod(), responseObserver);
    }

    /**
     * <pre>
     * Detaches all catalogs from DSV, collecting them along the way into a consistent state in our CatalogAttachmentBuffer
     * ready to be reattached.
     * </pre>
     */
    default void testDetachAll(com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse> responseObserver) {
      // Default reply is UNIMPLEMENTED for TestDetachAll.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDetachAllMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service BingeService.
   */
  public static abstract class BingeServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Marked final so subclasses cannot change how their methods are bound; they only override the
     * AsyncService methods.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // Delegates to the static bindService with this object, so subclassing this base and passing
      // an AsyncService directly produce the same routing.
      return BingeServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service BingeService.
   */
  public static final class BingeServiceStub
      extends io.grpc.stub.AbstractAsyncStub<BingeServiceStub> {
    /**
     * The constructor is private; instances come only from newStub or from build when options
     * change.
     */
    private BingeServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // super stores the channel and options that getChannel and getCallOptions return for every
      // call below.
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with methods call build to produce a copy that carries the new options,
     * leaving the original stub unchanged.
     */
    @java.lang.Override
    protected BingeServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // The same channel is reused; only the call options differ between copies.
      return new BingeServiceStub(channel, callOptions);
    }

    /**
     * Non-blocking: the method returns at once, and the reply or error is delivered to
     * responseObserver later, on a thread chosen by the channel.
     */
    public void ping(com.talsatra.data.client.rpc.protobuf.Test.PingRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.PingResponse> responseObserver) {
      // A new ClientCall is created on every invocation, using the stub's current options.
      // asyncUnaryCall sends the single request, and either onNext followed by onCompleted, or
      // onError alone, reaches the observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Will respond with current binge mode status
     * </pre>
     */
    public void bingeStatus(Binge.BingeStatusRequest request,
        io.grpc.stub.StreamObserver<Binge.BingeStatusResponse> responseObserver) {
      // Same async unary pattern, routed through the BingeStatus descriptor.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getBingeStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Toggles BINGE agent into 'no-op' mode, where both applying and watching activities cease to happen
     * </pre>
     */
    public void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      // Starts a ToggleNoOpMode call; the result arrives on responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Will reset DSV state in binge mode and prepare for a clean rebuild
     * </pre>
     */
    public void testResetState(com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse> responseObserver) {
      // Starts a TestResetState call asynchronously.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Will *wipe all data, including all BINGE mode state*. No further DSV operations will be possible until a new BINGE
     * instance is created connected to an existing database.
     * </pre>
     */
    public void testWipeAll(com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse> responseObserver) {
      // Starts a TestWipeAll call asynchronously; the return of this method says nothing about
      // whether the server has acted.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Toggles the SS watch thread to start/stop..
     * </pre>
     */
    public void testToggleSsWatcher(Test.SsWatcherToggleRequest request,
        io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult> responseObserver) {
      // Starts a TestToggleSsWatcher call asynchronously.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestToggleSsWatcherMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Will collect into a set the names of all catalogs ever attached since database initialization
     * does not consider if they have since detached
     * </pre>
     */
    public void testGetAttachedCatalogs(com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse> responseObserver) {
      // Starts a TestGetAttachedCatalogs call asynchronously.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Fetch all consumed (but un-built) schema states from the database and ship them over to the Agent JVM
     * for processing, ignoring anything the Agent already has.
     * </pre>
     */
    public void testDispatchConsumedSs(com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse> responseObserver) {
      // Starts a TestDispatchConsumedSs call asynchronously.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDispatchConsumedSsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Executes a literal DB statement
     * </pre>
     */
    public void testExecDB(com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse> responseObserver) {
      // Starts a TestExecDB call asynchronously with the request as given.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Detaches all catalogs from DSV, collecting them along the way into a consistent state in our CatalogAttachmentBuffer
     * ready to be reattached.
     * </pre>
     */
    public void testDetachAll(com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse> responseObserver) {
      // Starts a TestDetachAll call asynchronously.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service BingeService.
   */
  public static final class BingeServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<BingeServiceBlockingStub> {
    /**
     * Private; created through newBlockingStub or build.
     */
    private BingeServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // Keeps the channel and call options for the blocking calls.
      super(channel, callOptions);
    }

    /**
     * Used by the with methods to make a copy with new options, such as a deadline.
     */
    @java.lang.Override
    protected BingeServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // Builds a new blocking stub on the same channel.
      return new BingeServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the reply arrives; a failed call surfaces as a
     * StatusRuntimeException instead of a return value.
     */
    public com.talsatra.data.client.rpc.protobuf.Test.PingResponse ping(com.talsatra.data.client.rpc.protobuf.Test.PingRequest request) {
      // blockingUnaryCall creates and runs the call itself from the channel, descriptor and
      // options, so nothing is shared between invocations.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPingMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Will respond with current binge mode status
     * </pre>
     */
    public Binge.BingeStatusResponse bingeStatus(Binge.BingeStatusRequest request) {
      // Blocks until the BingeStatus reply or an error arrives.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getBingeStatusMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Toggles BINGE agent into 'no-op' mode, where both applying and watching activities cease to happen
     * </pre>
     */
    public Common.NoOpToggleResult toggleNoOpMode(Common.NoOpToggleRequest request) {
      // Blocks until ToggleNoOpMode completes.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getToggleNoOpModeMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Will reset DSV state in binge mode and prepare for a clean rebuild
     * </pre>
     */
    public com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse testResetState(com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest request) {
      // Blocks until TestResetState completes.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestResetStateMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Will *wipe all data, including all BINGE mode state*. No further DSV operations will be possible until a new BINGE
     * instance is created connected to an existing database.
     * </pre>
     */
    public com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse testWipeAll(com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest request) {
      // Blocks until TestWipeAll completes; without a deadline in the call options, the wait has
      // no time limit.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestWipeAllMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Toggles the SS watch thread to start/stop..
     * </pre>
     */
    public Test.SsWatcherToggleResult testToggleSsWatcher(Test.SsWatcherToggleRequest request) {
      // Blocks until TestToggleSsWatcher completes.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestToggleSsWatcherMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Will collect into a set the names of all catalogs ever attached since database initialization
     * does not consider if they have since detached
     * </pre>
     */
    public com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse testGetAttachedCatalogs(com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest request) {
      // Blocks until the attached-catalogs response arrives.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestGetAttachedCatalogsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Fetch all consumed (but un-built) schema states from the database and ship them over to the Agent JVM
     * for processing, ignoring anything the Agent already has.
     * </pre>
     */
    public com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse testDispatchConsumedSs(com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest request) {
      // Blocks until TestDispatchConsumedSs completes.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDispatchConsumedSsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Executes a literal DB statement
     * </pre>
     */
    public com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse testExecDB(com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest request) {
      // Blocks until the TestExecDB response arrives.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestExecDBMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Detaches all catalogs from DSV, collecting them along the way into a consistent state in our CatalogAttachmentBuffer
     * ready to be reattached.
     * </pre>
     */
    public com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse testDetachAll(com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest request) {
      // Blocks until TestDetachAll completes.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDetachAllMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service BingeService.
   */
  public static final class BingeServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<BingeServiceFutureStub> {
    /**
     * Private; created through newFutureStub or build.
     */
    private BingeServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // Keeps the channel and call options used by each future call.
      super(channel, callOptions);
    }

    /**
     * Called by the with methods to derive a stub with changed options.
     */
    @java.lang.Override
    protected BingeServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // Builds a new future stub on the same channel.
      return new BingeServiceFutureStub(channel, callOptions);
    }

    /**
     * Returns at once with a ListenableFuture that completes with the response or fails with the
     * call's status. Cancelling the future cancels the underlying call.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.talsatra.data.client.rpc.protobuf.Test.PingResponse> ping(
        com.talsatra.data.client.rpc.protobuf.Test.PingRequest request) {
      // Each invocation makes its own ClientCall, so separate futures never share state.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Will respond with current binge mode status
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Binge.BingeStatusResponse> bingeStatus(
        Binge.BingeStatusRequest request) {
      // Future-style BingeStatus call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getBingeStatusMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Toggles BINGE agent into 'no-op' mode, where both applying and watching activities cease to happen
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.NoOpToggleResult> toggleNoOpMode(
        Common.NoOpToggleRequest request) {
      // Future-style ToggleNoOpMode call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Will reset DSV state in binge mode and prepare for a clean rebuild
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse> testResetState(
        com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest request) {
      // Future-style TestResetState call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Will *wipe all data, including all BINGE mode state*. No further DSV operations will be possible until a new BINGE
     * instance is created connected to an existing database.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse> testWipeAll(
        com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest request) {
      // Future-style TestWipeAll call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Toggles the SS watch thread to start/stop..
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.SsWatcherToggleResult> testToggleSsWatcher(
        Test.SsWatcherToggleRequest request) {
      // Future-style TestToggleSsWatcher call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestToggleSsWatcherMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Will collect into a set the names of all catalogs ever attached since database initialization
     * does not consider if they have since detached
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse> testGetAttachedCatalogs(
        com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest request) {
      // Future-style TestGetAttachedCatalogs call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Fetch all consumed (but un-built) schema states from the database and ship them over to the Agent JVM
     * for processing, ignoring anything the Agent already has.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse> testDispatchConsumedSs(
        com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest request) {
      // Future-style TestDispatchConsumedSs call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDispatchConsumedSsMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Executes a literal DB statement
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse> testExecDB(
        com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest request) {
      // Future-style TestExecDB call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Detaches all catalogs from DSV, collecting them along the way into a consistent state in our CatalogAttachmentBuffer
     * ready to be reattached.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse> testDetachAll(
        com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest request) {
      // Future-style TestDetachAll call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids used only inside this class to route server calls. Each value must match one case in
   * MethodHandlers.invoke and one addMethod in bindService. The numbers never travel on the wire;
   * only their pairing with a descriptor matters.
   */
  private static final int METHODID_PING = 0;
  private static final int METHODID_BINGE_STATUS = 1;
  private static final int METHODID_TOGGLE_NO_OP_MODE = 2;
  private static final int METHODID_TEST_RESET_STATE = 3;
  private static final int METHODID_TEST_WIPE_ALL = 4;
  private static final int METHODID_TEST_TOGGLE_SS_WATCHER = 5;
  private static final int METHODID_TEST_GET_ATTACHED_CATALOGS = 6;
  private static final int METHODID_TEST_DISPATCH_CONSUMED_SS = 7;
  private static final int METHODID_TEST_EXEC_DB = 8;
  /**
   * The ids run from 0 to 9 without gaps; a new RPC needs a new unique id, a case in the switch,
   * an addMethod and an entry in getServiceDescriptor.
   */
  private static final int METHODID_TEST_DETACH_ALL = 9;

  /**
   * One handler class serves every RPC. It implements all four call-shape interfaces, but
   * bindService wraps it only with asyncUnaryCall, so only the unary invoke is ever reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service implementation passed to bindService, shared by all ten handlers built in that
     * call.
     */
    private final AsyncService serviceImpl;
    /**
     * Selects which AsyncService method this handler calls; it is fixed at construction.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unchecked casts hold only because bindService builds each handler with the generic types
     * and the id taken from the same descriptor. Pairing an id with the wrong descriptor would
     * fail with ClassCastException when a request arrives.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Example: a Ping call reaches a handler built with METHODID_PING, which is 0. Case 0 casts
      // the request to Test.PingRequest and calls serviceImpl.ping with the same observer.
      switch (methodId) {
        case METHODID_PING:
          serviceImpl.ping((com.talsatra.data.client.rpc.protobuf.Test.PingRequest) request,
              (io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.PingResponse>) responseObserver);
          // Each case ends with break so that exactly one service method runs per call.
          break;
        case METHODID_BINGE_STATUS:
          serviceImpl.bingeStatus((Binge.BingeStatusRequest) request,
              (io.grpc.stub.StreamObserver<Binge.BingeStatusResponse>) responseObserver);
          break;
        case METHODID_TOGGLE_NO_OP_MODE:
          serviceImpl.toggleNoOpMode((Common.NoOpToggleRequest) request,
              (io.grpc.stub.StreamObserver<Common.NoOpToggleResult>) responseObserver);
          break;
        case METHODID_TEST_RESET_STATE:
          serviceImpl.testResetState((com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest) request,
              (io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse>) responseObserver);
          break;
        case METHODID_TEST_WIPE_ALL:
          serviceImpl.testWipeAll((com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest) request,
              (io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse>) responseObserver);
          break;
        case METHODID_TEST_TOGGLE_SS_WATCHER:
          serviceImpl.testToggleSsWatcher((Test.SsWatcherToggleRequest) request,
              (io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult>) responseObserver);
          break;
        case METHODID_TEST_GET_ATTACHED_CATALOGS:
          serviceImpl.testGetAttachedCatalogs((com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest) request,
              (io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse>) responseObserver);
          break;
        case METHODID_TEST_DISPATCH_CONSUMED_SS:
          serviceImpl.testDispatchConsumedSs((com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest) request,
              (io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse>) responseObserver);
          break;
        case METHODID_TEST_EXEC_DB:
          serviceImpl.testExecDB((com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest) request,
              (io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse>) responseObserver);
          break;
        case METHODID_TEST_DETACH_ALL:
          serviceImpl.testDetachAll((com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest) request,
              (io.grpc.stub.StreamObserver<com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse>) responseObserver);
          break;
        // Not reached for the ten ids above; it is reached only if a handler is built with a value
        // outside 0 to 9.
        default:
          // AssertionError marks this as an internal inconsistency rather than a client error.
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point, present only to satisfy the streaming interfaces.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The switch has no cases because the service has no streaming RPCs, so any call here
      // throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server definition for any AsyncService. Each addMethod pairs a descriptor with a
   * unary handler carrying the matching id. The builder's build checks the added methods against
   * getServiceDescriptor, so a new RPC needs both an entry there and an addMethod here.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // getServiceDescriptor is fetched first; it also builds every method descriptor if none exist
    // yet, so the getters called below only return cached values.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getPingMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.talsatra.data.client.rpc.protobuf.Test.PingRequest,
              com.talsatra.data.client.rpc.protobuf.Test.PingResponse>(
                service, METHODID_PING)))
        .addMethod(
          getBingeStatusMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Binge.BingeStatusRequest,
              Binge.BingeStatusResponse>(
                service, METHODID_BINGE_STATUS)))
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
              com.talsatra.data.client.rpc.protobuf.Test.ResetStateRequest,
              com.talsatra.data.client.rpc.protobuf.Test.ResetStateResponse>(
                service, METHODID_TEST_RESET_STATE)))
        .addMethod(
          getTestWipeAllMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.talsatra.data.client.rpc.protobuf.Test.WipeAllRequest,
              com.talsatra.data.client.rpc.protobuf.Test.WipeAllResponse>(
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
              com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsRequest,
              com.talsatra.data.client.rpc.protobuf.Test.GetAttachedCatalogsResponse>(
                service, METHODID_TEST_GET_ATTACHED_CATALOGS)))
        .addMethod(
          getTestDispatchConsumedSsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsRequest,
              com.talsatra.data.client.rpc.protobuf.Test.DispatchConsumedSsResponse>(
                service, METHODID_TEST_DISPATCH_CONSUMED_SS)))
        .addMethod(
          getTestExecDBMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.talsatra.data.client.rpc.protobuf.Test.TestExecDBRequest,
              com.talsatra.data.client.rpc.protobuf.Test.TestExecDBResponse>(
                service, METHODID_TEST_EXEC_DB)))
        .addMethod(
          getTestDetachAllMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllRequest,
              com.talsatra.data.client.rpc.protobuf.Test.TestDetachAllResponse>(
                service, METHODID_TEST_DETACH_ALL)))
        .build();
  }

  /**
   * Shared base for the schema suppliers. It exposes the protobuf file and service descriptors so
   * that tools reading the schema from a running server, such as the gRPC reflection service, can
   * find the message definitions.
   */
  private static abstract class BingeServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    /**
     * No state; subclasses differ only in whether they also name a method.
     */
    BingeServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // The service is looked up in Binge's file descriptor, even though many of its message
      // classes belong to Test and Common.
      return Binge.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null if the file declares no service called BingeService, and
      // every method lookup built on this result would then fail.
      return getFileDescriptor().findServiceByName("BingeService");
    }
  }

  /**
   * Service-level supplier with no method name; it is attached to the ServiceDescriptor in
   * getServiceDescriptor.
   */
  private static final class BingeServiceFileDescriptorSupplier
      extends BingeServiceBaseDescriptorSupplier {
    /**
     * Adds nothing to the base; the separate class lets the service and method suppliers be told
     * apart by type.
     */
    BingeServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier. The protobuf method descriptor is found by name only when asked, so
   * building a MethodDescriptor does no schema search.
   */
  private static final class BingeServiceMethodDescriptorSupplier
      extends BingeServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Must equal the schema's method name exactly, for example "Ping"; it is the same literal used
     * in the full method name.
     */
    private final String methodName;

    /**
     * Stores the name without checking it; a wrong name shows up only when getMethodDescriptor is
     * called.
     */
    BingeServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Looked up on every call rather than cached; findMethodByName returns null if no method has
      // that name.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cache for the whole-service descriptor; null until first requested.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Returns the service descriptor that lists all ten methods, building it once with the same
   * double-checked locking as the method getters. bindService depends on it, and clients or tools
   * can read the method list from it.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // One volatile read, copied into a local for the check and the return.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    // Fast path without the lock once the descriptor is built.
    if (result == null) {
      // This is the same monitor as the method getters; calling those getters inside this block is
      // allowed because the lock is reentrant.
      synchronized (BingeServiceGrpc.class) {
        // Re-read under the lock so that a result built by a concurrent caller is reused.
        result = serviceDescriptor;
        // Only the first thread to get here with a null value builds the descriptor.
        if (result == null) {
          // Each getter called below may build and cache its own descriptor, so the first call
          // here can set up every method descriptor at once. The builder rejects a method whose
          // full name belongs to another service or appears twice.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new BingeServiceFileDescriptorSupplier())
              .addMethod(getPingMethod())
              .addMethod(getBingeStatusMethod())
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
    // Returns the cached descriptor or the one just built.
    return result;
  }
}
