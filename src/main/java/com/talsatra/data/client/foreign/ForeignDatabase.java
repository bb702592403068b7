package com.talsatra.data.client.foreign;

/**
 * This sealed interface represents a foreign relational database, and is intended to be
 * constructed and passed in by callers who want to reference said database. The structure of
 * this POJO follows the connection string representation of the database.
 *
 * <p>For example, a foreign postgres database is described by
 * {@link com.talsatra.data.client.foreign.ForeignDatabasePostgres}.
 *
 * <p>Likewise, a foreign mysql database is described by
 * {@link com.talsatra.data.client.foreign.ForeignDatabaseMysql}
 */
public sealed interface ForeignDatabase permits ForeignDatabasePostgres, ForeignDatabaseMysql {
  /**
   * All classes implementing {@link ForeignDatabase} must provide a way to extract / derive
   * a postgres or mysql connection string.
   */
  String connectionString();
}
