package com.talsatra.data.client;

import com.google.common.annotations.VisibleForTesting;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;
import java.util.function.Function;

/**
 * A List of Maps with methods useful for storing column-oriented data inside List<Map>
 * If the Maps have an iteration order, like if they are LinkedHashMaps, then they should
 * have the same iteration order.
 * <br>
 * <br>
 * This uses a data layout to minimize memory and CPU use.  To do so, an instance is immutable and ordered.
 * Mutability is introduced via {@link #destructivelyTransformColumnValues(Object, Function)} and
 * {@link #makeFullRowBatchWithDestructivelyTransformedValues(Function, boolean)}
 */
public class FullRowBatchImpl<K, V> extends AbstractList<Map<K, V>> implements FullRowBatch<K, V> {

  //Alphabetical by variable name
  /**
   * The ordered iteration of {@link K}
   * This must have the same order as each of {@link FullRowBatchImpl#keyToColumn} values and {@link FullRowBatchImpl#colOfRow}
   */
  private final K[] orderedKeys;

  /**
   * columns by key.  The values are also one of {@link FullRowBatchImpl#colOfRow}
   */
  private final Map<K, Object[]> keyToColumn;

  /**
   * Columns by index instead of by key
   */
  private final V[][] colOfRow;

  /**
   * The number of rows filled in each column of {@link FullRowBatchImpl#colOfRow}
   */
  private int numRows;

  /**
   * Whether this is immutable.
   */
  private final boolean isImmutable;


  /**
   * The arrays are stored as given, not copied. Instances built from the same arrays see each
   * other's writes.
   */
  private FullRowBatchImpl(K[] columnKeys, Map<K, Object[]> keyToColumn, V[][] colOfRow, int numRows, boolean isImmutable) {
    orderedKeys = columnKeys;
    this.keyToColumn = keyToColumn;
    this.colOfRow = colOfRow;
    this.numRows = numRows;
    this.isImmutable = isImmutable;
  }


  private static <K, V> FullRowBatchImpl<K, V> makeEmptyFullRowBatch(List<K> columnKeys, int numPossibleRows, boolean isImmutable) {
    // This is an unchecked generic array backed by Object[][]. Each column is preallocated to
    // numPossibleRows, and only the first numRows slots count as rows.
    V[][] colOfRow = (V[][]) new Object[columnKeys.size()][numPossibleRows];
    return new FullRowBatchImpl<>(columnKeys.toArray((K[]) new Object[0]),
                                  makeKeyToColumn(colOfRow, numPossibleRows, columnKeys),
                                  colOfRow, 0, isImmutable);
  }


  /**
   * Makes an empty insertion-ordered map with an initial capacity scaled from numKeys.
   */
  private static <K, V> Map<K, V> makeEmptyKeyToColumn(int numRows, int numKeys) {
    // Example: with 10 keys, the initial capacity is 13 when numRows < 4 and 21 otherwise.
    return new LinkedHashMap<K, V>((int) ((double) numKeys * (numRows < 4 ? 1.333 : 2.1)));
  }


  private static <K, V> Map<K, Object[]> makeKeyToColumn(V[][] colOfRow, int numRows, List<K> keys) {
    Map<K, Object[]> retval = makeEmptyKeyToColumn(numRows, keys.size());
    for (int i = 0; i < keys.size(); i++) {
      // Column i of colOfRow is the same array as the value for key i, so the lookups by index and
      // by key always agree.
      retval.put(keys.get(i), colOfRow[i]);
    }
    return retval;
  }


  private void addRowMap(Map<K, V> keyToVal) {
    for (Map.Entry<K, V> entry : keyToVal.entrySet()) {
      // A key that is not a column makes get return null, which causes a NullPointerException.
      // Keys missing from the map leave null in that row. Going past the preallocated row count
      // throws ArrayIndexOutOfBoundsException.
      keyToColumn.get(entry.getKey())[numRows] = entry.getValue();
    }
    numRows++;
  }


  private void addRowAllValsInOrder(Iterable<V> orderedVals) {
    int c = 0;
    for (V val : orderedVals) {
      // Too many values throws ArrayIndexOutOfBoundsException before the length check. Too few
      // values leaves the written cells in place without advancing numRows, so the next row
      // overwrites them.
      colOfRow[c++][numRows] = val;
    }
    if(c != orderedKeys.length) {
      throw new IllegalArgumentException("Length of added row values=" + c
                                          + " is different than the size specified when this FullRowBatch was created=" + orderedKeys.length);
    }
    numRows++;
  }


  private void addColumnByIndex(int colIndex, Iterable<V> orderedVals) {
    addByColumn(colOfRow[colIndex], orderedVals);
  }


  private void addColumnByKey(K key, Iterable<V> orderedVals) {
    addByColumn(keyToColumn.get(key), orderedVals);
  }


  private void addByColumn(Object[] col, Iterable<V> orderedVals) {
    int r = 0;
    for (V val : orderedVals) {
      // Values are written before the length check, so a short column is already partly filled
      // when the exception is thrown. A column longer than its capacity throws
      // ArrayIndexOutOfBoundsException.
      col[r++] = val;
    }
    if(r != numRows) {
      throw new IllegalArgumentException("Length of added column values=" + r
                                          + " is different than the size specified when this FullRowBatch was created=" + numRows);
    }
  }


  private <NK> Map<NK, Object[]> transformKeysToColumn(Map<K, NK> oldKeyToNewKey, NK[] newColumnKeys) {
    Map<NK, Object[]> newKeyToColumn = makeEmptyKeyToColumn(numRows, orderedKeys.length);
    for (int k = 0; k < orderedKeys.length; k++) {
      K oldKey = orderedKeys[k];
      NK newKey = oldKeyToNewKey.get(oldKey);
      // This also fires when an old key has no entry in oldKeyToNewKey.
      if (newKey == null) {
        throw new IllegalArgumentException("oldKeyToNewKey contains a null new key: " + oldKeyToNewKey);
      }
      newColumnKeys[k] = newKey;
      newKeyToColumn.put(newKey, keyToColumn.get(oldKey));
    }
    return newKeyToColumn;
  }


  @Override
  public <NK> FullRowBatch<NK, V> makeTransformedKeysView(
      Map<K, NK> oldKeyToNewKey) {
    if (oldKeyToNewKey.size() != keyToColumn.size()) {
      throw new IllegalArgumentException("oldKeyToNewKey.size=" + oldKeyToNewKey.size()
                                         + " does not equal keys.size=" + orderedKeys.length);
    }
    NK[] newColumnKeys = (NK[]) new Object[orderedKeys.length];
    Map<NK, Object[]> newKeyToColumn = transformKeysToColumn(oldKeyToNewKey, newColumnKeys);
    // The view shares the column arrays and numRows snapshot with this batch, and no values are
    // copied.
    return new FullRowBatchImpl<>(newColumnKeys, newKeyToColumn, colOfRow, numRows, isImmutable);
  }


  /**
   * Make a new FullRowBatch from data, with each value transformed by valueTransformer.
   * If data is already a FullRowBatchImpl, it is copied with {@link #copyWithTransformedValues(Function)}.
   * @param allColsFilledInAndOrdered If true then data's maps are assumed to have all columns represented in an order consistent with oldKeys.
   * Otherwise, each value is placed by looking up the column of its key.
   */
  public static <OK, OV, NV> FullRowBatch<OK, NV> makeFullRowBatchFromListOfMap(List<OK> oldKeys, List<? extends Map<OK, OV>> data, Function<OV, NV> valueTransformer, boolean allColsFilledInAndOrdered, boolean makeResultImmutable) {
    if (data instanceof FullRowBatchImpl) {
      // The source batch is copied, then rewrapped so the result gets the requested immutability
      // instead of the source's.
      FullRowBatchImpl<OK, NV> copy = (FullRowBatchImpl<OK, NV>) ((FullRowBatchImpl) data).copyWithTransformedValues(valueTransformer);
      return new FullRowBatchImpl<>(copy.orderedKeys, copy.keyToColumn, copy.colOfRow, copy.numRows, makeResultImmutable);
    }
    final int newNumRows = data.size();
    FullRowBatchImpl<OK, NV> retval = makeEmptyFullRowBatch(oldKeys, newNumRows, makeResultImmutable);
    NV[][] newColOfRow = retval.colOfRow;
    for(int r = 0; r < data.size(); r++){
      Map<OK, OV> row = data.get(r);
      // This relies on the map's iteration order matching oldKeys. A row with more entries than
      // columns throws ArrayIndexOutOfBoundsException, and a row with fewer entries leaves its
      // trailing columns null.
      if (allColsFilledInAndOrdered) {
        int colIndex = -1;
        for(Map.Entry<OK, OV> entry : row.entrySet()) {
          colIndex++;
          newColOfRow[colIndex][r] = valueTransformer.apply(entry.getValue());
        }
      } else {
        Map<OK, Object[]> newKeyToColumn = retval.keyToColumn;
        for(Map.Entry<OK, OV> entry : row.entrySet()) {
          // A key outside oldKeys causes a NullPointerException here.
          newKeyToColumn.get(entry.getKey())[r] = valueTransformer.apply(entry.getValue());
        }
      }
    }
    retval.numRows = data.size();
    return retval;
  }


  /**
   * Copy this with each value transformed by valueTransformer
   */
  @Override
  public <NV> FullRowBatch<K, NV> copyWithTransformedValues(Function<V, NV> valueTransformer) {
    // The new arrays are sized exactly to numRows, with no spare capacity. After a destructive
    // transform numRows is -1, so this throws NegativeArraySizeException.
    NV[][] newColOfRow = (NV[][]) new Object[orderedKeys.length][numRows];
    final int numRows = this.numRows;
    for(int c = 0; c < orderedKeys.length; c++) {
      V[] col = colOfRow[c];
      NV[] newCol = newColOfRow[c];
      for(int r = 0; r < numRows; r++) {
        newCol[r] = valueTransformer.apply(col[r]);
      }
    }
    return new FullRowBatchImpl<>(orderedKeys, makeKeyToColumn(newColOfRow, numRows, Arrays.asList(orderedKeys)), newColOfRow, numRows, isImmutable);
  }


  @Override
  public <NV> FullRowBatch<K, NV> makeFullRowBatchWithDestructivelyTransformedValues(Function<V, NV> transformer, boolean isImmutable) {
    if(this.isImmutable) {
      throw new IllegalArgumentException("this is immutable");
    }
    final int numRows = this.numRows;
    for(int c = 0; c < orderedKeys.length; c++) {
      V[] col = colOfRow[c];
      // This cast succeeds because every column is an Object[] at runtime.
      NV[] newCol = (NV[])col;//The transformed values are written back into the same array
      for(int r = 0; r < numRows; r++) {
        newCol[r] = transformer.apply(col[r]);
      }
    }
    FullRowBatchImpl<K, NV> retval = new FullRowBatchImpl<>(orderedKeys, keyToColumn, (NV[][])(Object[][])colOfRow, numRows, isImmutable);
    // The source batch is retired: size() returns -1 and get throws, while the result keeps the
    // same arrays and key map.
    this.numRows = -1;
    return retval;
  }


  @Override
  public void destructivelyTransformColumnValues(K key, final Function<V, V> transformer) {
    if(isImmutable) {
      throw new IllegalArgumentException("this is immutable");
    }
    // An unknown key causes a NullPointerException. The change is visible through every view and
    // Row that shares this array.
    V[] col = (V[])keyToColumn.get(key);
    final int numRows = this.numRows;
    for(int r = 0; r < numRows; r++) {
      col[r] = transformer.apply(col[r]);
    }
  }


  /**
   * Creates a Map of columns by key.
   * However, no copies are made for any column values.
   * The returned Map's {@link List}s are unmodifiable and changes to this will be reflected in them.
   */
  @Override
  public Map<K, List<V>> asColumnMap() {
    Map<K, List<V>> mapOfLists = makeEmptyKeyToColumn(numRows, orderedKeys.length);
    for (Map.Entry<K, Object[]> entry : keyToColumn.entrySet()) {
      // Each list is given the row count as of this call.
      mapOfLists.put(entry.getKey(), new ArrayBackedImmutableList<V>((V[])entry.getValue(), numRows));
    }
    return mapOfLists;
  }

  @Override
  public List<K> getKeys() {
    return new ArrayBackedImmutableList<>(orderedKeys, orderedKeys.length);
  }

  // Methods from AbstractList not overridden:
  //add(int,Object)
  //addAll(int,Collection)
  //hashCode()
  //indexOf(Object)
  //iterator()
  //lastIndexOf(Object)
  //listIterator()
  //listIterator(int)
  //remove(int)
  //set(int,Object)


  /**
   * @return An unmodifiable Map view of the row at index.
   */
  @Override
  public Row<K, V> get(int index) {
    // The returned Row reads the shared arrays live, so later in-place transforms show through it.
    if (index < 0) {
      throw new IndexOutOfBoundsException(index + " < 0");
    }
    if(index >= numRows) {
      if(numRows < 0) {
        throw new IndexOutOfBoundsException(index + " > " + (numRows - 1) + ", the max rows in FullRowBatch.  This may happen if this FullRowBatch has been destructively transformed");
      }
      throw new IndexOutOfBoundsException(index + " > " + (numRows -1) + ", the max rows in FullRowBatch.");
    }
    return new Row<K, V>(this, index);
  }

  /**
   * @return The number of rows, or -1 after this has been destructively transformed.
   */
  @Override
  public int size() {
    return numRows;
  }


  /**
   * Base functionality for building a FullRowBatch instance from columns
   */
  private static class ColumnBuilder<K, V> {
    //Alphabetical by variable name
    FullRowBatchImpl<K, V> batch;


    ColumnBuilder(List<K> columnKeys, final int numRows, boolean isImmutable) {
      batch = FullRowBatchImpl.makeEmptyFullRowBatch(columnKeys, numRows, isImmutable);
      // The row count is fixed before any column is added, so addByColumn checks each column's
      // length against it. Columns that are never added stay all null.
      batch.numRows = numRows;
    }


    public FullRowBatch<K, V> build() {
      return batch;
    }


    @VisibleForTesting
    List<K> getKeys() {
      return batch.getKeys();
    }
  }


  /**
   * Builds a FullRowBatch column by column, identifying each column by its key
   */
  public static class ColumnByKeyBuilder<K, V> extends ColumnBuilder<K, V> {
    public ColumnByKeyBuilder(List<K> columnKeys, int numRows, boolean isImmutable) {
      super(columnKeys, numRows, isImmutable);
    }

    /**
     * Copies values into the column identified by key.
     * The number of values must equal the number of rows, otherwise IllegalArgumentException is thrown.
     * @param key Identifies the column being built
     */
    public void addColumn(K key, Iterable<V> values) {
      batch.addColumnByKey(key, values);
    }
  }


  /**
   * Builds a FullRowBatch column by column, in the order of the keys (see {@link #addColumn(Iterable)})
   */
  public static class ColumnByAddOrderBuilder<K, V> extends ColumnBuilder<K, V> {
    /**
     * Nothing checks this against the key count. One column too many throws
     * ArrayIndexOutOfBoundsException.
     */
    int colCount = 0;

    public ColumnByAddOrderBuilder(List<K> columnKeys, int numRows, boolean isImmutable) {
      super(columnKeys, numRows, isImmutable);
    }

    /**
     * Copies values into the next column.
     * The number of values must equal the number of rows, otherwise IllegalArgumentException is thrown.
     */
    public void addColumn(Iterable<V> values) {
      batch.addColumnByIndex(colCount++, values);
    }
  }


  /**
   * Builds a row-by-row (see {@link #addMap(Map)})
   */
  public static class RowBuilder<K, V> {
    //Alphabetical by variable name
    private FullRowBatchImpl<K, V> batch;

    /**
     * @param columnKeys The keys of the columns; each Map passed to {@link #addMap(Map)} may only use these keys.
     */
    public RowBuilder(List<K> columnKeys, int numPossibleRows, boolean isImmutable) {
      // numPossibleRows is a fixed capacity, and adding more rows throws
      // ArrayIndexOutOfBoundsException.
      batch = FullRowBatchImpl.makeEmptyFullRowBatch(columnKeys, numPossibleRows, isImmutable);
    }


    public FullRowBatch<K, V> build() {
      // This returns the live batch, so any later add through this builder changes it.
      return batch;
    }

    public void addAllValuesInOrder(Iterable<V> orderedVals){
      batch.addRowAllValsInOrder(orderedVals);
    }


    public void addMap(Map<K, V> keyToVal) {
      batch.addRowMap(keyToVal);
    }
  }


  /**
   * Provides a Map view of a row in a FullRowBatch.
   * Calling {@link Row#get(Object)} is an efficient operation if the key comes from {@link FullRowBatchImpl#getKeys()} of the same object from which this Row came
   */
  public static final class Row<K, V> extends AbstractMap<K, V> {
    //Alphabetical by variable name
    private final FullRowBatchImpl<K, V> batch;
    private final int rowIndex;
    private final V[][] colOfRow;


    private Row(FullRowBatchImpl<K, V> batch, int index) {
      this.batch = batch;
      this.rowIndex = index;
      colOfRow = batch.colOfRow;
    }


    // Methods not overridden:
    // equals(Object)
    // size()
    // containsKey(Object)
    // containsValue(Object)
    // remove(Object)
    // hashCode()
    // clone()


    @Override
    /**
     * Return an unmodifiable Set
     */
    public Set<Map.Entry<K, V>> entrySet() {
      return new RowEntrySet();
    }


    /**
     * Return an unmodifiable Set whose iteration order is consistent with {@link FullRowBatch#getKeys()} for the {@link FullRowBatch} that produced this Row
     */
    @Override
    public Set<K> keySet() {
      return new ArrayBackedImmutableSet<>(batch.orderedKeys);
    }


    /**
     * Return an unmodifiable Collection whose iteration order is consistent with {@link FullRowBatch#getKeys()} for the {@link FullRowBatch} that produced this Row
     */
    @Override
    public Collection<V> values() {
      return new RowVals<V>(colOfRow, rowIndex);
    }


    @Override
    public V get(Object key) {
      Object[] column = batch.keyToColumn.get(key);
      // A key that is not a column returns null, the same as a null cell.
      return column == null ? null : ((V[])column)[rowIndex];
    }


    private final class RowEntryIterator implements Iterator<Map.Entry<K, V>>{
      private final int rowIndex;
      private final V[][] colOfRow;
      private int colIndex;
      private final K[] keys;


      private RowEntryIterator() {
        rowIndex = Row.this.rowIndex;
        colOfRow = Row.this.colOfRow;
        colIndex = 0;
        keys = Row.this.batch.orderedKeys;
      }

      @Override
      public boolean hasNext() {
        return colIndex < keys.length;
      }


      @Override
      public Map.Entry<K, V> next() {
        Map.Entry<K, V> retval = new SimpleImmutableEntry<K, V>(keys[colIndex], colOfRow[colIndex][rowIndex]);
        colIndex++;
        return retval;
      }

    }


    /**
     * Set.equals/hashCode/etc are implemented in AbstractSet.
     */
    private class RowEntrySet extends AbstractSet<Map.Entry<K, V>> {
      @Override
      public Iterator<Entry<K, V>> iterator() {
        return new RowEntryIterator();
      }

      @Override
      public int size() {
        // The size is the number of columns, which is one entry per key.
        return colOfRow.length;
      }

    }
  }


  private final static class RowVals<V> extends AbstractCollection<V> implements RandomAccess {
    private final V[][] colOfRow;
    private final int rowIndex;
    private RowVals(V[][] colOfRow, int rowIndex) {
      this.colOfRow = colOfRow;
      this.rowIndex = rowIndex;
    }

    @Override
    public Iterator<V> iterator() {
      return new RowValsIterator<V>(colOfRow, rowIndex);
    }


    @Override
    public int size() {
      return colOfRow.length;
    }
  }


  private final static class RowValsIterator<V> implements Iterator<V> {
    //Alphabetical by variable name
    private final V[][] colOfRow;
    private final int rowIndex;

    private int index = 0;

    private RowValsIterator(V[][] colOfRow, int rowIndex) {
      this.colOfRow = colOfRow;
      this.rowIndex = rowIndex;
    }


    @Override
    public boolean hasNext() {
      return index < colOfRow.length;
    }

    @Override
    public V next() {
      try {
        // The index advances even when the access fails. Running past the last column is reported
        // as NoSuchElementException.
        return colOfRow[index++][rowIndex];
      } catch (IndexOutOfBoundsException e) {
        throw new NoSuchElementException("Called next too many times");
      }
    }
  }
}
