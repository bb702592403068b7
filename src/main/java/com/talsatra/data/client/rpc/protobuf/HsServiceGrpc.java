/*
 * Provides the client and server bindings for a gRPC service named by SERVICE_NAME, which has 21
 * unary methods; each takes one protobuf request and returns one protobuf reply. Each method's
 * MethodDescriptor is built lazily and only once, into a volatile static field, under a lock on
 * this class. Every stub call, server default, server binding and the service descriptor gets its
 * descriptor through those getters, so all of them share one instance per method. Clients wrap a
 * Channel in a callback, blocking or ListenableFuture stub. Servers implement AsyncService,
 * usually by extending HsServiceImplBase, and bindService routes each incoming call through
 * MethodHandlers to the interface method that matches its integer ID.
 */
package com.talsatra.data.client.rpc.protobuf;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Has only static members and nested types, and the private constructor prevents instances. Its
 * only mutable state is the lazily filled static descriptor fields, which every stub and server
 * loaded through the same class share.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class HsServiceGrpc {

  private HsServiceGrpc() {}

  /**
   * Wire name of the service. Each method's full name is this string, a '/', and the method name,
   * so it must equal the package-qualified service name the peer uses, whatever the Java package
   * here. For example, Ping goes out as com.talsatra.data.service.rpc.HsService/Ping.
   */
  public static final java.lang.String SERVICE_NAME = "com.talsatra.data.service.rpc.HsService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<Common.LastTxIDRequest,
      Common.LastTxIDResponse> getLastTxIDMethod;

  /**
   * The annotation repeats, as constants, the full name, message types and call type that the
   * builder below sets at run time, so a change to one must be made to the other.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "LastTxID",
      requestType = Common.LastTxIDRequest.class,
      responseType = Common.LastTxIDResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Common.LastTxIDRequest,
      Common.LastTxIDResponse> getLastTxIDMethod() {
    // Reads the volatile field into a local once, so the fast path costs a single volatile read
    // and the value checked for null is the same value returned.
    io.grpc.MethodDescriptor<Common.LastTxIDRequest, Common.LastTxIDResponse> getLastTxIDMethod;
    // Once the descriptor has been published, callers take this branch and never lock.
    if ((getLastTxIDMethod = HsServiceGrpc.getLastTxIDMethod) == null) {
      // Locks the class object, the same monitor used by every descriptor getter and by
      // getServiceDescriptor, so concurrent first calls build at most one descriptor per method.
      synchronized (HsServiceGrpc.class) {
        // Reads again under the lock, because another thread may have built and published the
        // descriptor between the unlocked check and getting the monitor. Without this step two
        // different descriptor instances could be handed out.
        if ((getLastTxIDMethod = HsServiceGrpc.getLastTxIDMethod) == null) {
          // Sets the field and the local in one expression. Because the field is volatile, any
          // thread that later sees it non-null also sees a fully built descriptor. If build
          // throws, nothing is assigned, the lock is released, and the next call tries again.
          HsServiceGrpc.getLastTxIDMethod = getLastTxIDMethod =
              io.grpc.MethodDescriptor.<Common.LastTxIDRequest, Common.LastTxIDResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "LastTxID"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.LastTxIDRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.LastTxIDResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("LastTxID"))
              .build();
        }
      }
    }
    // Never null here: it holds either the value another thread published or the one just built.
    return getLastTxIDMethod;
  }

  /**
   * Descriptor cache for ToggleNoOpMode; it is null until the first call to its getter and then
   * fixed while the class stays loaded.
   */
  private static volatile io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod;

  /**
   * Uses the same double-checked lazy build as getLastTxIDMethod, but for ToggleNoOpMode, whose
   * reply type is Common.NoOpToggleResult.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ToggleNoOpMode",
      requestType = Common.NoOpToggleRequest.class,
      responseType = Common.NoOpToggleResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Common.NoOpToggleRequest,
      Common.NoOpToggleResult> getToggleNoOpModeMethod() {
    // Works on a local copy so the null check and the return see one read of the shared field.
    io.grpc.MethodDescriptor<Common.NoOpToggleRequest, Common.NoOpToggleResult> getToggleNoOpModeMethod;
    if ((getToggleNoOpModeMethod = HsServiceGrpc.getToggleNoOpModeMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getToggleNoOpModeMethod = HsServiceGrpc.getToggleNoOpModeMethod) == null) {
          // generateFullMethodName joins the two parts with '/', which gives
          // com.talsatra.data.service.rpc.HsService/ToggleNoOpMode, the same string the annotation
          // builds with '/' as a char.
          HsServiceGrpc.getToggleNoOpModeMethod = getToggleNoOpModeMethod =
              io.grpc.MethodDescriptor.<Common.NoOpToggleRequest, Common.NoOpToggleResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ToggleNoOpMode"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Common.NoOpToggleResult.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("ToggleNoOpMode"))
              .build();
        }
      }
    }
    return getToggleNoOpModeMethod;
  }

  /**
   * Descriptor cache for Ping. Its messages come from Test rather than Common or Hs, but its full
   * name is still built from SERVICE_NAME, so on the wire it belongs to this service.
   */
  private static volatile io.grpc.MethodDescriptor<Test.PingRequest,
      Test.PingResponse> getPingMethod;

  /**
   * Ping is declared UNARY like every other method here, which is why the stubs use the unary
   * ClientCalls helpers and bindService uses ServerCalls.asyncUnaryCall for it.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Ping",
      requestType = Test.PingRequest.class,
      responseType = Test.PingResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.PingRequest,
      Test.PingResponse> getPingMethod() {
    io.grpc.MethodDescriptor<Test.PingRequest, Test.PingResponse> getPingMethod;
    if ((getPingMethod = HsServiceGrpc.getPingMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getPingMethod = HsServiceGrpc.getPingMethod) == null) {
          // ProtoUtils.marshaller uses the message's default instance as the prototype for parsing
          // incoming bytes. Protobuf default instances are immutable, so a static descriptor that
          // lives for the whole process can hold one.
          HsServiceGrpc.getPingMethod = getPingMethod =
              io.grpc.MethodDescriptor.<Test.PingRequest, Test.PingResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Ping"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PingRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.PingResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("Ping"))
              .build();
        }
      }
    }
    return getPingMethod;
  }

  /**
   * Descriptor cache for OpenBranch, which, unlike MergeBranch and CloseBranch, has its own
   * request and response types.
   */
  private static volatile io.grpc.MethodDescriptor<Hs.OpenBranchRequest,
      Hs.OpenBranchResponse> getOpenBranchMethod;

  /**
   * Only the method name, the message classes and the field differ from the other descriptor
   * getters, so adding a method means copying this whole block and renaming every occurrence
   * consistently.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "OpenBranch",
      requestType = Hs.OpenBranchRequest.class,
      responseType = Hs.OpenBranchResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Hs.OpenBranchRequest,
      Hs.OpenBranchResponse> getOpenBranchMethod() {
    io.grpc.MethodDescriptor<Hs.OpenBranchRequest, Hs.OpenBranchResponse> getOpenBranchMethod;
    if ((getOpenBranchMethod = HsServiceGrpc.getOpenBranchMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getOpenBranchMethod = HsServiceGrpc.getOpenBranchMethod) == null) {
          // The HsServiceMethodDescriptorSupplier only stores the name OpenBranch. It looks up the
          // proto method descriptor when asked, so building this descriptor never touches the
          // proto file descriptor.
          HsServiceGrpc.getOpenBranchMethod = getOpenBranchMethod =
              io.grpc.MethodDescriptor.<Hs.OpenBranchRequest, Hs.OpenBranchResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "OpenBranch"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.OpenBranchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.OpenBranchResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("OpenBranch"))
              .build();
        }
      }
    }
    return getOpenBranchMethod;
  }

  /**
   * Descriptor cache for MergeBranch, which uses Hs.BranchRequest and Hs.BranchResponse, the same
   * types as CloseBranch.
   */
  private static volatile io.grpc.MethodDescriptor<Hs.BranchRequest,
      Hs.BranchResponse> getMergeBranchMethod;

  /**
   * MergeBranch and CloseBranch share message types, so the compiler cannot catch one used in
   * place of the other. On the wire only the method name tells them apart, and on the server only
   * the method ID does.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "MergeBranch",
      requestType = Hs.BranchRequest.class,
      responseType = Hs.BranchResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Hs.BranchRequest,
      Hs.BranchResponse> getMergeBranchMethod() {
    io.grpc.MethodDescriptor<Hs.BranchRequest, Hs.BranchResponse> getMergeBranchMethod;
    if ((getMergeBranchMethod = HsServiceGrpc.getMergeBranchMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getMergeBranchMethod = HsServiceGrpc.getMergeBranchMethod) == null) {
          // Passing the name as a literal in three places (the full name, the annotation and the
          // schema supplier) means a rename must change all three, or reflection lookups will find
          // nothing for this method.
          HsServiceGrpc.getMergeBranchMethod = getMergeBranchMethod =
              io.grpc.MethodDescriptor.<Hs.BranchRequest, Hs.BranchResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "MergeBranch"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.BranchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.BranchResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("MergeBranch"))
              .build();
        }
      }
    }
    return getMergeBranchMethod;
  }

  /**
   * Descriptor cache for CloseBranch; it has the same types as MergeBranch but must be a separate
   * instance with its own full name.
   */
  private static volatile io.grpc.MethodDescriptor<Hs.BranchRequest,
      Hs.BranchResponse> getCloseBranchMethod;

  /**
   * Has the same request and response types as getMergeBranchMethod; only the name CloseBranch
   * differs, so a copy-paste slip here would silently send calls to the other method.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CloseBranch",
      requestType = Hs.BranchRequest.class,
      responseType = Hs.BranchResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Hs.BranchRequest,
      Hs.BranchResponse> getCloseBranchMethod() {
    io.grpc.MethodDescriptor<Hs.BranchRequest, Hs.BranchResponse> getCloseBranchMethod;
    if ((getCloseBranchMethod = HsServiceGrpc.getCloseBranchMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getCloseBranchMethod = HsServiceGrpc.getCloseBranchMethod) == null) {
          // setSampledToLocalTracing(true) marks calls of this method, like every method here, to
          // be sampled for local tracing in the gRPC library.
          HsServiceGrpc.getCloseBranchMethod = getCloseBranchMethod =
              io.grpc.MethodDescriptor.<Hs.BranchRequest, Hs.BranchResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CloseBranch"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.BranchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.BranchResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("CloseBranch"))
              .build();
        }
      }
    }
    return getCloseBranchMethod;
  }

  /**
   * Descriptor cache for UpdateBinge, whose reply type is named UpdateBingeResult rather than a
   * Response.
   */
  private static volatile io.grpc.MethodDescriptor<Hs.UpdateBingeRequest,
      Hs.UpdateBingeResult> getUpdateBingeMethod;

  /**
   * Same lazy, lock-guarded build as the others; the first caller from any stub or server pays the
   * construction cost once.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdateBinge",
      requestType = Hs.UpdateBingeRequest.class,
      responseType = Hs.UpdateBingeResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Hs.UpdateBingeRequest,
      Hs.UpdateBingeResult> getUpdateBingeMethod() {
    io.grpc.MethodDescriptor<Hs.UpdateBingeRequest, Hs.UpdateBingeResult> getUpdateBingeMethod;
    if ((getUpdateBingeMethod = HsServiceGrpc.getUpdateBingeMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getUpdateBingeMethod = HsServiceGrpc.getUpdateBingeMethod) == null) {
          // The request and response marshallers are fixed per descriptor, so every UpdateBinge
          // call on any channel reuses them.
          HsServiceGrpc.getUpdateBingeMethod = getUpdateBingeMethod =
              io.grpc.MethodDescriptor.<Hs.UpdateBingeRequest, Hs.UpdateBingeResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UpdateBinge"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.UpdateBingeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.UpdateBingeResult.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("UpdateBinge"))
              .build();
        }
      }
    }
    return getUpdateBingeMethod;
  }

  /**
   * Descriptor cache for LatestSnapshotTxID, the last of the methods placed before the
   * Test-prefixed group in every list in this class.
   */
  private static volatile io.grpc.MethodDescriptor<Hs.LatestSnapshotTxIDRequest,
      Hs.LatestSnapshotTxIDResponse> getLatestSnapshotTxIDMethod;

  /**
   * The annotation's requestType and responseType must be the Hs classes also used in the
   * builder's generic arguments and marshallers.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "LatestSnapshotTxID",
      requestType = Hs.LatestSnapshotTxIDRequest.class,
      responseType = Hs.LatestSnapshotTxIDResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Hs.LatestSnapshotTxIDRequest,
      Hs.LatestSnapshotTxIDResponse> getLatestSnapshotTxIDMethod() {
    io.grpc.MethodDescriptor<Hs.LatestSnapshotTxIDRequest, Hs.LatestSnapshotTxIDResponse> getLatestSnapshotTxIDMethod;
    if ((getLatestSnapshotTxIDMethod = HsServiceGrpc.getLatestSnapshotTxIDMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getLatestSnapshotTxIDMethod = HsServiceGrpc.getLatestSnapshotTxIDMethod) == null) {
          // Full name: com.talsatra.data.service.rpc.HsService/LatestSnapshotTxID. A server
          // registered under any other service name will not receive this call.
          HsServiceGrpc.getLatestSnapshotTxIDMethod = getLatestSnapshotTxIDMethod =
              io.grpc.MethodDescriptor.<Hs.LatestSnapshotTxIDRequest, Hs.LatestSnapshotTxIDResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "LatestSnapshotTxID"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.LatestSnapshotTxIDRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Hs.LatestSnapshotTxIDResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("LatestSnapshotTxID"))
              .build();
        }
      }
    }
    return getLatestSnapshotTxIDMethod;
  }

  /**
   * Descriptor cache for TestResetState, the first of the Test-prefixed methods. They are
   * registered and bound exactly like the others.
   */
  private static volatile io.grpc.MethodDescriptor<Test.ResetStateRequest,
      Test.ResetStateResponse> getTestResetStateMethod;

  /**
   * A Test-prefixed method gets no different handling from the methods above it: the same
   * descriptor shape and the same stubs, and it is bound by bindService.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestResetState",
      requestType = Test.ResetStateRequest.class,
      responseType = Test.ResetStateResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.ResetStateRequest,
      Test.ResetStateResponse> getTestResetStateMethod() {
    io.grpc.MethodDescriptor<Test.ResetStateRequest, Test.ResetStateResponse> getTestResetStateMethod;
    if ((getTestResetStateMethod = HsServiceGrpc.getTestResetStateMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestResetStateMethod = HsServiceGrpc.getTestResetStateMethod) == null) {
          // Built inside the shared class lock, so it cannot race with getServiceDescriptor
          // building the full service at the same moment.
          HsServiceGrpc.getTestResetStateMethod = getTestResetStateMethod =
              io.grpc.MethodDescriptor.<Test.ResetStateRequest, Test.ResetStateResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestResetState"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.ResetStateRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.ResetStateResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestResetState"))
              .build();
        }
      }
    }
    return getTestResetStateMethod;
  }

  /**
   * Descriptor cache for TestWipeAll.
   */
  private static volatile io.grpc.MethodDescriptor<Test.WipeAllRequest,
      Test.WipeAllResponse> getTestWipeAllMethod;

  /**
   * Same double-checked pattern; the method's wire name is TestWipeAll, with its
   * Test.WipeAllRequest and Test.WipeAllResponse types.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestWipeAll",
      requestType = Test.WipeAllRequest.class,
      responseType = Test.WipeAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.WipeAllRequest,
      Test.WipeAllResponse> getTestWipeAllMethod() {
    io.grpc.MethodDescriptor<Test.WipeAllRequest, Test.WipeAllResponse> getTestWipeAllMethod;
    if ((getTestWipeAllMethod = HsServiceGrpc.getTestWipeAllMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestWipeAllMethod = HsServiceGrpc.getTestWipeAllMethod) == null) {
          // Assigning inside the synchronized block after the second null check guarantees the
          // field is written at most once while the class is loaded.
          HsServiceGrpc.getTestWipeAllMethod = getTestWipeAllMethod =
              io.grpc.MethodDescriptor.<Test.WipeAllRequest, Test.WipeAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestWipeAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.WipeAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.WipeAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestWipeAll"))
              .build();
        }
      }
    }
    return getTestWipeAllMethod;
  }

  /**
   * Descriptor cache for TestToggleSsWatcher, whose reply type is SsWatcherToggleResult.
   */
  private static volatile io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest,
      Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod;

  /**
   * Same lazy construction; the name TestToggleSsWatcher is used as it stands in the annotation,
   * the full name and the schema supplier.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestToggleSsWatcher",
      requestType = Test.SsWatcherToggleRequest.class,
      responseType = Test.SsWatcherToggleResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest,
      Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod() {
    io.grpc.MethodDescriptor<Test.SsWatcherToggleRequest, Test.SsWatcherToggleResult> getTestToggleSsWatcherMethod;
    if ((getTestToggleSsWatcherMethod = HsServiceGrpc.getTestToggleSsWatcherMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestToggleSsWatcherMethod = HsServiceGrpc.getTestToggleSsWatcherMethod) == null) {
          // Like every descriptor here, it is built as UNARY: one request and one reply per call,
          // with no streaming on either side.
          HsServiceGrpc.getTestToggleSsWatcherMethod = getTestToggleSsWatcherMethod =
              io.grpc.MethodDescriptor.<Test.SsWatcherToggleRequest, Test.SsWatcherToggleResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestToggleSsWatcher"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SsWatcherToggleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SsWatcherToggleResult.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestToggleSsWatcher"))
              .build();
        }
      }
    }
    return getTestToggleSsWatcherMethod;
  }

  /**
   * Descriptor cache for TestGetAttachedCatalogs.
   */
  private static volatile io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest,
      Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;

  /**
   * Same lock-guarded lazy build, keyed on the method name TestGetAttachedCatalogs.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestGetAttachedCatalogs",
      requestType = Test.GetAttachedCatalogsRequest.class,
      responseType = Test.GetAttachedCatalogsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest,
      Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod() {
    io.grpc.MethodDescriptor<Test.GetAttachedCatalogsRequest, Test.GetAttachedCatalogsResponse> getTestGetAttachedCatalogsMethod;
    if ((getTestGetAttachedCatalogsMethod = HsServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestGetAttachedCatalogsMethod = HsServiceGrpc.getTestGetAttachedCatalogsMethod) == null) {
          // The default instances passed to the marshallers must be the same classes as the
          // builder's type arguments, or parsing would produce objects that fail the casts in
          // MethodHandlers.
          HsServiceGrpc.getTestGetAttachedCatalogsMethod = getTestGetAttachedCatalogsMethod =
              io.grpc.MethodDescriptor.<Test.GetAttachedCatalogsRequest, Test.GetAttachedCatalogsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestGetAttachedCatalogs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.GetAttachedCatalogsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.GetAttachedCatalogsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestGetAttachedCatalogs"))
              .build();
        }
      }
    }
    return getTestGetAttachedCatalogsMethod;
  }

  /**
   * Descriptor cache for TestDispatchConsumedSs.
   */
  private static volatile io.grpc.MethodDescriptor<Test.DispatchConsumedSsRequest,
      Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod;

  /**
   * Same pattern; the annotation string SERVICE_NAME + '/' + "TestDispatchConsumedSs" must equal
   * what generateFullMethodName returns below.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDispatchConsumedSs",
      requestType = Test.DispatchConsumedSsRequest.class,
      responseType = Test.DispatchConsumedSsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.DispatchConsumedSsRequest,
      Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod() {
    io.grpc.MethodDescriptor<Test.DispatchConsumedSsRequest, Test.DispatchConsumedSsResponse> getTestDispatchConsumedSsMethod;
    if ((getTestDispatchConsumedSsMethod = HsServiceGrpc.getTestDispatchConsumedSsMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestDispatchConsumedSsMethod = HsServiceGrpc.getTestDispatchConsumedSsMethod) == null) {
          // Full name: com.talsatra.data.service.rpc.HsService/TestDispatchConsumedSs.
          HsServiceGrpc.getTestDispatchConsumedSsMethod = getTestDispatchConsumedSsMethod =
              io.grpc.MethodDescriptor.<Test.DispatchConsumedSsRequest, Test.DispatchConsumedSsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestDispatchConsumedSs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.DispatchConsumedSsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.DispatchConsumedSsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestDispatchConsumedSs"))
              .build();
        }
      }
    }
    return getTestDispatchConsumedSsMethod;
  }

  /**
   * Descriptor cache for TestTableUlidFromBranch.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TableUlidFromBranchRequest,
      Test.TableUlidFromBranchResponse> getTestTableUlidFromBranchMethod;

  /**
   * Same lazy build; the returned descriptor is the key bindService uses to attach the handler
   * with method ID 13.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestTableUlidFromBranch",
      requestType = Test.TableUlidFromBranchRequest.class,
      responseType = Test.TableUlidFromBranchResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TableUlidFromBranchRequest,
      Test.TableUlidFromBranchResponse> getTestTableUlidFromBranchMethod() {
    io.grpc.MethodDescriptor<Test.TableUlidFromBranchRequest, Test.TableUlidFromBranchResponse> getTestTableUlidFromBranchMethod;
    if ((getTestTableUlidFromBranchMethod = HsServiceGrpc.getTestTableUlidFromBranchMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestTableUlidFromBranchMethod = HsServiceGrpc.getTestTableUlidFromBranchMethod) == null) {
          // Stored in both the static field and the local, so the method returns the new
          // descriptor without another volatile read.
          HsServiceGrpc.getTestTableUlidFromBranchMethod = getTestTableUlidFromBranchMethod =
              io.grpc.MethodDescriptor.<Test.TableUlidFromBranchRequest, Test.TableUlidFromBranchResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestTableUlidFromBranch"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TableUlidFromBranchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TableUlidFromBranchResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestTableUlidFromBranch"))
              .build();
        }
      }
    }
    return getTestTableUlidFromBranchMethod;
  }

  /**
   * Descriptor cache for TestSetUlidSeed.
   */
  private static volatile io.grpc.MethodDescriptor<Test.SetUlidSeedRequest,
      Test.SetUlidSeedResponse> getTestSetUlidSeedMethod;

  /**
   * Same double-checked build for the method named TestSetUlidSeed.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestSetUlidSeed",
      requestType = Test.SetUlidSeedRequest.class,
      responseType = Test.SetUlidSeedResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.SetUlidSeedRequest,
      Test.SetUlidSeedResponse> getTestSetUlidSeedMethod() {
    io.grpc.MethodDescriptor<Test.SetUlidSeedRequest, Test.SetUlidSeedResponse> getTestSetUlidSeedMethod;
    if ((getTestSetUlidSeedMethod = HsServiceGrpc.getTestSetUlidSeedMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestSetUlidSeedMethod = HsServiceGrpc.getTestSetUlidSeedMethod) == null) {
          // Built once: every later call, from any thread, returns this same instance.
          HsServiceGrpc.getTestSetUlidSeedMethod = getTestSetUlidSeedMethod =
              io.grpc.MethodDescriptor.<Test.SetUlidSeedRequest, Test.SetUlidSeedResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestSetUlidSeed"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SetUlidSeedRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.SetUlidSeedResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestSetUlidSeed"))
              .build();
        }
      }
    }
    return getTestSetUlidSeedMethod;
  }

  /**
   * Descriptor cache for TestExecDB.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestExecDBRequest,
      Test.TestExecDBResponse> getTestExecDBMethod;

  /**
   * Same pattern. The request and response classes are Test.TestExecDBRequest and
   * Test.TestExecDBResponse, with the Test prefix repeated in the class name.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestExecDB",
      requestType = Test.TestExecDBRequest.class,
      responseType = Test.TestExecDBResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestExecDBRequest,
      Test.TestExecDBResponse> getTestExecDBMethod() {
    io.grpc.MethodDescriptor<Test.TestExecDBRequest, Test.TestExecDBResponse> getTestExecDBMethod;
    if ((getTestExecDBMethod = HsServiceGrpc.getTestExecDBMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestExecDBMethod = HsServiceGrpc.getTestExecDBMethod) == null) {
          // Full name: com.talsatra.data.service.rpc.HsService/TestExecDB.
          HsServiceGrpc.getTestExecDBMethod = getTestExecDBMethod =
              io.grpc.MethodDescriptor.<Test.TestExecDBRequest, Test.TestExecDBResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestExecDB"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExecDBRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestExecDBResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestExecDB"))
              .build();
        }
      }
    }
    return getTestExecDBMethod;
  }

  /**
   * Descriptor cache for TestStateMachineSleep.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestStateMachineSleepRequest,
      Test.TestStateMachineSleepResponse> getTestStateMachineSleepMethod;

  /**
   * Same lazy build. Like any unary call, this method's caller is bounded only by the CallOptions
   * deadline set on the stub, if one is set.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestStateMachineSleep",
      requestType = Test.TestStateMachineSleepRequest.class,
      responseType = Test.TestStateMachineSleepResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestStateMachineSleepRequest,
      Test.TestStateMachineSleepResponse> getTestStateMachineSleepMethod() {
    io.grpc.MethodDescriptor<Test.TestStateMachineSleepRequest, Test.TestStateMachineSleepResponse> getTestStateMachineSleepMethod;
    if ((getTestStateMachineSleepMethod = HsServiceGrpc.getTestStateMachineSleepMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestStateMachineSleepMethod = HsServiceGrpc.getTestStateMachineSleepMethod) == null) {
          // Only the strings and message classes differ from the other builders; the type, tracing
          // flag and marshaller style are identical.
          HsServiceGrpc.getTestStateMachineSleepMethod = getTestStateMachineSleepMethod =
              io.grpc.MethodDescriptor.<Test.TestStateMachineSleepRequest, Test.TestStateMachineSleepResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestStateMachineSleep"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestStateMachineSleepRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestStateMachineSleepResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestStateMachineSleep"))
              .build();
        }
      }
    }
    return getTestStateMachineSleepMethod;
  }

  /**
   * Descriptor cache for TestTxHasLocks.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestTxHasLocksRequest,
      Test.TestTxHasLocksResponse> getTestTxHasLocksMethod;

  /**
   * Same lock-guarded build for TestTxHasLocks, which maps to method ID 17 in bindService.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestTxHasLocks",
      requestType = Test.TestTxHasLocksRequest.class,
      responseType = Test.TestTxHasLocksResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestTxHasLocksRequest,
      Test.TestTxHasLocksResponse> getTestTxHasLocksMethod() {
    io.grpc.MethodDescriptor<Test.TestTxHasLocksRequest, Test.TestTxHasLocksResponse> getTestTxHasLocksMethod;
    if ((getTestTxHasLocksMethod = HsServiceGrpc.getTestTxHasLocksMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestTxHasLocksMethod = HsServiceGrpc.getTestTxHasLocksMethod) == null) {
          // A failure inside the builder leaves the field null, so a later call retries the build
          // rather than caching a broken descriptor.
          HsServiceGrpc.getTestTxHasLocksMethod = getTestTxHasLocksMethod =
              io.grpc.MethodDescriptor.<Test.TestTxHasLocksRequest, Test.TestTxHasLocksResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestTxHasLocks"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestTxHasLocksRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestTxHasLocksResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestTxHasLocks"))
              .build();
        }
      }
    }
    return getTestTxHasLocksMethod;
  }

  /**
   * Descriptor cache for TestLockManagerIsEmpty.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestLockManagerIsEmptyRequest,
      Test.TestLockManagerIsEmptyResponse> getTestLockManagerIsEmptyMethod;

  /**
   * Same double-checked lazy build, keyed on the name TestLockManagerIsEmpty.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestLockManagerIsEmpty",
      requestType = Test.TestLockManagerIsEmptyRequest.class,
      responseType = Test.TestLockManagerIsEmptyResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestLockManagerIsEmptyRequest,
      Test.TestLockManagerIsEmptyResponse> getTestLockManagerIsEmptyMethod() {
    io.grpc.MethodDescriptor<Test.TestLockManagerIsEmptyRequest, Test.TestLockManagerIsEmptyResponse> getTestLockManagerIsEmptyMethod;
    if ((getTestLockManagerIsEmptyMethod = HsServiceGrpc.getTestLockManagerIsEmptyMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestLockManagerIsEmptyMethod = HsServiceGrpc.getTestLockManagerIsEmptyMethod) == null) {
          // Full name: com.talsatra.data.service.rpc.HsService/TestLockManagerIsEmpty.
          HsServiceGrpc.getTestLockManagerIsEmptyMethod = getTestLockManagerIsEmptyMethod =
              io.grpc.MethodDescriptor.<Test.TestLockManagerIsEmptyRequest, Test.TestLockManagerIsEmptyResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestLockManagerIsEmpty"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestLockManagerIsEmptyRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestLockManagerIsEmptyResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestLockManagerIsEmpty"))
              .build();
        }
      }
    }
    return getTestLockManagerIsEmptyMethod;
  }

  /**
   * Descriptor cache for TestDetachAll.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestDetachAllRequest,
      Test.TestDetachAllResponse> getTestDetachAllMethod;

  /**
   * Same pattern for TestDetachAll, method ID 19.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestDetachAll",
      requestType = Test.TestDetachAllRequest.class,
      responseType = Test.TestDetachAllResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestDetachAllRequest,
      Test.TestDetachAllResponse> getTestDetachAllMethod() {
    io.grpc.MethodDescriptor<Test.TestDetachAllRequest, Test.TestDetachAllResponse> getTestDetachAllMethod;
    if ((getTestDetachAllMethod = HsServiceGrpc.getTestDetachAllMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestDetachAllMethod = HsServiceGrpc.getTestDetachAllMethod) == null) {
          // The schema supplier gets the bare method name, not the full name, because it searches
          // within the HsService proto descriptor.
          HsServiceGrpc.getTestDetachAllMethod = getTestDetachAllMethod =
              io.grpc.MethodDescriptor.<Test.TestDetachAllRequest, Test.TestDetachAllResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestDetachAll"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestDetachAllRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestDetachAllResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestDetachAll"))
              .build();
        }
      }
    }
    return getTestDetachAllMethod;
  }

  /**
   * Descriptor cache for TestGetKafkaInfo, the last method in every ordered list in this class.
   */
  private static volatile io.grpc.MethodDescriptor<Test.TestGetKafkaInfoRequest,
      Test.TestGetKafkaInfoResponse> getTestGetKafkaInfoMethod;

  /**
   * Same lazy build; this is the last addMethod in both getServiceDescriptor and bindService and
   * has the highest method ID, 20.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TestGetKafkaInfo",
      requestType = Test.TestGetKafkaInfoRequest.class,
      responseType = Test.TestGetKafkaInfoResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Test.TestGetKafkaInfoRequest,
      Test.TestGetKafkaInfoResponse> getTestGetKafkaInfoMethod() {
    io.grpc.MethodDescriptor<Test.TestGetKafkaInfoRequest, Test.TestGetKafkaInfoResponse> getTestGetKafkaInfoMethod;
    if ((getTestGetKafkaInfoMethod = HsServiceGrpc.getTestGetKafkaInfoMethod) == null) {
      synchronized (HsServiceGrpc.class) {
        if ((getTestGetKafkaInfoMethod = HsServiceGrpc.getTestGetKafkaInfoMethod) == null) {
          // Full name: com.talsatra.data.service.rpc.HsService/TestGetKafkaInfo.
          HsServiceGrpc.getTestGetKafkaInfoMethod = getTestGetKafkaInfoMethod =
              io.grpc.MethodDescriptor.<Test.TestGetKafkaInfoRequest, Test.TestGetKafkaInfoResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "TestGetKafkaInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestGetKafkaInfoRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Test.TestGetKafkaInfoResponse.getDefaultInstance()))
              .setSchemaDescriptor(new HsServiceMethodDescriptorSupplier("TestGetKafkaInfo"))
              .build();
        }
      }
    }
    return getTestGetKafkaInfoMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static HsServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub.newStub create the first stub with default CallOptions. Copies
    // made later by calls such as withDeadline go through the stub's own build method instead.
    io.grpc.stub.AbstractStub.StubFactory<HsServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<HsServiceStub>() {
        @java.lang.Override
        public HsServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new HsServiceStub(channel, callOptions);
        }
      };
    // No descriptor is built here; descriptors are built on the first call of each method.
    return HsServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static HsServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory approach, for the stub whose methods block the calling thread until the reply
    // or an error arrives.
    io.grpc.stub.AbstractStub.StubFactory<HsServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<HsServiceBlockingStub>() {
        @java.lang.Override
        public HsServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new HsServiceBlockingStub(channel, callOptions);
        }
      };
    // The channel is shared, not owned: shutting it down is the caller's job, and many stubs may
    // wrap one channel.
    return HsServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static HsServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory approach, for the stub whose methods return Guava ListenableFutures.
    io.grpc.stub.AbstractStub.StubFactory<HsServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<HsServiceFutureStub>() {
        @java.lang.Override
        public HsServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new HsServiceFutureStub(channel, callOptions);
        }
      };
    // Each factory call returns a new stub. Stubs are cheap wrappers around the channel and its
    // options.
    return HsServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract with one default method per RPC. Each default replies with UNIMPLEMENTED
   * status, so an implementation overrides only the methods it serves, and calls to the rest fail
   * at once instead of staying open.
   */
  public interface AsyncService {

    /**
     * An override must end each call on responseObserver, either with onNext followed by
     * onCompleted or with onError; otherwise the client waits until its deadline.
     */
    default void lastTxID(Common.LastTxIDRequest request,
        io.grpc.stub.StreamObserver<Common.LastTxIDResponse> responseObserver) {
      // asyncUnimplementedUnaryCall closes the call with an UNIMPLEMENTED status naming this
      // method's full name, and ignores the request.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getLastTxIDMethod(), responseObserver);
    }

    /**
     * Default for ToggleNoOpMode; without an override, clients get UNIMPLEMENTED.
     */
    default void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getToggleNoOpModeMethod(), responseObserver);
    }

    /**
     * Default for Ping; a server that wants to answer pings must override it.
     */
    default void ping(Test.PingRequest request,
        io.grpc.stub.StreamObserver<Test.PingResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPingMethod(), responseObserver);
    }

    /**
     * Default for OpenBranch, which receives an Hs.OpenBranchRequest.
     */
    default void openBranch(Hs.OpenBranchRequest request,
        io.grpc.stub.StreamObserver<Hs.OpenBranchResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getOpenBranchMethod(), responseObserver);
    }

    /**
     * Takes the same message types as closeBranch; the router in MethodHandlers picks between them
     * only by method ID.
     */
    default void mergeBranch(Hs.BranchRequest request,
        io.grpc.stub.StreamObserver<Hs.BranchResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getMergeBranchMethod(), responseObserver);
    }

    /**
     * Default for CloseBranch; see mergeBranch for the shared types.
     */
    default void closeBranch(Hs.BranchRequest request,
        io.grpc.stub.StreamObserver<Hs.BranchResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCloseBranchMethod(), responseObserver);
    }

    /**
     * Default for UpdateBinge, which replies with an UpdateBingeResult.
     */
    default void updateBinge(Hs.UpdateBingeRequest request,
        io.grpc.stub.StreamObserver<Hs.UpdateBingeResult> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateBingeMethod(), responseObserver);
    }

    /**
     * Default for LatestSnapshotTxID, the last method before the Test-prefixed group.
     */
    default void latestSnapshotTxID(Hs.LatestSnapshotTxIDRequest request,
        io.grpc.stub.StreamObserver<Hs.LatestSnapshotTxIDResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getLatestSnapshotTxIDMethod(), responseObserver);
    }

    /**
     * <pre>
     * Below this line are methods related to testing
     * </pre>
     */
    default void testResetState(Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<Test.ResetStateResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestResetStateMethod(), responseObserver);
    }

    /**
     * Default for TestWipeAll; like every Test-prefixed default, it replies UNIMPLEMENTED unless
     * overridden.
     */
    default void testWipeAll(Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<Test.WipeAllResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestWipeAllMethod(), responseObserver);
    }

    /**
     * <pre>
     * Allow tests to start and stop the SsWatcher
     * </pre>
     */
    default void testToggleSsWatcher(Test.SsWatcherToggleRequest request,
        io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestToggleSsWatcherMethod(), responseObserver);
    }

    /**
     * Default for TestGetAttachedCatalogs.
     */
    default void testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestGetAttachedCatalogsMethod(), responseObserver);
    }

    /**
     * Default for TestDispatchConsumedSs.
     */
    default void testDispatchConsumedSs(Test.DispatchConsumedSsRequest request,
        io.grpc.stub.StreamObserver<Test.DispatchConsumedSsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDispatchConsumedSsMethod(), responseObserver);
    }

    /**
     * Default for TestTableUlidFromBranch.
     */
    default void testTableUlidFromBranch(Test.TableUlidFromBranchRequest request,
        io.grpc.stub.StreamObserver<Test.TableUlidFromBranchResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestTableUlidFromBranchMethod(), responseObserver);
    }

    /**
     * Default for TestSetUlidSeed.
     */
    default void testSetUlidSeed(Test.SetUlidSeedRequest request,
        io.grpc.stub.StreamObserver<Test.SetUlidSeedResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestSetUlidSeedMethod(), responseObserver);
    }

    /**
     * Default for TestExecDB.
     */
    default void testExecDB(Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<Test.TestExecDBResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestExecDBMethod(), responseObserver);
    }

    /**
     * Default for TestStateMachineSleep. A server override that blocks holds the thread that runs
     * the handler until it returns.
     */
    default void testStateMachineSleep(Test.TestStateMachineSleepRequest request,
        io.grpc.stub.StreamObserver<Test.TestStateMachineSleepResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestStateMachineSleepMethod(), responseObserver);
    }

    /**
     * Default for TestTxHasLocks.
     */
    default void testTxHasLocks(Test.TestTxHasLocksRequest request,
        io.grpc.stub.StreamObserver<Test.TestTxHasLocksResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestTxHasLocksMethod(), responseObserver);
    }

    /**
     * Default for TestLockManagerIsEmpty.
     */
    default void testLockManagerIsEmpty(Test.TestLockManagerIsEmptyRequest request,
        io.grpc.stub.StreamObserver<Test.TestLockManagerIsEmptyResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestLockManagerIsEmptyMethod(), responseObserver);
    }

    /**
     * Default for TestDetachAll.
     */
    default void testDetachAll(Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<Test.TestDetachAllResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestDetachAllMethod(), responseObserver);
    }

    /**
     * Default for TestGetKafkaInfo, the last method and ID 20.
     */
    default void testGetKafkaInfo(Test.TestGetKafkaInfoRequest request,
        io.grpc.stub.StreamObserver<Test.TestGetKafkaInfoResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTestGetKafkaInfoMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service HsService.
   */
  public static abstract class HsServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final, so subclasses cannot change the binding. It hands this object to the static
     * bindService, which connects every RPC either to this object's overrides or to the
     * UNIMPLEMENTED defaults.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return HsServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service HsService.
   */
  public static final class HsServiceStub
      extends io.grpc.stub.AbstractAsyncStub<HsServiceStub> {
    /**
     * Private: instances come only from newStub and from build when a copy with new options is
     * needed.
     */
    private HsServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when a with-style method needs a copy with changed CallOptions. It
     * must return the same stub type so those copies keep the typed RPC methods.
     */
    @java.lang.Override
    protected HsServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new HsServiceStub(channel, callOptions);
    }

    /**
     * Starts the call and returns at once; the reply or the failure arrives later on
     * responseObserver, possibly on another thread. Each call makes a new ClientCall from the
     * stub's channel and current CallOptions, so a deadline set on the stub applies to every call.
     */
    public void lastTxID(Common.LastTxIDRequest request,
        io.grpc.stub.StreamObserver<Common.LastTxIDResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getLastTxIDMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Same callback pattern; responseObserver receives onNext once and then onCompleted, or only
     * onError.
     */
    public void toggleNoOpMode(Common.NoOpToggleRequest request,
        io.grpc.stub.StreamObserver<Common.NoOpToggleResult> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Ping through the callback stub; the request is sent as soon as the call starts.
     */
    public void ping(Test.PingRequest request,
        io.grpc.stub.StreamObserver<Test.PingResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style OpenBranch; errors, including UNIMPLEMENTED from a server that did not
     * override it, arrive through onError.
     */
    public void openBranch(Hs.OpenBranchRequest request,
        io.grpc.stub.StreamObserver<Hs.OpenBranchResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getOpenBranchMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Both this and closeBranch send an Hs.BranchRequest, so calling the wrong one compiles
     * without error.
     */
    public void mergeBranch(Hs.BranchRequest request,
        io.grpc.stub.StreamObserver<Hs.BranchResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getMergeBranchMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style CloseBranch.
     */
    public void closeBranch(Hs.BranchRequest request,
        io.grpc.stub.StreamObserver<Hs.BranchResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCloseBranchMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style UpdateBinge.
     */
    public void updateBinge(Hs.UpdateBingeRequest request,
        io.grpc.stub.StreamObserver<Hs.UpdateBingeResult> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateBingeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style LatestSnapshotTxID.
     */
    public void latestSnapshotTxID(Hs.LatestSnapshotTxIDRequest request,
        io.grpc.stub.StreamObserver<Hs.LatestSnapshotTxIDResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getLatestSnapshotTxIDMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Below this line are methods related to testing
     * </pre>
     */
    public void testResetState(Test.ResetStateRequest request,
        io.grpc.stub.StreamObserver<Test.ResetStateResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestWipeAll; like the other Test-prefixed methods, it uses the same channel
     * and options as the main methods.
     */
    public void testWipeAll(Test.WipeAllRequest request,
        io.grpc.stub.StreamObserver<Test.WipeAllResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Allow tests to start and stop the SsWatcher
     * </pre>
     */
    public void testToggleSsWatcher(Test.SsWatcherToggleRequest request,
        io.grpc.stub.StreamObserver<Test.SsWatcherToggleResult> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestToggleSsWatcherMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestGetAttachedCatalogs.
     */
    public void testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request,
        io.grpc.stub.StreamObserver<Test.GetAttachedCatalogsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestDispatchConsumedSs.
     */
    public void testDispatchConsumedSs(Test.DispatchConsumedSsRequest request,
        io.grpc.stub.StreamObserver<Test.DispatchConsumedSsResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDispatchConsumedSsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestTableUlidFromBranch.
     */
    public void testTableUlidFromBranch(Test.TableUlidFromBranchRequest request,
        io.grpc.stub.StreamObserver<Test.TableUlidFromBranchResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestTableUlidFromBranchMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestSetUlidSeed.
     */
    public void testSetUlidSeed(Test.SetUlidSeedRequest request,
        io.grpc.stub.StreamObserver<Test.SetUlidSeedResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestSetUlidSeedMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestExecDB.
     */
    public void testExecDB(Test.TestExecDBRequest request,
        io.grpc.stub.StreamObserver<Test.TestExecDBResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestStateMachineSleep; the caller's thread returns at once whatever the
     * server does.
     */
    public void testStateMachineSleep(Test.TestStateMachineSleepRequest request,
        io.grpc.stub.StreamObserver<Test.TestStateMachineSleepResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestStateMachineSleepMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestTxHasLocks.
     */
    public void testTxHasLocks(Test.TestTxHasLocksRequest request,
        io.grpc.stub.StreamObserver<Test.TestTxHasLocksResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestTxHasLocksMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestLockManagerIsEmpty.
     */
    public void testLockManagerIsEmpty(Test.TestLockManagerIsEmptyRequest request,
        io.grpc.stub.StreamObserver<Test.TestLockManagerIsEmptyResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestLockManagerIsEmptyMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestDetachAll.
     */
    public void testDetachAll(Test.TestDetachAllRequest request,
        io.grpc.stub.StreamObserver<Test.TestDetachAllResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Callback-style TestGetKafkaInfo.
     */
    public void testGetKafkaInfo(Test.TestGetKafkaInfoRequest request,
        io.grpc.stub.StreamObserver<Test.TestGetKafkaInfoResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTestGetKafkaInfoMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service HsService.
   */
  public static final class HsServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<HsServiceBlockingStub> {
    /**
     * Private: instances come only from newBlockingStub and build.
     */
    private HsServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a blocking stub, so copies such as one with a deadline keep the synchronous methods.
     */
    @java.lang.Override
    protected HsServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new HsServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the reply arrives. A non-OK status, including a deadline
     * running out, is thrown as a StatusRuntimeException rather than returned.
     */
    public Common.LastTxIDResponse lastTxID(Common.LastTxIDRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getLastTxIDMethod(), getCallOptions(), request);
    }

    /**
     * Blocking ToggleNoOpMode; returns the NoOpToggleResult or throws.
     */
    public Common.NoOpToggleResult toggleNoOpMode(Common.NoOpToggleRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getToggleNoOpModeMethod(), getCallOptions(), request);
    }

    /**
     * Blocking Ping. Without a deadline on the stub, this waits as long as the server takes.
     */
    public Test.PingResponse ping(Test.PingRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPingMethod(), getCallOptions(), request);
    }

    /**
     * Blocking OpenBranch.
     */
    public Hs.OpenBranchResponse openBranch(Hs.OpenBranchRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getOpenBranchMethod(), getCallOptions(), request);
    }

    /**
     * Blocking MergeBranch; same signature as closeBranch.
     */
    public Hs.BranchResponse mergeBranch(Hs.BranchRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getMergeBranchMethod(), getCallOptions(), request);
    }

    /**
     * Blocking CloseBranch.
     */
    public Hs.BranchResponse closeBranch(Hs.BranchRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCloseBranchMethod(), getCallOptions(), request);
    }

    /**
     * Blocking UpdateBinge.
     */
    public Hs.UpdateBingeResult updateBinge(Hs.UpdateBingeRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateBingeMethod(), getCallOptions(), request);
    }

    /**
     * Blocking LatestSnapshotTxID.
     */
    public Hs.LatestSnapshotTxIDResponse latestSnapshotTxID(Hs.LatestSnapshotTxIDRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getLatestSnapshotTxIDMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Below this line are methods related to testing
     * </pre>
     */
    public Test.ResetStateResponse testResetState(Test.ResetStateRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestResetStateMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestWipeAll.
     */
    public Test.WipeAllResponse testWipeAll(Test.WipeAllRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestWipeAllMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Allow tests to start and stop the SsWatcher
     * </pre>
     */
    public Test.SsWatcherToggleResult testToggleSsWatcher(Test.SsWatcherToggleRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestToggleSsWatcherMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestGetAttachedCatalogs.
     */
    public Test.GetAttachedCatalogsResponse testGetAttachedCatalogs(Test.GetAttachedCatalogsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestGetAttachedCatalogsMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestDispatchConsumedSs.
     */
    public Test.DispatchConsumedSsResponse testDispatchConsumedSs(Test.DispatchConsumedSsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDispatchConsumedSsMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestTableUlidFromBranch.
     */
    public Test.TableUlidFromBranchResponse testTableUlidFromBranch(Test.TableUlidFromBranchRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestTableUlidFromBranchMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestSetUlidSeed.
     */
    public Test.SetUlidSeedResponse testSetUlidSeed(Test.SetUlidSeedRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestSetUlidSeedMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestExecDB.
     */
    public Test.TestExecDBResponse testExecDB(Test.TestExecDBRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestExecDBMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestStateMachineSleep; the caller stays blocked for as long as the server takes to
     * answer.
     */
    public Test.TestStateMachineSleepResponse testStateMachineSleep(Test.TestStateMachineSleepRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestStateMachineSleepMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestTxHasLocks.
     */
    public Test.TestTxHasLocksResponse testTxHasLocks(Test.TestTxHasLocksRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestTxHasLocksMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestLockManagerIsEmpty.
     */
    public Test.TestLockManagerIsEmptyResponse testLockManagerIsEmpty(Test.TestLockManagerIsEmptyRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestLockManagerIsEmptyMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestDetachAll.
     */
    public Test.TestDetachAllResponse testDetachAll(Test.TestDetachAllRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestDetachAllMethod(), getCallOptions(), request);
    }

    /**
     * Blocking TestGetKafkaInfo.
     */
    public Test.TestGetKafkaInfoResponse testGetKafkaInfo(Test.TestGetKafkaInfoRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTestGetKafkaInfoMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service HsService.
   */
  public static final class HsServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<HsServiceFutureStub> {
    /**
     * Private: instances come only from newFutureStub and build.
     */
    private HsServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a future stub, so copies made with new options keep the future-returning methods.
     */
    @java.lang.Override
    protected HsServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new HsServiceFutureStub(channel, callOptions);
    }

    /**
     * Returns at once with a ListenableFuture that completes with the reply or fails with the
     * call's status exception. Cancelling the future cancels the RPC.
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.LastTxIDResponse> lastTxID(
        Common.LastTxIDRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getLastTxIDMethod(), getCallOptions()), request);
    }

    /**
     * Future-style ToggleNoOpMode.
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.NoOpToggleResult> toggleNoOpMode(
        Common.NoOpToggleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getToggleNoOpModeMethod(), getCallOptions()), request);
    }

    /**
     * Future-style Ping.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.PingResponse> ping(
        Test.PingRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPingMethod(), getCallOptions()), request);
    }

    /**
     * Future-style OpenBranch.
     */
    public com.google.common.util.concurrent.ListenableFuture<Hs.OpenBranchResponse> openBranch(
        Hs.OpenBranchRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getOpenBranchMethod(), getCallOptions()), request);
    }

    /**
     * Future-style MergeBranch; same types as closeBranch.
     */
    public com.google.common.util.concurrent.ListenableFuture<Hs.BranchResponse> mergeBranch(
        Hs.BranchRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getMergeBranchMethod(), getCallOptions()), request);
    }

    /**
     * Future-style CloseBranch.
     */
    public com.google.common.util.concurrent.ListenableFuture<Hs.BranchResponse> closeBranch(
        Hs.BranchRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCloseBranchMethod(), getCallOptions()), request);
    }

    /**
     * Future-style UpdateBinge.
     */
    public com.google.common.util.concurrent.ListenableFuture<Hs.UpdateBingeResult> updateBinge(
        Hs.UpdateBingeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateBingeMethod(), getCallOptions()), request);
    }

    /**
     * Future-style LatestSnapshotTxID.
     */
    public com.google.common.util.concurrent.ListenableFuture<Hs.LatestSnapshotTxIDResponse> latestSnapshotTxID(
        Hs.LatestSnapshotTxIDRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getLatestSnapshotTxIDMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Below this line are methods related to testing
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.ResetStateResponse> testResetState(
        Test.ResetStateRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestResetStateMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestWipeAll.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.WipeAllResponse> testWipeAll(
        Test.WipeAllRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestWipeAllMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Allow tests to start and stop the SsWatcher
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.SsWatcherToggleResult> testToggleSsWatcher(
        Test.SsWatcherToggleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestToggleSsWatcherMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestGetAttachedCatalogs.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.GetAttachedCatalogsResponse> testGetAttachedCatalogs(
        Test.GetAttachedCatalogsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestGetAttachedCatalogsMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestDispatchConsumedSs.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.DispatchConsumedSsResponse> testDispatchConsumedSs(
        Test.DispatchConsumedSsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDispatchConsumedSsMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestTableUlidFromBranch.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TableUlidFromBranchResponse> testTableUlidFromBranch(
        Test.TableUlidFromBranchRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestTableUlidFromBranchMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestSetUlidSeed.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.SetUlidSeedResponse> testSetUlidSeed(
        Test.SetUlidSeedRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestSetUlidSeedMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestExecDB.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestExecDBResponse> testExecDB(
        Test.TestExecDBRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestExecDBMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestStateMachineSleep; the future stays pending until the server replies or a
     * deadline fails it.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestStateMachineSleepResponse> testStateMachineSleep(
        Test.TestStateMachineSleepRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestStateMachineSleepMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestTxHasLocks.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestTxHasLocksResponse> testTxHasLocks(
        Test.TestTxHasLocksRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestTxHasLocksMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestLockManagerIsEmpty.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestLockManagerIsEmptyResponse> testLockManagerIsEmpty(
        Test.TestLockManagerIsEmptyRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestLockManagerIsEmptyMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestDetachAll.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestDetachAllResponse> testDetachAll(
        Test.TestDetachAllRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestDetachAllMethod(), getCallOptions()), request);
    }

    /**
     * Future-style TestGetKafkaInfo.
     */
    public com.google.common.util.concurrent.ListenableFuture<Test.TestGetKafkaInfoResponse> testGetKafkaInfo(
        Test.TestGetKafkaInfoRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTestGetKafkaInfoMethod(), getCallOptions()), request);
    }
  }

  /**
   * Method IDs select the branch in MethodHandlers.invoke, and bindService pairs each ID with the
   * descriptor of the same RPC. An ID paired with another method's descriptor would make the casts
   * there throw ClassCastException on the first call. The IDs only need to be distinct; counting
   * from 0 to 20 in declaration order is a convention.
   */
  private static final int METHODID_LAST_TX_ID = 0;
  private static final int METHODID_TOGGLE_NO_OP_MODE = 1;
  private static final int METHODID_PING = 2;
  private static final int METHODID_OPEN_BRANCH = 3;
  private static final int METHODID_MERGE_BRANCH = 4;
  private static final int METHODID_CLOSE_BRANCH = 5;
  private static final int METHODID_UPDATE_BINGE = 6;
  private static final int METHODID_LATEST_SNAPSHOT_TX_ID = 7;
  private static final int METHODID_TEST_RESET_STATE = 8;
  private static final int METHODID_TEST_WIPE_ALL = 9;
  private static final int METHODID_TEST_TOGGLE_SS_WATCHER = 10;
  private static final int METHODID_TEST_GET_ATTACHED_CATALOGS = 11;
  private static final int METHODID_TEST_DISPATCH_CONSUMED_SS = 12;
  private static final int METHODID_TEST_TABLE_ULID_FROM_BRANCH = 13;
  private static final int METHODID_TEST_SET_ULID_SEED = 14;
  private static final int METHODID_TEST_EXEC_DB = 15;
  private static final int METHODID_TEST_STATE_MACHINE_SLEEP = 16;
  private static final int METHODID_TEST_TX_HAS_LOCKS = 17;
  private static final int METHODID_TEST_LOCK_MANAGER_IS_EMPTY = 18;
  private static final int METHODID_TEST_DETACH_ALL = 19;
  /**
   * The highest ID; a new method would take 21 and needs a case in invoke as well as an addMethod
   * in bindService.
   */
  private static final int METHODID_TEST_GET_KAFKA_INFO = 20;

  /**
   * One instance per RPC ties the service object to a method ID. It implements all four
   * ServerCalls handler interfaces, but bindService wraps it only with asyncUnaryCall, so only the
   * unary invoke is ever called.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Shared by every handler from one bindService call, so its methods may run concurrently for
     * different calls.
     */
    private final AsyncService serviceImpl;
    /**
     * Fixed when the handler is built; it chooses one switch branch for the handler's whole life.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unchecked casts hold only because bindService built this handler with the same type
     * arguments as the RPC that methodId names. For example, ID 4 always arrives with an
     * Hs.BranchRequest and a BranchResponse observer.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Switching on an int constant avoids a separate handler class per method; each branch only
      // casts and delegates.
      switch (methodId) {
        case METHODID_LAST_TX_ID:
          serviceImpl.lastTxID((Common.LastTxIDRequest) request,
              (io.grpc.stub.StreamObserver<Common.LastTxIDResponse>) responseObserver);
          break;
        case METHODID_TOGGLE_NO_OP_MODE:
          serviceImpl.toggleNoOpMode((Common.NoOpToggleRequest) request,
              (io.grpc.stub.StreamObserver<Common.NoOpToggleResult>) responseObserver);
          break;
        case METHODID_PING:
          serviceImpl.ping((Test.PingRequest) request,
              (io.grpc.stub.StreamObserver<Test.PingResponse>) responseObserver);
          break;
        case METHODID_OPEN_BRANCH:
          serviceImpl.openBranch((Hs.OpenBranchRequest) request,
              (io.grpc.stub.StreamObserver<Hs.OpenBranchResponse>) responseObserver);
          break;
        // IDs 4 and 5 carry the same types, so only this ID decides whether mergeBranch or
        // closeBranch runs.
        case METHODID_MERGE_BRANCH:
          serviceImpl.mergeBranch((Hs.BranchRequest) request,
              (io.grpc.stub.StreamObserver<Hs.BranchResponse>) responseObserver);
          break;
        case METHODID_CLOSE_BRANCH:
          serviceImpl.closeBranch((Hs.BranchRequest) request,
              (io.grpc.stub.StreamObserver<Hs.BranchResponse>) responseObserver);
          break;
        case METHODID_UPDATE_BINGE:
          serviceImpl.updateBinge((Hs.UpdateBingeRequest) request,
              (io.grpc.stub.StreamObserver<Hs.UpdateBingeResult>) responseObserver);
          break;
        case METHODID_LATEST_SNAPSHOT_TX_ID:
          serviceImpl.latestSnapshotTxID((Hs.LatestSnapshotTxIDRequest) request,
              (io.grpc.stub.StreamObserver<Hs.LatestSnapshotTxIDResponse>) responseObserver);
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
        case METHODID_TEST_TABLE_ULID_FROM_BRANCH:
          serviceImpl.testTableUlidFromBranch((Test.TableUlidFromBranchRequest) request,
              (io.grpc.stub.StreamObserver<Test.TableUlidFromBranchResponse>) responseObserver);
          break;
        case METHODID_TEST_SET_ULID_SEED:
          serviceImpl.testSetUlidSeed((Test.SetUlidSeedRequest) request,
              (io.grpc.stub.StreamObserver<Test.SetUlidSeedResponse>) responseObserver);
          break;
        case METHODID_TEST_EXEC_DB:
          serviceImpl.testExecDB((Test.TestExecDBRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestExecDBResponse>) responseObserver);
          break;
        case METHODID_TEST_STATE_MACHINE_SLEEP:
          serviceImpl.testStateMachineSleep((Test.TestStateMachineSleepRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestStateMachineSleepResponse>) responseObserver);
          break;
        case METHODID_TEST_TX_HAS_LOCKS:
          serviceImpl.testTxHasLocks((Test.TestTxHasLocksRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestTxHasLocksResponse>) responseObserver);
          break;
        case METHODID_TEST_LOCK_MANAGER_IS_EMPTY:
          serviceImpl.testLockManagerIsEmpty((Test.TestLockManagerIsEmptyRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestLockManagerIsEmptyResponse>) responseObserver);
          break;
        case METHODID_TEST_DETACH_ALL:
          serviceImpl.testDetachAll((Test.TestDetachAllRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestDetachAllResponse>) responseObserver);
          break;
        case METHODID_TEST_GET_KAFKA_INFO:
          serviceImpl.testGetKafkaInfo((Test.TestGetKafkaInfoRequest) request,
              (io.grpc.stub.StreamObserver<Test.TestGetKafkaInfoResponse>) responseObserver);
          break;
        // Reached only for an ID outside 0 to 20, which bindService never passes.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for client-streaming and bidirectional calls. Since every method here is unary,
     * no ID has a branch and any call throws AssertionError.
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
   * Builds the server definition from getServiceDescriptor() and adds one unary handler per
   * descriptor, each a new MethodHandlers holding the matching ID.
   * ServerServiceDefinition.Builder.build checks that handlers and descriptor methods match one to
   * one, so a method added to getServiceDescriptor without an addMethod here fails when the
   * service is bound. The one service object backs all 21 handlers.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // Calling getServiceDescriptor first builds all 21 method descriptors, so the getters called
    // in the addMethod arguments below return cached instances.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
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
          getPingMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.PingRequest,
              Test.PingResponse>(
                service, METHODID_PING)))
        .addMethod(
          getOpenBranchMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Hs.OpenBranchRequest,
              Hs.OpenBranchResponse>(
                service, METHODID_OPEN_BRANCH)))
        .addMethod(
          getMergeBranchMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Hs.BranchRequest,
              Hs.BranchResponse>(
                service, METHODID_MERGE_BRANCH)))
        .addMethod(
          getCloseBranchMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Hs.BranchRequest,
              Hs.BranchResponse>(
                service, METHODID_CLOSE_BRANCH)))
        .addMethod(
          getUpdateBingeMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Hs.UpdateBingeRequest,
              Hs.UpdateBingeResult>(
                service, METHODID_UPDATE_BINGE)))
        .addMethod(
          getLatestSnapshotTxIDMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Hs.LatestSnapshotTxIDRequest,
              Hs.LatestSnapshotTxIDResponse>(
                service, METHODID_LATEST_SNAPSHOT_TX_ID)))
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
          getTestTableUlidFromBranchMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TableUlidFromBranchRequest,
              Test.TableUlidFromBranchResponse>(
                service, METHODID_TEST_TABLE_ULID_FROM_BRANCH)))
        .addMethod(
          getTestSetUlidSeedMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.SetUlidSeedRequest,
              Test.SetUlidSeedResponse>(
                service, METHODID_TEST_SET_ULID_SEED)))
        .addMethod(
          getTestExecDBMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestExecDBRequest,
              Test.TestExecDBResponse>(
                service, METHODID_TEST_EXEC_DB)))
        .addMethod(
          getTestStateMachineSleepMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestStateMachineSleepRequest,
              Test.TestStateMachineSleepResponse>(
                service, METHODID_TEST_STATE_MACHINE_SLEEP)))
        .addMethod(
          getTestTxHasLocksMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestTxHasLocksRequest,
              Test.TestTxHasLocksResponse>(
                service, METHODID_TEST_TX_HAS_LOCKS)))
        .addMethod(
          getTestLockManagerIsEmptyMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestLockManagerIsEmptyRequest,
              Test.TestLockManagerIsEmptyResponse>(
                service, METHODID_TEST_LOCK_MANAGER_IS_EMPTY)))
        .addMethod(
          getTestDetachAllMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestDetachAllRequest,
              Test.TestDetachAllResponse>(
                service, METHODID_TEST_DETACH_ALL)))
        .addMethod(
          getTestGetKafkaInfoMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              Test.TestGetKafkaInfoRequest,
              Test.TestGetKafkaInfoResponse>(
                service, METHODID_TEST_GET_KAFKA_INFO)))
        .build();
  }

  /**
   * Supplies protobuf schema for lookups such as reflection. The file descriptor comes from
   * Hs.getDescriptor(), and the service is found in it by the literal name HsService, which must
   * match the proto service name; findServiceByName returns null when it does not.
   */
  private static abstract class HsServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    HsServiceBaseDescriptorSupplier() {}

    /**
     * Every supplier, at the file, service or method level, resolves through this same call.
     */
    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return Hs.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("HsService");
    }
  }

  /**
   * Used only as the service-level schema in getServiceDescriptor; it adds nothing to the base.
   */
  private static final class HsServiceFileDescriptorSupplier
      extends HsServiceBaseDescriptorSupplier {
    HsServiceFileDescriptorSupplier() {}
  }

  /**
   * Each method descriptor gets one of these, holding that method's proto name. The lookup happens
   * only when getMethodDescriptor is called, so a misspelled name shows up as a null result then,
   * not when the class loads.
   */
  private static final class HsServiceMethodDescriptorSupplier
      extends HsServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * The short proto method name, such as Ping, not the slash-joined full name.
     */
    private final String methodName;

    HsServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves the service first, then the method within it. A null service here would throw
      // NullPointerException rather than return null.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cache for the service descriptor; it uses the same volatile double-checked publication as the
   * method descriptor fields.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor once, with all 21 method descriptors in ID order. Both
   * bindService and server reflection depend on it, so a method missing here is neither bound nor
   * listed.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // One volatile read into a local, so a caller that finds it already set takes no lock.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The same class monitor the method getters lock. It is reentrant, so the getter calls
      // inside this block can lock it again without deadlock.
      synchronized (HsServiceGrpc.class) {
        // Reads again under the lock in case another thread published the descriptor after the
        // unlocked check.
        result = serviceDescriptor;
        if (result == null) {
          // The ServiceDescriptor builder rejects a method whose full name names another service,
          // or a name added twice, by throwing IllegalArgumentException. In that case the field
          // stays null and the next call tries again.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new HsServiceFileDescriptorSupplier())
              .addMethod(getLastTxIDMethod())
              .addMethod(getToggleNoOpModeMethod())
              .addMethod(getPingMethod())
              .addMethod(getOpenBranchMethod())
              .addMethod(getMergeBranchMethod())
              .addMethod(getCloseBranchMethod())
              .addMethod(getUpdateBingeMethod())
              .addMethod(getLatestSnapshotTxIDMethod())
              .addMethod(getTestResetStateMethod())
              .addMethod(getTestWipeAllMethod())
              .addMethod(getTestToggleSsWatcherMethod())
              .addMethod(getTestGetAttachedCatalogsMethod())
              .addMethod(getTestDispatchConsumedSsMethod())
              .addMethod(getTestTableUlidFromBranchMethod())
              .addMethod(getTestSetUlidSeedMethod())
              .addMethod(getTestExecDBMethod())
              .addMethod(getTestStateMachineSleepMethod())
              .addMethod(getTestTxHasLocksMethod())
              .addMethod(getTestLockManagerIsEmptyMethod())
              .addMethod(getTestDetachAllMethod())
              .addMethod(getTestGetKafkaInfoMethod())
              .build();
        }
      }
    }
    // Never null here: either the cached descriptor or the one just built.
    return result;
  }
}
