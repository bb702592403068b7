package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.write.impl.NamespaceRequest;
import com.talsatra.data.client.api.write.impl.TxDataImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Transaction data: A bundle of mutation requests on a table/s
 */
public interface TxData
{
  /**
   * add a bunch of transaction data
   *
   * @param data the varargs collection of transaction data
   * @return the transaction data
   */
  static TxData add(TxData... data) {
    // Arrays.asList wraps the varargs array without copying it.
    return add(Arrays.asList(data));
  }

  /**
   * add a bunch of transaction data
   *
   * @param data the collection of transaction data
   * @return the transaction data
   */
  static TxData add(Collection<TxData> data) {
    return TxDataImpl.add(data);
  }


  /**
   * Casts, so a TxData not created by TxDataImpl throws ClassCastException.
   */
  static List<TxData> partition(TxData txData, int partitionCount) {
    return ((TxDataImpl) txData).partition(partitionCount);
  }

  /**
   * Create a namespace
   *
   * @param namespace the namespace
   * @param version   the version
   * @return {@link TxData}
   */
  static TxData createNamespace(String namespace, String version) {
    // Kind 1 creates the namespace, with the current version left empty.
    return TxDataImpl
        .withSchemaChanges()
        .add(new NamespaceRequest(namespace, (short) 1, version, ""));
  }

  /**
   * Evolve (update) a namespace
   *
   * @param namespace   the namespace
   * @param newVersion  the new version
   * @param currVersion the current version
   * @return {@link TxData}
   */
  static TxData evolveNamespace(String namespace, String newVersion, String currVersion) {
    // Kind 2 evolves the namespace from currVersion to newVersion.
    return TxDataImpl
        .withSchemaChanges()
        .add(new NamespaceRequest(namespace, (short) 2, newVersion, currVersion));
  }

  static TxData dropNamespace(String namespace) {
    // Always throws.
    throw new UnsupportedOperationException("nyi - dropping a namespace");
  }

  /**
   * Create a table
   *
   * @param table the table to create
   * @return {@link CreateTableRequestBuilder}
   */
  static CreateTableRequestBuilder createTable(TableRef table) {
    // Returns a builder; nothing goes into a bundle until build() is called.
    return new CreateTableRequestBuilder(table);
  }

  /**
   * Create a foreign table
   *
   * @param table             the table to create
   * @param foreignName       the name of the table in its own database
   * @param foreignDatabaseId the ID of the database containing the original table
   * @return {@link CreateForeignTableRequestBuilder}
   */
  static CreateForeignTableRequestBuilder createForeignTable(TableRef table, String foreignName, String foreignDatabaseId) {
    return new CreateForeignTableRequestBuilder(table, foreignName, foreignDatabaseId);
  }

  /**
   * Alter a table
   *
   * @param table the table to alter
   * @return {@link AlterTableRequestBuilder}
   */
  static AlterTableRequestBuilder alterTable(TableRef table) {
    return new AlterTableRequestBuilder(table);
  }

  /**
   * Drop a table
   *
   * @param table the table to drop
   * @return {@link TxData}
   */
  static TxData dropTable(TableRef table) {
    // Schema changes start from withSchemaChanges and row changes from withDataChanges.
    return TxDataImpl
        .withSchemaChanges()
        .addTableDrop(table);
  }

  /**
   * Drop a table
   *
   * @param table    the table to drop
   * @param ifExists not used
   * @return {@link TxData}
   */
  static TxData dropTable(TableRef table, boolean ifExists) {
    // ifExists is ignored, so this builds the same request as dropTable(table).
    return TxDataImpl
        .withSchemaChanges()
        .addTableDrop(table);
  }

  /**
   * Insert a row into a table
   *
   * @param table the table
   * @param row   the row
   * @return {@link TxData}
   */
  static TxData insert(TableRef table, Map<String, Object> row) {
    return TxDataImpl
        .withDataChanges()
        .insert(table, row);
  }

  /**
   * Insert rows into a table
   *
   * @param table the table
   * @param rows  the rows
   * @return {@link TxData}
   */
  static TxData insert(TableRef table, Collection<Map<String, Object>> rows) {
    return TxDataImpl
        .withDataChanges()
        .insert(table, rows);
  }

  /**
   * Update a row in a table. Will update only the provided columns, valid on a sparse collection
   *
   * @param table the table
   * @param row   the row
   * @return {@link TxData}
   */
  static TxData update(TableRef table, Map<String, Object> row) {
    return TxDataImpl
        .withDataChanges()
        .update(table, row);
  }

  /**
   * Update rows in a table. Will update only the provided columns, valid on a sparse collection
   *
   * @param table the table
   * @param rows  the rows
   * @return {@link TxData}
   */
  static TxData update(TableRef table, Collection<Map<String, Object>> rows) {
    return TxDataImpl
        .withDataChanges()
        .update(table, rows);
  }

  /**
   * Upsert rows in a table. Will insert new entity or update existing entity with the provided data.
   *
   * @param table the table
   * @param row   the row
   * @return {@link TxData}
   */
  static TxData upsert(TableRef table, Map<String, Object> row) {
    return TxDataImpl
        .withDataChanges()
        .upsert(table, row);
  }

  /**
   * Upsert rows in a table. Will insert new entities or update existing entity with provided data.
   *
   * @param table the table
   * @param rows  the rows
   * @return {@link TxData}
   */
  static TxData upsert(TableRef table, Collection<Map<String, Object>> rows) {
    return TxDataImpl
        .withDataChanges()
        .upsert(table, rows);
  }

  /**
   * Delete a row in a table
   *
   * @param table the table
   * @return {@link TxData}
   */
  static TxData delete(TableRef table, Map<String, Object> pk) {
    // The map holds the key values that identify the row to delete.
    return TxDataImpl
        .withDataChanges()
        .delete(table, pk);
  }

  /**
   * Delete rows in a table
   *
   * @param table the table
   * @return {@link TxData}
   */
  static TxData delete(TableRef table, Collection<Map<String, Object>> pks) {
    return TxDataImpl
        .withDataChanges()
        .delete(table, pks);
  }





}
