package com.talsatra.data.client.foreign;

import javax.annotation.Nonnull;

/**
 * Represents a mysql instance, defined by a connection string.
 * <p>
 * The connection string uses the "keyword/value" format (see [1]), for example:
 * <p>
 * "database=dbname host=(address) password=password port=3306 user=username"
 * <p>
 * See {@link ForeignDatabaseMysqlConnectionStringBuilder} for building such a string.
 * <p>
 * [1]: https://www.postgresql.org/docs/current/libpq-connect.html#LIBPQ-CONNSTRING
 */
public record ForeignDatabaseMysql(@Nonnull String connectionString)
        implements ForeignDatabase {
}
