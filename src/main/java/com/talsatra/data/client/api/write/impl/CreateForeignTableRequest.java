/*
 * Describes a federated table to create. Shared settings sit in a CreateTableRequestCore, and the
 * interface accessors forward to it, while this record adds the foreign table name, the foreign
 * database id and the foreign columns. getValue flattens everything into the same key set as
 * CreateNativeTableRequest under "txe-tbc". CreateTableRequestReadHandler tells the two apart by
 * whether "foreignTableName" is empty.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.CreateTableRequestBuilder;
import com.talsatra.data.client.api.write.ForeignColumn;
import com.talsatra.data.client.api.write.TableOp;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Contains information with which to create a federated table.
 *
 * @param core       The table create request core
 * @param foreignName The name of the foreign table
 * @param foreignDatabaseId The id of the foreign database
 * @param columns    The columns
 */
public record CreateForeignTableRequest(@Nonnull CreateTableRequestCore core,
                                        @Nonnull String foreignName,
                                        @Nonnull String foreignDatabaseId,
                                        @Nonnull List<ForeignColumn> columns) implements CreateTableRequest {

  /**
   * Both names must be non-empty because an empty foreignTableName would be decoded as a native
   * table; a null name throws a NullPointerException from isEmpty.
   */
  public CreateForeignTableRequest {
    if (foreignName.isEmpty()) {
      throw new IllegalArgumentException("foreignName must not be empty");
    }
    if (foreignDatabaseId.isEmpty()) {
      throw new IllegalArgumentException("foreignDatabaseId must not be empty");
    }
  }

  /**
   * These accessors forward to core, so both kinds of request read their common settings from one
   * place.
   */
  @Override
  public TableRef target() {
    return core.target();
  }

  @Override
  public List<Constraint> constraints() {
    return core.constraints();
  }

  @Override
  public Object securityPolicy() {
    return core.securityPolicy();
  }

  @Override
  public boolean skipSecPolValidate() {
    return core.skipSecPolValidate();
  }

  @Override
  public boolean shouldReplace() {
    return core.shouldReplace();
  }

  @Override
  public long ttl() {
    return core.ttl();
  }

  @Override
  public String getTypeName() {
		return "txe-tbc";
  }


  @Override
  public Object getValue() {
    return new HashMap<String,Object>() {{
      put("target", core.target());
      put("columns", columns);
      put("constraints", core.constraints());
      put("secPol", core.securityPolicy());
      put("spSkipValidate", core.skipSecPolValidate());
      put("replace", core.shouldReplace());
      put("ttl", core.ttl());
      // The mask is not stored. It is built on each call by CreateTableRequestBuilder.disallowOps
      // from 0 and every TableOp, so a foreign request never carries a caller-chosen mask.
      put("disallowedOps", CreateTableRequestBuilder.disallowOps(0, TableOp.values()));
      put("foreignTableName", foreignName);
      put("foreignDatabaseId", foreignDatabaseId);
    }};
  }
}
