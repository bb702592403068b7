/*
 * Gathers the settings shared by native and foreign table creation and produces a
 * CreateTableRequestCore from them. Each with method mutates this builder and returns it, so
 * callers may chain or reassign. Constraints accumulate in call order, while the policy, replace
 * flag and TTL keep only the last value set.
 */
package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.impl.Constraint;
import com.talsatra.data.client.api.write.impl.CreateTableRequestCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builder for a {@link CreateTableRequestCore}
 */
class CreateTableRequestCoreBuilder
{
  TableRef target;
  /**
   * Each entry pairs its column list with a kind code: 1 for primary key, 2 for uniqueness, 3 for
   * last-modified column.
   */
  List<Constraint> constraints = new ArrayList<>();
  Object securityPolicy;
  /**
   * Both policy setters set this to true, and no method here sets it back to false.
   */
  boolean skipSecPolValidate = false;
  boolean replace = false;
  /**
   * Stays zero unless withTTL is called, and any long, including a negative one, is stored as
   * given.
   */
  long ttl = 0L;

  CreateTableRequestCoreBuilder(TableRef tableRef) {
    this.target = tableRef;
  }

  CreateTableRequestCoreBuilder withPrimaryKey(String... columns) {
    // An empty key is a no-op and more than one column is rejected, so each call records at most
    // one single-column constraint. Repeated calls add separate constraints.
    if (columns.length == 0) {
      return this;
    }

    if (columns.length > 1) {
      throw new UnsupportedOperationException("Multi-column constraints not yet supported");
    }

    this.constraints.add(new Constraint(Arrays.asList(columns), (short) 1));
    return this;
  }

  CreateTableRequestCoreBuilder withPrimaryKey(Collection<String> columns) {
    if (columns.isEmpty()) {
      return this;
    }

    if (columns.size() > 1) {
      throw new UnsupportedOperationException("Multi-column constraints not yet supported");
    }

    this.constraints.add(new Constraint(columns, (short) 1));
    return this;
  }


  CreateTableRequestCoreBuilder withUniquenessConstraint(String... columns) {
    if (columns.length == 0) {
      return this;
    }

    if (columns.length > 1) {
      throw new UnsupportedOperationException("Multi-column constraints not yet supported");
    }

    this.constraints.add(new Constraint(Arrays.asList(columns), (short) 2));
    return this;
  }


  CreateTableRequestCoreBuilder withUniquenessConstraint(Collection<String> columns) {
    if (columns.isEmpty()) {
      return this;
    }

    if (columns.size() > 1) {
      throw new UnsupportedOperationException("Multi-column constraints not yet supported");
    }

    this.constraints.add(new Constraint(columns, (short) 2));
    return this;
  }

  CreateTableRequestCoreBuilder withLastModifiedColumn(String column) {
    // Unlike the key methods, this adds a constraint without any check, even for a null column
    // name.
    this.constraints.add(new Constraint(Collections.singletonList(column), (short) 3));
    return this;
  }

  @Deprecated
  public CreateTableRequestCoreBuilder withUnvalidatedSecurityPolicy(Object policy) {
    this.securityPolicy = policy;
    this.skipSecPolValidate = true;
    return this;
  }

  CreateTableRequestCoreBuilder withUnvalidatedSecurityPolicy(Query.Filter policy) {
    this.securityPolicy = policy;
    this.skipSecPolValidate = true;
    return this;
  }

  CreateTableRequestCoreBuilder withReplaceExisting() {
    this.replace = true;
    return this;
  }

  CreateTableRequestCoreBuilder withTTL(long ttl) {
    this.ttl = ttl;
    return this;
  }

  CreateTableRequestCore build() {
    return new CreateTableRequestCore(this.target, this.constraints, this.securityPolicy, this.skipSecPolValidate, this.replace, this.ttl);
  }



}
