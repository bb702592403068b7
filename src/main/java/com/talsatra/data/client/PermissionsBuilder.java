/*
 * Builds a permissions string by appending one letter per requested permission, in call order, to
 * one shared StringBuilder; build returns the letters collected so far.
 */
package com.talsatra.data.client;

public class PermissionsBuilder {

  private final StringBuilder permissions;

  /**
   * The private constructor means instances come only from builder().
   */
  private PermissionsBuilder() {
    permissions = new StringBuilder();
  }

  public static PermissionsBuilder builder() {
    return new PermissionsBuilder();
  }

  /**
   * Each call appends without checking for repeats, so read().read() gives "RR", and the order
   * follows the calls, e.g. read().write() builds "RW".
   */
  public PermissionsBuilder read() {
    permissions.append(Permission.READ.getPermission());
    return this;
  }

  public PermissionsBuilder write() {
    permissions.append(Permission.WRITE.getPermission());
    return this;
  }

  public PermissionsBuilder delete() {
    permissions.append(Permission.DELETE.getPermission());
    return this;
  }

  public PermissionsBuilder deny() {
    permissions.append(Permission.DENY.getPermission());
    return this;
  }

  public PermissionsBuilder securityRead() {
    permissions.append(Permission.SEC_READ.getPermission());
    return this;
  }

  public PermissionsBuilder securityWrite() {
    permissions.append(Permission.SEC_WRITE.getPermission());
    return this;
  }

  /**
   * Building does not reset the buffer, so later calls keep appending to the same letters.
   */
  public String build() {
    return permissions.toString();
  }

  public enum Permission {
    READ('R'),
    WRITE('W'),
    DELETE('D'),
    DENY('X'),
    SEC_WRITE('T'),
    SEC_READ('S');

    private final Character permission;

    Permission(Character permission) {
      this.permission = permission;
    }

    public Character getPermission() {
      return permission;
    }

    @Override
    public String toString() {
      return permission.toString();
    }
  }
}
