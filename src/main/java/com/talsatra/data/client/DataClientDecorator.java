/*
 * Forwards every DataClient operation unchanged to one wrapped client, so a subclass can intercept
 * a single call and inherit plain pass-through for the rest. No state is held apart from the
 * wrapped client, so any ordering rules, such as claiming a Reservation before passing it to
 * openBranch, mergeBranch or closeBranch, are those of that client.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.client.api.write.WriteResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Abstract class that allows us to add different types of client decorators that do not need to override all of the
 * methods defined in {@link DataClient}.
 * <p>
 * Other classes can extend this class and simply override the single method they need to.
 *
 */
public abstract class DataClientDecorator implements DataClient {

  /**
   * Public and final: subclasses reach the delegate directly, and it cannot be swapped after
   * construction. Several decorators can therefore nest, each wrapping the previous one.
   */
  public final DataClient client;

  /**
   * A null client is not rejected here; it would surface as a NullPointerException on the first
   * delegated call.
   */
  public DataClientDecorator(DataClient client) {
    this.client = client;
  }

  @Override
  public QueryExecutor query(com.talsatra.data.client.api.query.Query query) {
    return client.query(query);
  }

  @Override
  public <T> T runWithAdditionalGroups(long[] groupIds, Callable<T> c) {
    return client.runWithAdditionalGroups(groupIds, c);
  }

  @Override
  public long lastTxId() {
    return client.lastTxId();
  }

  @Override
  public Reservation claimWriteReservation() {
    return client.claimWriteReservation();
  }

  @Override
  public String openBranch() {
    return client.openBranch();
  }

  /**
   * The Reservation is passed through as-is, so it must come from the same underlying client's
   * claimWriteReservation for the pairing to mean anything.
   */
  @Override
  public String openBranch(Reservation reservation) {
    return client.openBranch(reservation);
  }

  @Override
  public WriteResult mergeBranch(String branchId) {
    return client.mergeBranch(branchId);
  }

  @Override
  public WriteResult mergeBranch(String branchId, Reservation reservation) {
    return client.mergeBranch(branchId, reservation);
  }

  @Override
  public WriteResult closeBranch(String branchId, Reservation reservation) {
    return client.closeBranch(branchId, reservation);
  }

  @Override
  public WriteResult closeBranch(String branchId) {
    return client.closeBranch(branchId);
  }

  @Override
  public WriteResult write(TxData txData, Map<String, Object> options) {
    return client.write(txData, options);
  }

  @Override
  public WriteResult write(TxData txData) {
    return client.write(txData);
  }

  @Override
  public Map<String, Double> getMetrics() {
    return client.getMetrics();
  }

  @Override
  public Iterator<DataServerProductMetrics.PerTableMetricsRow> getPerTableProductMetrics() {
    return client.getPerTableProductMetrics();
  }

  @Override
  public Map<String, Double> getSystemProductMetrics() {
    return client.getSystemProductMetrics();
  }

  @Override
  public ShouldLoadResult shouldLoad(TableRef table, int remainingRowsToLoad) {
    return client.shouldLoad(table, remainingRowsToLoad);
  }

  @Override
  public String getUserFilterParentJson() {
    return client.getUserFilterParentJson();
  }

  @Override
  public String getUserFilterChildJson() {
    return client.getUserFilterChildJson();
  }

  @Override
  public void registerForeignDatabases(List<String> namespaces) {
    client.registerForeignDatabases(namespaces);
  }

  @Override
  public void registerAllForeignDatabases() {
    client.registerAllForeignDatabases();
  }

  /**
   * Closing the decorator closes the wrapped client too, so the decorator owns its delegate's
   * lifetime; callers should not close both.
   */
  @Override
  public void close() throws Exception {
    client.close();
  }

  @Override
  public String getNamespaceModifier() {
    return client.getNamespaceModifier();
  }

  /**
   * Changes state on the shared delegate, so every other decorator wrapping the same client sees
   * the new modifier.
   */
  @Override
  public void setNamespaceModifier(String namespace) {
    client.setNamespaceModifier(namespace);
  }
}
