package com.talsatra.data.client.foreign;

import javax.annotation.Nonnull;

/**
 * Represents a postgres instance, defined by a connection string.
 * This representation is valid for a configuration file (key= value format)
 * See: https://www.postgresql.org/docs/current/libpq-connect.html#LIBPQ-CONNSTRING for the full syntax.
 * or https://wiki.postgresql.org/wiki/Foreign_data_wrappers#Configuration
 */
public record ForeignDatabasePostgres(@Nonnull String connectionString, String schema)
        implements ForeignDatabase {
  /**
   * Shorthand for callers without a schema; the record then holds a null schema, which still takes
   * part in equals.
   */
  public ForeignDatabasePostgres(@Nonnull String connectionString) {
    this(connectionString, null);
  }
}
