/*
 * Describes an ordinary table to create, pairing the shared core with its columns and an int mask
 * of disallowed operations. Accessors forward to core, and getValue writes the same keys as the
 * foreign variant, so one read handler serves both.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.Column;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Contains information with which to create a table.
 *
 * @param core       The table create request core
 * @param columns    The columns
 * @param disallowedOps  The disallowed operations
 */
public record CreateNativeTableRequest(@Nonnull CreateTableRequestCore core,
                                       @Nonnull List<Column> columns,
                                       int disallowedOps) implements CreateTableRequest {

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
      // The caller's mask is sent as given, whereas the foreign variant computes its own.
      put("disallowedOps", disallowedOps);
      // An empty foreign name and id mark this request as native; the read handler chooses the
      // native record exactly when foreignTableName is empty.
      put("foreignTableName", "");
      put("foreignDatabaseId", "");
    }};
  }
}
