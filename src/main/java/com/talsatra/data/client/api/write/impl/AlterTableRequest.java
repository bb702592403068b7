package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Objects;

/**
 * Contains information against which an alteration of a table can be performed.
 */
public class AlterTableRequest implements ExtTypedValue {

  /**
   * These keys name the entries of the getValue map, and AlterTableRequestReadHandler reads the
   * same constants. Renaming one changes what is written and what is read together.
   */
  static final String TARGET_KEY = "target";
  static final String NAME_KEY = "name";
  static final String SEC_POL_KEY = "secPol";
  static final String SKIP_SEC_POL_VALIDATE_KEY = "spSkipValidate";
  static final String DEL_POL_KEY = "spDelete";
  static final String TTL_KEY = "ttl";

  private TableRef target;
  private String name;
  private Object securityPolicy;
  private boolean skipSecPolValidate = false;
  private boolean deletePolicy = false;
  /**
   * Per setTtl, -1 means infinite. A request rebuilt by the read handler from a map with no ttl
   * entry holds null here, not -1.
   */
  private Long ttl = -1L;

  public AlterTableRequest() {
  }

  /**
   * Used by the read handler. ttl is not a parameter, so callers set it afterwards through setTtl.
   */
  AlterTableRequest(final TableRef target, final String name, final Object securityPolicy,
      boolean skipSecPolValidate, boolean deletePolicy) {
    this.target = target;
    this.name = name;
    this.securityPolicy = securityPolicy;
    this.skipSecPolValidate = skipSecPolValidate;
    this.deletePolicy = deletePolicy;
  }

  public TableRef getTarget() {
    return target;
  }

  public void setTarget(TableRef target) {
    this.target = target;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  Object getSecurityPolicy() {
    return this.securityPolicy;
  }

  /**
   * Sets the security policy from an arbitrary object. This is deprecated, use {@link #setSecurityPolicy(Query.Filter)} instead.
   * @param securityPolicy object representing the new policy, or null to remove the existing policy
   */
  @Deprecated
  public void setSecurityPolicy(Object securityPolicy) {
    this.securityPolicy = securityPolicy;
  }

  /**
   * Sets the security policy
   * @param securityPolicy filter representing the new policy, or null to remove the existing policy
   */
  public void setSecurityPolicy(Query.Filter securityPolicy) {
    this.securityPolicy = securityPolicy;
  }

  public boolean isSkipSecPolValidate() {
    return skipSecPolValidate;
  }

  public void shouldSkipSecPolValidate(boolean skipSecPolValidate) {
    this.skipSecPolValidate = skipSecPolValidate;
  }

  public boolean isDeletePolicy() {
    return deletePolicy;
  }

  public void shouldDeletePolicy(boolean deletePolicy) {
    this.deletePolicy = deletePolicy;
  }

  public Long getTtl() {
    return ttl;
  }

  /**
   * Sets the "time to live". A number of minutes or -1 for infinite. -1 is set by default.
   * @param ttl time in minutes
   */
  public void setTtl(Long ttl) {
    this.ttl = ttl;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add(TARGET_KEY, target)
        .add(NAME_KEY, name)
        .add(SEC_POL_KEY, securityPolicy)
        .add("delPol", deletePolicy)
        .add(TTL_KEY, ttl)
        .toString();
  }

  @Override
  public int hashCode() {
    // null and empty names are equal, so they must hash alike
    return Objects.hash(target, Strings.nullToEmpty(name), securityPolicy, deletePolicy, ttl);
  }

  /**
   * Null and empty names count as equal. skipSecPolValidate is not compared, so two requests that
   * differ only in that flag are equal.
   */
  @Override
  public boolean equals(Object other) {
    if(!(other instanceof AlterTableRequest)) {
      return false;
    }
    // The instanceof check above guarantees this cast succeeds.
    final AlterTableRequest typedOther = (AlterTableRequest) other;
    return this == other || (
        Objects.equals(target, typedOther.target) && (
            Objects.equals(name, typedOther.name) || Strings.isNullOrEmpty(name) && Strings.isNullOrEmpty(typedOther.name)) &&
            Objects.equals(securityPolicy, typedOther.securityPolicy) &&
            Objects.equals(deletePolicy, typedOther.deletePolicy) &&
            Objects.equals(ttl, typedOther.ttl));
  }

  @Override
  public String getTypeName() {
		// Must match HastebinTypeNames.TABLE_ALTER_TYPE_NAME, the tag the reader is chosen by.
		return "txe-tba";
  }

  @Override
  public Object getValue() {
    // Each call builds a new anonymous HashMap subclass. The keys must stay in step with
    // AlterTableRequestReadHandler.
    return new HashMap<String,Object>() {{
      put(TARGET_KEY, target);
      put(NAME_KEY, name);
      put(SEC_POL_KEY, securityPolicy);
      put(SKIP_SEC_POL_VALIDATE_KEY, skipSecPolValidate);
      put(DEL_POL_KEY, deletePolicy);
      put(TTL_KEY, ttl);
    }};
  }
}
