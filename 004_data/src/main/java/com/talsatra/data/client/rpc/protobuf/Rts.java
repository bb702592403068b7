package com.talsatra.data.client.rpc.protobuf;

public final class Rts
{
	/**
	 * Used to register all extensions
	 * @param registry to register extensions to
	 */
	public static void registerAllExtensions(final com.google.protobuf.ExtensionRegistryLite registry) {}

	/**
	 * Used to register all extensions
	 * @param registry to register extensions to
	 */
	public static void registerAllExtensions(final com.google.protobuf.ExtensionRegistry registry)
	{
		registerAllExtensions((com.google.protobuf.ExtensionRegistryLite) registry);
	}

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor()
	{
		return Rts.descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

	private Rts() {}

	static
	{
		descriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				new java.lang.String[]{"\n\trts.proto\u0012\u001bcom.appian.data.service.rpc\u001a" +
						"\ntest.proto\u001a\fcommon.proto2\u00cc\b\n\nRTSService\u0012]\n\u0004Pi" +
						"ng\u0012(.com.talsatra.data.service.rpc.PingRequest\u001a)." +
						"com.talsatra.data.service.rpc.PingResponse\"\0\u0012q\n\u000eToggle" +
						"NoOpMode\u0012..com.talsatra.data.service.rpc.NoOpToggleRequest" +
						"\u001a-.com.talsatra.data.service.rpc.NoOpToggleResult\"\0\u0012s\n" +
						"\u000eTestResetState\u0012..com.talsatra.data.service.rpc.ResetStat" +
						"eRequest\u001a/.com.talsatra.data.service.rpc.ResetStateResponse" +
						"\"\0\u0012j\n\u000bTestWipeAll\u0012+.com.talsatra.data.service.rpc.WipeAllR" +
						"equest\u001a,.com.talsatra.data.service.rpc.WipeAllResponse\"\0\u0012\u0080" +
						"\u0001\n\u0013TestToggleSsWatcher\u00123.com.talsatra.data.service.rpc.Ss" +
						"WatcherToggleRequest\u001a2.com.talsatra.data.service.rpc.SsWatche" +
						"rToggleResult\"\0\u0012\u008e\u0001\n\u0017TestGetAttachedCatalogs\u00127.co" +
						"m.talsatra.data.service.rpc.GetAttachedCatalogsRequest\u001a8.com." +
						"talsatra.data.service.rpc.GetAttachedCatalogsResponse\"\0\u0012\u008b\u0001\n" +
						"\u0016TestDispatchConsumedSs\u00126.com.talsatra.data.service.rpc.Di" +
						"spatchConsumedSsRequest\u001a7.com.talsatra.data.service.rpc.Dispa" +
						"tchConsumedSsResponse\"\0\u0012o\n\nTestExecDB\u0012..com.talsatra.data.servi" +
						"ce.rpc.TestExecDBRequest\u001a/.com.talsatra.data.service.rpc.Test" +
						"ExecDBResponse\"\0\u0012x\n\rTestDetachAll\u00121.com.talsatra.data.servi" +
						"ce.rpc.TestDetachAllRequest\u001a2.com.talsatra.data.service.rpc." +
						"TestDetachAllResponse\"\0BS\n#com.talsatra.data.client.rpc.protobuf" +
						"Z,github.com/talsatra/gateways/pkg/common/rpc/pbb\u0006proto3"},
				new com.google.protobuf.Descriptors.FileDescriptor[]{
						Test.getDescriptor(),
						Common.getDescriptor()});
		Test.getDescriptor();
		Common.getDescriptor();
	}
}
