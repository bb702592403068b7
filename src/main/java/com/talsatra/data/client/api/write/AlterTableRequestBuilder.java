package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.impl.AlterTableRequest;
import com.talsatra.data.client.api.write.impl.TxDataImpl;

/**
 * Builder for {@link AlterTableRequest}
 */
public class AlterTableRequestBuilder
{
  /**
   * Constant for allowing all ops
   */
  public static final int ALLOW_ALL_OPS = 0;

  final AlterTableRequest request;

  AlterTableRequestBuilder(TableRef tableRef) {
    request = new AlterTableRequest();
    request.setTarget(tableRef);
  }

  /**
   * rename the table
   *
   * @param name the new name
   */
  public AlterTableRequestBuilder withNewName(String name)
  {
    request.setName(name);
    return this;
  }

  /**
   * set the security policy
   *
   * @param newPolicy the new policy
   */
  @Deprecated
  public AlterTableRequestBuilder withSecurityPolicy(Object newPolicy) {
    request.setSecurityPolicy(newPolicy);
    // Every policy setter resets both flags, so the last call wins; this also undoes an earlier
    // withNoSecurityPolicy.
    request.shouldSkipSecPolValidate(false);
    request.shouldDeletePolicy(false);
    return this;
  }

  /**
   * set the security policy without checking if the columns in the filter exist or not
   *
   * @param newPolicy the new policy
   */
  @Deprecated
  public AlterTableRequestBuilder withUnvalidatedSecurityPolicy(Object newPolicy) {
    // Same as withSecurityPolicy except that the filter columns are not checked.
    request.setSecurityPolicy(newPolicy);
    request.shouldSkipSecPolValidate(true);
    request.shouldDeletePolicy(false);
    return this;
  }


  /**
   * set a security policy (use {@link Query.Filter} as the security
   * policy) without checking if the columns in the filter exist or not
   *
   * @param newPolicy the new policy
   */
  public AlterTableRequestBuilder withUnvalidatedSecurityPolicy(Query.Filter newPolicy) {
    request.setSecurityPolicy(newPolicy);
    request.shouldSkipSecPolValidate(true);
    request.shouldDeletePolicy(false);
    return this;
  }

  /**
   * remove the security policy
   */
  public AlterTableRequestBuilder withNoSecurityPolicy() {
    // Only the delete flag is set. A policy stored earlier stays on the request, and any later
    // policy setter clears this flag again.
    request.shouldDeletePolicy(true);
    return this;
  }

  /**
   * set the time to live for a table
   *
   * @param s the new ttl
   */
  public AlterTableRequestBuilder withTTL(Long s) {
    // A null TTL is passed through as is.
    request.setTtl(s);
    return this;
  }

  /**
   * Create the transaction data
   */
  public TxData build() {
    // Wraps this single alter request in a schema-change bundle.
    return TxDataImpl
        .withSchemaChanges()
        .add(request);
  }

}
