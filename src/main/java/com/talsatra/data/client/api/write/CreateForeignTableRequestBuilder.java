/*
 * Collects the settings for creating a foreign table and turns them into schema-change transaction
 * data. Key, constraint, security policy, replace and TTL calls are passed to a core builder whose
 * result is reassigned each time. Foreign columns, the foreign name and the foreign database id
 * are kept here. build then wraps the core request and those values in one schema-change bundle.
 */
package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.impl.CreateForeignTableRequest;
import com.talsatra.data.client.api.write.impl.TxDataImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Builder to create a foreign table request
 */
public class CreateForeignTableRequestBuilder
{
  /**
   * Holds the target table, constraints, policy and flags, which become the core request only at
   * build time.
   */
  CreateTableRequestCoreBuilder coreBuilder;
  String foreignName;
  String foreignDatabaseId;
  /**
   * Columns accumulate across withColumns calls in call order, and duplicates are not checked.
   */
  List<ForeignColumn> columns = new ArrayList<>();


  CreateForeignTableRequestBuilder(TableRef tableRef, String foreignName, String foreignDatabaseId) {
    this.coreBuilder = new CreateTableRequestCoreBuilder(tableRef);
    this.foreignName = foreignName;
    this.foreignDatabaseId = foreignDatabaseId;
  }

  public CreateForeignTableRequestBuilder withColumns(ForeignColumn... columns) {
    // Passing no columns adds nothing, while a null array throws from Arrays.asList.
    this.columns.addAll(Arrays.asList(columns));
    return this;
  }

  public CreateForeignTableRequestBuilder withColumns(Collection<ForeignColumn> columns) {
    this.columns.addAll(new ArrayList<>(columns));
    return this;
  }

  public CreateForeignTableRequestBuilder withPrimaryKey(String... columns) {
    // The core builder ignores an empty key and throws for more than one column, so only
    // single-column keys can be set.
    this.coreBuilder = this.coreBuilder.withPrimaryKey(columns);
    return this;
  }

  public CreateForeignTableRequestBuilder withPrimaryKey(Collection<String> columns) {
    this.coreBuilder = this.coreBuilder.withPrimaryKey(columns);
    return this;
  }

  public CreateForeignTableRequestBuilder withUniquenessConstraint(String... columns) {
    this.coreBuilder = this.coreBuilder.withUniquenessConstraint(columns);
    return this;
  }

  public CreateForeignTableRequestBuilder withUniquenessConstraint(Collection<String> columns) {
    this.coreBuilder = this.coreBuilder.withUniquenessConstraint(columns);
    return this;
  }

  @Deprecated
  public CreateForeignTableRequestBuilder withUnvalidatedSecurityPolicy(Object policy) {
    this.coreBuilder = this.coreBuilder.withUnvalidatedSecurityPolicy(policy);
    return this;
  }

  /**
   * set a security policy (use {@link Query.Filter} as the security
   * policy) without checking if the columns in the filter exist or not
   *
   * @param policy the new policy
   */
  public CreateForeignTableRequestBuilder withUnvalidatedSecurityPolicy(Query.Filter policy) {
    this.coreBuilder = this.coreBuilder.withUnvalidatedSecurityPolicy(policy);
    return this;
  }

  public CreateForeignTableRequestBuilder withReplaceExisting() {
    this.coreBuilder = this.coreBuilder.withReplaceExisting();
    return this;
  }

  public CreateForeignTableRequestBuilder withTTL(long ttl) {
    this.coreBuilder = this.coreBuilder.withTTL(ttl);
    return this;
  }

  public TxData build() {
    // Each call creates a new request from the builder's current state.
    return TxDataImpl
        .withSchemaChanges()
        .add(new CreateForeignTableRequest(this.coreBuilder.build(), foreignName, foreignDatabaseId, columns));
  }
}
