/*
 * Collects settings for a DataClientImpl through chained with-setters; build then fills in each
 * component left unset from the DataClientConfig, checks the result and constructs the client.
 * Gateway clients default to one per topology node, each given the config's security password. The
 * RTS connection strategy and the write reservation dispenser default to objects made from the
 * same config. A config must be set before build or buildBingeClient, since both read it. Both
 * methods store the components they create back into the builder's fields, so later calls on the
 * same builder reuse them.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.binge.api.BingeClient;
import com.talsatra.data.client.binge.impl.BingeClientImpl;
import com.talsatra.data.client.binge.impl.BingeGwClient;
import com.talsatra.data.client.foreign.AdsForeignDatabaseSupplier;
import com.google.common.base.Preconditions;

import io.opentracing.Tracer;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Builder for DataClient instances.
 */
public class DataClientBuilder {
  /**
   * Required: build always reads the default query source from it, so a null config ends build
   * with a NullPointerException.
   */
  private DataClientConfig config;
  private UserContextProvider userContextProvider;

  /**
   * Has a default, so only callers replacing it need withAliasResolver; passing null there makes
   * build fail its not-null check.
   */
  private AliasResolver aliasResolver = new AliasResolver();
  /**
   * Fallback tracer, kept until withTracer supplies a non-null one.
   */
  private ClientTracer tracer = new ClientTracer(TracingUtils.getFallbackTracer("Data Client"));

  /**
   * When still null at build time, replaced by clients derived from the topology; an empty
   * collection passed in is kept as is and fails build's emptiness check.
   */
  private Collection<HsGwClient> hsClients;
  private Collection<BingeGwClient> bingeClients;
  private Collection<AppenderGwClient> appenderClients;
  private RtsConnectionStrategy rtsConnectionStrategy;
  private ReservationDispenser writeReservationDispenser;
  /**
   * Has no setter; build overwrites it from the config on every call.
   */
  private String defaultQuerySource;
  private AdsForeignDatabaseSupplier foreignDatabaseSupplier;
  private RtsClientConfig rtsClientConfig = new RtsClientConfig();
  private HsClientConfig hsClientConfig = new HsClientConfig();

  public DataClientBuilder withConfig(DataClientConfig config) {
    this.config = config;
    return this;
  }

  public DataClientBuilder withUserContextProvider(UserContextProvider userContextProvider) {
    this.userContextProvider = userContextProvider;
    return this;
  }

  public DataClientBuilder withAliasResolver(AliasResolver aliasResolver) {
    this.aliasResolver = aliasResolver;
    return this;
  }

  public DataClientBuilder withStrategy(RtsConnectionStrategy strategy) {
    this.rtsConnectionStrategy = strategy;
    return this;
  }

  public DataClientBuilder withTracer(Tracer tracer) {
    // A null argument keeps the current tracer, a ClientTracer is used as is, and any other Tracer
    // is wrapped, so this method never leaves the field null.
    this.tracer = tracer == null ? this.tracer : tracer instanceof ClientTracer ? (ClientTracer) tracer : new ClientTracer(tracer);
    return this;
  }

  public DataClientBuilder withHsClients(Collection<HsGwClient> hsClients) {
    this.hsClients = hsClients;
    return this;
  }

  public DataClientBuilder withAppenderClients(Collection<AppenderGwClient> appenderClients) {
    this.appenderClients = appenderClients;
    return this;
  }

  public DataClientBuilder withWriteReservationDispenser(ReservationDispenser writeReservationDispenser) {
    this.writeReservationDispenser = writeReservationDispenser;
    return this;
  }

  public DataClientBuilder withForeignDatabaseSupplier(AdsForeignDatabaseSupplier foreignDatabaseSupplier) {
    this.foreignDatabaseSupplier = foreignDatabaseSupplier;
    return this;
  }

  public DataClientBuilder withRtsClientConfig(RtsClientConfig rtsClientConfig) {
    this.rtsClientConfig = rtsClientConfig;
    return this;
  }

  public DataClientBuilder withHsClientConfig(HsClientConfig hsClientConfig) {
    this.hsClientConfig = hsClientConfig;
    return this;
  }

  public DataClientImpl build() {
    if (hsClients == null) {
      // One HS gateway client per node, each with its own ClientTracer wrapping the builder's
      // tracer; for example, a three-node topology yields three clients.
      hsClients = config.getTopology().getNodes().stream()
        .map(n -> new HsGwClient(n.getHsGwHp(), aliasResolver, config.getSecurityConfig().getPassword(), new ClientTracer(tracer), hsClientConfig))
        .collect(Collectors.toList());
    }
    if (appenderClients == null) {
      appenderClients = config.getTopology().getNodes().stream()
        .map(n -> new AppenderGwClient(n.getAppenderGwHp(), config.getSecurityConfig().getPassword()))
        .collect(Collectors.toList());
    }
    // Guava's checkState throws IllegalStateException and checkNotNull throws
    // NullPointerException, so a misconfigured builder fails here before DataClientImpl is
    // constructed.
    Preconditions.checkState(!hsClients.isEmpty(), "There must be at least one HS gateway client.");
    Preconditions.checkState(!appenderClients.isEmpty(), "There must be at least one Appender gateway client.");
    Preconditions.checkNotNull(aliasResolver, "The AliasResolver must not be null");
    Preconditions.checkNotNull(tracer, "The Tracer must not be null");
    Preconditions.checkNotNull(userContextProvider, "The UserContextProvider must not be null");
    // An explicitly set strategy wins; otherwise the factory builds one from the config, the RTS
    // client config and the tracer.
    rtsConnectionStrategy = rtsConnectionStrategy == null ? RtsConnectionStrategyFactory.create(config, rtsClientConfig, tracer) : rtsConnectionStrategy;
    writeReservationDispenser = writeReservationDispenser == null ? makeWriteReservationDispenser() : writeReservationDispenser;
    defaultQuerySource = config.getDefaultQuerySource();
    return new DataClientImpl(config, hsClients, appenderClients, rtsConnectionStrategy, userContextProvider, aliasResolver, tracer,
      writeReservationDispenser, defaultQuerySource, foreignDatabaseSupplier);
  }

  private ReservationDispenser makeWriteReservationDispenser() {
    // Takes the reservation limit, the maximum wait and the abandoned-removal timeout from the
    // config, in that order.
    return new ReservationDispenser(
      config.getWriteReservationLimit(),
      config.getWriteReservationMaxWait(),
      config.getWriteReservationRemoveAbandonedTimeout()
    );
  }

  public BingeClient buildBingeClient(DataClient client) {
    // Created on the first call and cached on the builder, so repeated calls share one set of
    // Binge gateway clients across every BingeClientImpl returned.
    if (bingeClients == null) {
      bingeClients = config.getTopology().getNodes().stream()
        .map(n -> new BingeGwClient(n.getBingeGwHp(), config.getSecurityConfig().getPassword(), new ClientTracer(tracer)))
        .collect(Collectors.toList());
    }
    return new BingeClientImpl(client, bingeClients, config);
  }
}
