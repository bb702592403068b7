/*
 * Builds at most one decorated DataClient per JVM and hands it out, together with a BingeClient
 * built over it. The static builder collects optional collaborators with defaults.
 * buildAndGetInstance creates the supplier under a class-level lock only if none exists yet. After
 * the first call, every later build returns the cached supplier and ignores the config and options
 * passed to its own builder.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.binge.api.BingeClient;
import com.talsatra.data.client.foreign.AdsForeignDatabaseSupplier;
import com.google.common.base.MoreObjects;

import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton dispenser for DataClient instances
 * Use of this singleton *must* subsume *all* creation of data clients in a single jvm.
 * If there is only one supplier created for a particular {@link DataClientConfig}, then this guarantees that only a
 * single client exists with the current JVM.
 *
 */
@SuppressWarnings("checkstyle:HiddenField")
public final class DataClientSingletonSupplier implements Supplier<DataClient> {
  private static final Logger LOG = LoggerFactory.getLogger(DataClientSingletonSupplier.class);
  /**
   * Shared by all builders; whichever builder first completes buildAndGetInstance decides the
   * configuration for the whole JVM.
   */
  private static DataClientSingletonSupplier instance;

  private final QueryDecoratorDataClient dataClient;
  private final BingeClient bingeClient;

  public static DataClientSingletonBuilder builder(DataClientConfig config, UserContextProvider userContextProvider) {
    return new DataClientSingletonBuilder(config, userContextProvider);
  }

  public static class DataClientSingletonBuilder {
    private final DataClientConfig config;
    private final UserContextProvider userContextProvider;
    private AliasResolver aliasResolver = new AliasResolver();
    private AdsForeignDatabaseSupplier foreignDatabaseSupplier = Map::of;
    /**
     * Anonymous subclass overriding nothing, so the default decorator uses only QueryDecorator's
     * own default behaviour.
     */
    private QueryDecorator decorator = new QueryDecorator() {};
    private HsClientConfig hsConfig = new HsClientConfig();
    private RtsClientConfig rtsConfig = new RtsClientConfig();

    private DataClientSingletonBuilder(DataClientConfig config, UserContextProvider userContextProvider) {
      this.config = config;
      this.userContextProvider = userContextProvider;
    }

    public DataClientSingletonBuilder withAliasResolver(AliasResolver aliasResolver) {
      this.aliasResolver = aliasResolver;
      return this;
    }

    public DataClientSingletonBuilder withForeignDatabaseSupplier(AdsForeignDatabaseSupplier foreignDatabaseSupplier) {
      this.foreignDatabaseSupplier = foreignDatabaseSupplier;
      return this;
    }

    public DataClientSingletonBuilder withQueryDecorator(QueryDecorator queryDecorator) {
      this.decorator = queryDecorator;
      return this;
    }

    public DataClientSingletonBuilder withRtsClientConfig(RtsClientConfig rtsConfig) {
      this.rtsConfig = rtsConfig;
      return this;
    }

    public DataClientSingletonBuilder withHsClientConfig(HsClientConfig hsConfig) {
      this.hsConfig = hsConfig;
      return this;
    }

    /**
     * Fast path reads the cached instance without locking. The second null check inside the
     * synchronized block ensures two threads racing past the first check still construct only one
     * supplier.
     */
    public DataClientSingletonSupplier buildAndGetInstance() {
      if (instance != null) {
        LOG.debug("Already initialized. Returning cached instance...");
        return instance;
      }

      synchronized (DataClientSingletonSupplier.class) {
        if (instance == null) {
          instance = new DataClientSingletonSupplier(
              config, userContextProvider, aliasResolver, decorator, foreignDatabaseSupplier, hsConfig, rtsConfig);
        }
      }

      return instance;

    }
  }

  /**
   * The same DataClientBuilder both builds the client and later builds the BingeClient, so they
   * share its configuration.
   */
  private DataClientSingletonSupplier(
      DataClientConfig config,
      UserContextProvider userContextProvider,
      AliasResolver aliasResolver,
      QueryDecorator decorator,
      AdsForeignDatabaseSupplier foreignDatabaseSupplier,
      HsClientConfig hsConfig,
      RtsClientConfig rtsConfig) {
    // Store only our outermost QueryDecorator
    final DataClientBuilder builder = new DataClientBuilder();
    final DataClient client = builder
        .withConfig(config)
        .withUserContextProvider(userContextProvider)
        .withAliasResolver(aliasResolver)
        .withForeignDatabaseSupplier(foreignDatabaseSupplier)
        .withHsClientConfig(hsConfig)
        .withRtsClientConfig(rtsConfig)
        .build();
    // Wraps the fully built client so the decorator is the outermost layer callers see. This must
    // be assigned before buildBingeClient, which takes it as input.
    dataClient = new QueryDecoratorDataClient(client, decorator);
    // The BingeClient receives the decorated client, so its queries also pass through the
    // QueryDecorator.
    bingeClient = builder.buildBingeClient(dataClient);
  }

  /**
   * Returns the same instance on every call; callers share one client and should not close it on
   * their own.
   */
  @Override
  public DataClient get() {
    return dataClient;
  }

  public BingeClient getBingeClient() {
    return bingeClient;
  }

  /**
   * Only the data client is reported; the BingeClient is left out of the string.
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("dataClient", dataClient)
        .toString();

  }
}
