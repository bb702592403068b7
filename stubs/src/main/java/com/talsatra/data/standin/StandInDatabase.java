/*
 * Stand-in for the Talsatra data server (not the real server): the namespaces and tables of one branch, kept in
 * memory, and the rules a write must keep.
 */
package com.talsatra.data.standin;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.ForeignColumn;
import com.talsatra.data.client.api.write.impl.AlterTableRequest;
import com.talsatra.data.client.api.write.impl.Constraint;
import com.talsatra.data.client.api.write.impl.CreateForeignTableRequest;
import com.talsatra.data.client.api.write.impl.CreateNativeTableRequest;
import com.talsatra.data.client.api.write.impl.DataChange;
import com.talsatra.data.client.api.write.impl.NamespaceRequest;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StandInDatabase {

  static final String DEFAULT_BRANCH = "0_0_0";

  final Map<String, String> namespaces = new LinkedHashMap<>();
  final Map<TableRef, Table> tables = new LinkedHashMap<>();

  StandInDatabase copy() {
    StandInDatabase copy = new StandInDatabase();
    copy.namespaces.putAll(namespaces);
    tables.forEach((ref, table) -> copy.tables.put(ref, table.copy()));
    return copy;
  }

  Table table(TableRef ref) {
    Table table = tables.get(ref);
    if (table == null) {
      throw new StandInError(StandInError.TABLE_NOT_FOUND, "The table " + ref.getNamespace() + "." + ref.getName()
          + " does not exist").param("table", ref.getName()).param("namespace", ref.getNamespace());
    }
    return table;
  }

  /**
   * Applies one transaction: namespace requests, table drops, creates and alters, then the row changes.
   */
  @SuppressWarnings("unchecked")
  void apply(Object txData) {
    Map<String, Object> tx = (Map<String, Object>) ((ExtTypedValue<?>) txData).getValue();
    Object schemaChange = tx.get("sc");
    if (schemaChange != null) {
      Map<String, Object> sc = (Map<String, Object>) ((ExtTypedValue<?>) schemaChange).getValue();
      for (NamespaceRequest request : (List<NamespaceRequest>) sc.get("namespaces")) {
        applyNamespace(request);
      }
      for (TableRef drop : (List<TableRef>) sc.get("drops")) {
        table(drop);
        tables.remove(drop);
      }
      for (Object create : (List<Object>) sc.get("creates")) {
        createTable(create);
      }
      for (AlterTableRequest alter : (List<AlterTableRequest>) sc.get("alters")) {
        alterTable(alter);
      }
    }
    Map<TableRef, List<DataChange>> dataChanges = (Map<TableRef, List<DataChange>>) tx.get("dc");
    if (dataChanges != null) {
      dataChanges.forEach((ref, changes) -> {
        Table table = table(ref);
        for (DataChange change : changes) {
          table.apply((Map<String, Object>) change.getValue());
        }
      });
    }
  }

  private void applyNamespace(NamespaceRequest request) {
    short opType = (short) ((Map<?, ?>) request.getValue()).get("opType");
    String current = namespaces.get(request.getName());
    if (opType == NamespaceRequest.CREATE_OP) {
      if (current != null) {
        throw new StandInError(StandInError.NAMESPACE_EXISTS, "The namespace " + request.getName() + " already exists")
            .param("namespace", request.getName());
      }
    } else if (opType == NamespaceRequest.EVOLVE_OP) {
      if (current == null) {
        throw new StandInError(StandInError.NAMESPACE_NOT_FOUND, "The namespace " + request.getName() + " does not exist")
            .param("namespace", request.getName());
      }
      if (!current.equals(request.getCurrVersion())) {
        throw new StandInError(StandInError.NAMESPACE_VERSION_MISMATCH, "The namespace " + request.getName()
            + " is at version " + current + ", not " + request.getCurrVersion())
            .param("namespace", request.getName()).param("currVersion", current).param("expVersion", request.getCurrVersion());
      }
    } else {
      throw new StandInError(StandInError.INVALID_QUERY, "Unsupported namespace operation " + opType);
    }
    namespaces.put(request.getName(), request.getVersion());
  }

  private void createTable(Object create) {
    Table table;
    if (create instanceof CreateNativeTableRequest) {
      CreateNativeTableRequest request = (CreateNativeTableRequest) create;
      table = new Table(request.target(), request.constraints(), request.securityPolicy(), null);
      request.columns().forEach(table::addColumn);
    } else {
      CreateForeignTableRequest request = (CreateForeignTableRequest) create;
      table = new Table(request.target(), request.constraints(), request.securityPolicy(), request.foreignDatabaseId());
      for (ForeignColumn column : request.columns()) {
        table.addColumn(column.column());
      }
    }
    TableRef ref = table.ref;
    if (!namespaces.containsKey(ref.getNamespace())) {
      throw new StandInError(StandInError.NAMESPACE_NOT_FOUND, "The namespace " + ref.getNamespace() + " does not exist")
          .param("namespace", ref.getNamespace());
    }
    boolean replace = (boolean) ((Map<?, ?>) ((ExtTypedValue<?>) create).getValue()).get("replace");
    if (tables.containsKey(ref) && !replace) {
      throw new StandInError(StandInError.TABLE_EXISTS, "The table " + ref.getNamespace() + "." + ref.getName()
          + " already exists").param("table", ref.getName()).param("namespace", ref.getNamespace());
    }
    for (List<String> key : table.keys()) {
      key.forEach(table::column);
    }
    tables.put(ref, table);
  }

  private void alterTable(AlterTableRequest alter) {
    Table table = table(alter.getTarget());
    Map<?, ?> value = (Map<?, ?>) alter.getValue();
    if (alter.isDeletePolicy()) {
      table.securityPolicy = null;
    } else if (value.get("secPol") != null) {
      table.securityPolicy = value.get("secPol");
    }
    if (!Strings.isNullOrEmpty(alter.getName())) {
      TableRef renamed = TableRef.of(table.ref.getNamespace(), alter.getName());
      if (tables.containsKey(renamed)) {
        throw new StandInError(StandInError.TABLE_EXISTS, "The table " + renamed.getNamespace() + "." + renamed.getName()
            + " already exists").param("table", renamed.getName());
      }
      tables.remove(table.ref);
      table.ref = renamed;
      tables.put(renamed, table);
    }
  }

  /**
   * A table: its columns, constraints, security policy and rows; rows are keyed by their primary key values.
   */
  static final class Table {
    TableRef ref;
    final String foreignDatabaseId;
    final Map<String, Column> columns = new LinkedHashMap<>();
    final List<String> primaryKey = new ArrayList<>();
    final List<List<String>> uniqueKeys = new ArrayList<>();
    Object securityPolicy;
    final Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
    private long rowSequence;

    Table(TableRef ref, List<Constraint> constraints, Object securityPolicy, String foreignDatabaseId) {
      this.ref = ref;
      this.securityPolicy = securityPolicy;
      this.foreignDatabaseId = foreignDatabaseId;
      for (Constraint constraint : constraints) {
        if (constraint.getConstraintType() == Constraint.PRIMARY_KEY) {
          primaryKey.addAll(constraint.getColumnNames());
        } else if (constraint.getConstraintType() == Constraint.UNIQUENESS) {
          uniqueKeys.add(new ArrayList<>(constraint.getColumnNames()));
        }
      }
    }

    Table copy() {
      Table copy = new Table(ref, List.of(), securityPolicy, foreignDatabaseId);
      copy.columns.putAll(columns);
      copy.primaryKey.addAll(primaryKey);
      copy.uniqueKeys.addAll(uniqueKeys);
      rows.forEach((key, row) -> copy.rows.put(key, new LinkedHashMap<>(row)));
      copy.rowSequence = rowSequence;
      return copy;
    }

    boolean isForeign() {
      return foreignDatabaseId != null;
    }

    void addColumn(Column column) {
      columns.put(column.name(), column);
    }

    /**
     * @return the bytes a row takes, estimated from the column types
     */
    long rowBytes() {
      long bytes = 0;
      for (Column column : columns.values()) {
        switch (column.type()) {
          case Boolean:
            bytes += 1;
            break;
          case Short:
            bytes += 2;
            break;
          case Integer:
            bytes += 4;
            break;
          case UUID:
            bytes += 16;
            break;
          case String:
          case Any:
            bytes += column.size() > 0 ? column.size() : 32;
            break;
          default:
            bytes += 8;
        }
      }
      return bytes;
    }

    List<List<String>> keys() {
      List<List<String>> keys = new ArrayList<>(uniqueKeys);
      if (!primaryKey.isEmpty()) {
        keys.add(0, primaryKey);
      }
      return keys;
    }

    Column column(String name) {
      Column column = columns.get(name);
      if (column == null) {
        throw new StandInError(StandInError.UNKNOWN_COLUMN, "The table " + ref.getName() + " has no column " + name)
            .param("column", name).param("table", ref.getName());
      }
      return column;
    }

    @SuppressWarnings("unchecked")
    void apply(Map<String, Object> change) {
      if (isForeign()) {
        throw new StandInError(StandInError.READ_ONLY_TABLE, "The foreign table " + ref.getName() + " cannot be written")
            .param("table", ref.getName());
      }
      short opCode = (short) change.get("opCode");
      for (Map<String, Object> row : (List<Map<String, Object>>) change.get("rows")) {
        switch (opCode) {
          case DataChange.OP_INSERT:
            insert(row);
            break;
          case DataChange.OP_UPDATE:
            update(row, false);
            break;
          case DataChange.OP_UPSERT:
            update(row, true);
            break;
          case DataChange.OP_DELETE:
            rows.remove(primaryKeyOf(row));
            break;
          default:
            throw new StandInError(StandInError.INVALID_QUERY, "Unknown data change " + opCode);
        }
      }
      checkUniqueness();
    }

    void insert(Map<String, Object> row) {
      Map<String, Object> checked = checkRow(row);
      Object key = primaryKey.isEmpty() ? Long.valueOf(++rowSequence) : primaryKeyOf(checked);
      if (rows.containsKey(key)) {
        throw duplicateKey(key);
      }
      rows.put(key, complete(checked));
    }

    private void update(Map<String, Object> row, boolean insertIfMissing) {
      Map<String, Object> checked = checkRow(row);
      Object key = primaryKeyOf(checked);
      Map<String, Object> existing = rows.get(key);
      if (existing == null) {
        if (!insertIfMissing) {
          throw new StandInError(StandInError.ROW_NOT_FOUND, "No row of " + ref.getName() + " has the primary key " + key)
              .param("pkValues", key).param("table", ref.getName());
        }
        rows.put(key, complete(checked));
      } else {
        Map<String, Object> updated = new LinkedHashMap<>(existing);
        updated.putAll(checked);
        rows.put(key, complete(updated));
      }
    }

    private StandInError duplicateKey(Object key) {
      return new StandInError(StandInError.DUPLICATE_KEY, "The table " + ref.getName() + " already has a row with the key "
          + key).param("pkValues", key).param("table", ref.getName());
    }

    List<Object> primaryKeyOf(Map<String, Object> row) {
      if (primaryKey.isEmpty()) {
        throw new StandInError(StandInError.MISSING_PRIMARY_KEY, "The table " + ref.getName()
            + " has no primary key to find rows by").param("table", ref.getName());
      }
      List<Object> key = new ArrayList<>();
      for (String name : primaryKey) {
        Object value = coerce(column(name), row.get(name));
        if (value == null) {
          throw new StandInError(StandInError.MISSING_PRIMARY_KEY, "The primary key column " + name + " has no value")
              .param("column", name).param("table", ref.getName());
        }
        key.add(value);
      }
      return key;
    }

    Map<String, Object> checkRow(Map<String, Object> row) {
      Map<String, Object> checked = new LinkedHashMap<>();
      row.forEach((name, value) -> checked.put(name, coerce(column(name), value)));
      return checked;
    }

    private Map<String, Object> complete(Map<String, Object> row) {
      Map<String, Object> full = new LinkedHashMap<>();
      for (Column column : columns.values()) {
        Object value = row.get(column.name());
        if (value == null && !column.nullable()) {
          throw new StandInError(StandInError.NULL_IN_NOT_NULL_COLUMN, "The column " + column.name() + " of "
              + ref.getName() + " must not be null").param("column", column.name()).param("table", ref.getName());
        }
        full.put(column.name(), value);
      }
      return full;
    }

    private void checkUniqueness() {
      for (List<String> key : uniqueKeys) {
        Map<List<Object>, Boolean> seen = new LinkedHashMap<>();
        for (Map<String, Object> row : rows.values()) {
          List<Object> values = new ArrayList<>();
          key.forEach(name -> values.add(row.get(name)));
          if (!values.contains(null) && seen.put(values, Boolean.TRUE) != null) {
            throw duplicateKey(values);
          }
        }
      }
    }

    /**
     * @return the value in the Java type of the column, for values of a compatible type
     */
    Object coerce(Column column, Object value) {
      if (value == null || column.type() == Type.Any) {
        return value;
      }
      Class<?> javaType = column.type().getJavaType();
      if (javaType.isInstance(value)) {
        return value;
      }
      if (value instanceof Number && isIntegral(value) && isIntegral(column.type())) {
        long number = ((Number) value).longValue();
        switch (column.type()) {
          case Short:
            if (number == (short) number) {
              return (short) number;
            }
            break;
          case Integer:
            if (number == (int) number) {
              return (int) number;
            }
            break;
          default:
            return number;
        }
      } else if (value instanceof Number && column.type() == Type.Double) {
        return ((Number) value).doubleValue();
      } else if (value instanceof Date && Date.class.isAssignableFrom(javaType)) {
        return value;
      }
      throw new StandInError(StandInError.WRONG_VALUE_TYPE, "The column " + column.name() + " of " + ref.getName()
          + " holds " + column.type() + " values, not " + value.getClass().getSimpleName())
          .param("column", column.name()).param("expectedType", column.type());
    }

    private static boolean isIntegral(Object value) {
      return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    private static boolean isIntegral(Type type) {
      return type == Type.Short || type == Type.Integer || type == Type.Long;
    }
  }
}
