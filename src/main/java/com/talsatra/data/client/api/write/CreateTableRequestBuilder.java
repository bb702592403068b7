package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.impl.CreateNativeTableRequest;
import com.talsatra.data.client.api.write.impl.TxDataImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Builder to create a table request
 */
public class CreateTableRequestBuilder
{
  CreateTableRequestCoreBuilder coreBuilder;
  List<Column> columns = new ArrayList<>();
  /**
   * Bitmask of disallowed TableOp bits. 0, the same as ALLOW_ALL_OPS, permits every op.
   */
  int disallowedOps = 0;


  CreateTableRequestBuilder(TableRef tableRef) {
    this.coreBuilder = new CreateTableRequestCoreBuilder(tableRef);
  }

  /**
   * Add columns to the table definition
   *
   * @param columns the columns
   */
  public CreateTableRequestBuilder withColumns(Column... columns) {
    // Appends to columns from earlier calls, and duplicates are not rejected.
    this.columns.addAll(Arrays.asList(columns));
    return this;
  }

  /**
   * Add columns to the table definition
   *
   * @param columns the columns
   */
  public CreateTableRequestBuilder withColumns(Collection<Column> columns) {
    this.columns.addAll(new ArrayList<>(columns));
    return this;
  }

  /**
   * Add a primary key
   *
   * @param columns the column names
   */
  public CreateTableRequestBuilder withPrimaryKey(String... columns) {
    // Only one column is accepted, and more throws UnsupportedOperationException. Repeated calls
    // add further constraints.
    this.coreBuilder = this.coreBuilder.withPrimaryKey(columns);
    return this;
  }

  /**
   * Add a primary key
   *
   * @param columns the column names
   */
  public CreateTableRequestBuilder withPrimaryKey(Collection<String> columns) {
    this.coreBuilder = this.coreBuilder.withPrimaryKey(columns);
    return this;
  }

  /**
   * Add a uniqueness constraint
   *
   * @param columns the column names
   */
  public CreateTableRequestBuilder withUniquenessConstraint(String... columns) {
    this.coreBuilder = this.coreBuilder.withUniquenessConstraint(columns);
    return this;
  }

  /**
   * Add a uniqueness constraint
   *
   * @param columns the column names
   */
  public CreateTableRequestBuilder withUniquenessConstraint(Collection<String> columns) {
    this.coreBuilder = this.coreBuilder.withUniquenessConstraint(columns);
    return this;
  }

  /**
   * Recorded as a kind 3 constraint next to the keys, with no check on the name.
   */
  public CreateTableRequestBuilder withLastModifiedColumn(String column) {
    this.coreBuilder = this.coreBuilder.withLastModifiedColumn(column);
    return this;
  }

  @Deprecated
  public CreateTableRequestBuilder withUnvalidatedSecurityPolicy(Object policy) {
    this.coreBuilder = this.coreBuilder.withUnvalidatedSecurityPolicy(policy);
    return this;
  }

  /**
   * set a security policy (use {@link Query.Filter} as the security
   * policy) without checking if the columns in the filter exist or not
   *
   * @param policy the new policy
   */
  public CreateTableRequestBuilder withUnvalidatedSecurityPolicy(Query.Filter policy) {
    this.coreBuilder = this.coreBuilder.withUnvalidatedSecurityPolicy(policy);
    return this;
  }

  public CreateTableRequestBuilder withReplaceExisting() {
    this.coreBuilder = this.coreBuilder.withReplaceExisting();
    return this;
  }

  public CreateTableRequestBuilder withTTL(long ttl) {
    this.coreBuilder = this.coreBuilder.withTTL(ttl);
    return this;
  }

  /**
   * disallow the given operations on the table
   *
   * @param ops the operations to disallow
   */
  public CreateTableRequestBuilder disallowOps(TableOp... ops) {
    // Adds to the ops disallowed by earlier calls, which are never cleared.
    this.disallowedOps = disallowOps(this.disallowedOps, ops);
    return this;
  }

  /**
   * ORs each op's bit into the mask. Repeating an op changes nothing. Example: Insert and Delete
   * on 0 give 0b101 = 5.
   */
  public static int disallowOps(int disallowedOps, TableOp... ops) {
    for (var op : ops) {
      disallowedOps = setBit(disallowedOps, op.getBit());
    }
    return disallowedOps;
  }

  private static int setBit(int disallowedOps, int bit) {
    // TableOp bits run from 0 to 5 and fit easily; Java masks int shift counts to five bits.
    int mask = 1 << bit;
    disallowedOps |= mask;
    return disallowedOps;
  }

  /**
   * Passes the builder's own column list and the final mask.
   */
  public TxData build() {
    return TxDataImpl
        .withSchemaChanges()
        .add(new CreateNativeTableRequest(this.coreBuilder.build(), this.columns, disallowedOps));
  }
}
