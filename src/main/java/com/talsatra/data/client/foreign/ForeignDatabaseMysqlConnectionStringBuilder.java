/*
 * Collects connection properties through chainable setters and renders them as a space-separated
 * keyword=value string in build. Each setter only stores its argument and returns the same
 * builder, so calls may come in any order and a repeated call overwrites the earlier value.
 */
package com.talsatra.data.client.foreign;

import com.google.common.base.Strings;

import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

/** This class loosely mimics the proto3 builder style pattern */
public class ForeignDatabaseMysqlConnectionStringBuilder {
  /**
   * Properties stay null until set, and a null or empty property is left out of the built string.
   */
  String databaseName;
  String host;
  Integer port;
  String username;
  String password;
  String sslMode;

  /** Formats a foreign database property for inclusion in a connection string for postgres / mysql instances. */
  @NotNull
  static String formatForConnectionString(@Nonnull String keyword, String value) {
    // Null and empty values both give an empty string, which build filters out, so no bare
    // "keyword=" pair is ever emitted.
    return (Strings.isNullOrEmpty(value)) ? "" : (keyword + "=" + value);
  }

  public ForeignDatabaseMysqlConnectionStringBuilder setDatabaseName(String databaseName) {
    this.databaseName = databaseName;
    return this;
  }

  public ForeignDatabaseMysqlConnectionStringBuilder setHost(String host) {
    this.host = host;
    return this;
  }

  public ForeignDatabaseMysqlConnectionStringBuilder setPort(Integer port) {
    this.port = port;
    return this;
  }

  public ForeignDatabaseMysqlConnectionStringBuilder setUsername(String username) {
    this.username = username;
    return this;
  }

  public ForeignDatabaseMysqlConnectionStringBuilder setPassword(String password) {
    this.password = password;
    return this;
  }

  public ForeignDatabaseMysqlConnectionStringBuilder setSslMode(String sslMode) {
    this.sslMode = sslMode;
    return this;
  }

  /**
   * Output order is fixed as database, host, port, ssl_mode, user, password, whatever the setter
   * order. For example, database name "db" and port 3306 with nothing else set give "database=db
   * port=3306". With nothing set, the result is the empty string.
   */
  public String build() {
    var databaseString = formatForConnectionString("database", this.databaseName);
    var hostString = formatForConnectionString("host", this.host);
    // A null port is mapped to an empty string, so it is dropped like any other unset property.
    var portString = formatForConnectionString("port", (this.port != null) ? this.port.toString() : "");
    var sslModeString = formatForConnectionString("ssl_mode", this.sslMode);
    var userString = formatForConnectionString("user", this.username);
    var passwordString = formatForConnectionString("password", this.password);

    // N.B. We're not encoding special characters here, which libpq requires us to do...
    return Stream.of(databaseString, hostString, portString, sslModeString, userString, passwordString).
      filter(Predicate.not(String::isEmpty)).
      collect(Collectors.joining(" "));
  }
}
