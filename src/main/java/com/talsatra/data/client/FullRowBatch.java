package com.talsatra.data.client;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A List of Maps with methods useful for storing column-oriented data inside List<Map>
 * If the Maps have an iteration order, like if they are LinkedHashMaps, then they should
 * have the same iteration order.
 * <br>
 * <br>
 * This uses a data layout to minimize memory and CPU use.
 * To do so, an instance is immutable and ordered. Mutability is introduced via
 * {@link #destructivelyTransformColumnValues(Object, Function)} and
 * {@link #makeFullRowBatchWithDestructivelyTransformedValues(Function, boolean)}
 * <br>
 * <br>
 * The constructor methods that accept a List of Maps will check whether their input is a FullRowBatch. If so, then make an optimized copy of it.
 * <br>
 * <br>
 * An instance and its Maps may not be mutated. See parameter and method descriptions for details.
 * <br>
 * <br>
 * Each row Map (i.e., a Map representing data from a single row) has the following properties:
 * <ul>
 * <li>Its iteration order will be consistent with the order returned
 * by {@link FullRowBatch#getKeys()}
 * <li>{@link Map.Entry#setValue(Object)} on its entries throws UnsupportedOperationException.
 * Thus, do not setValue.
 * </ul>
 */
public interface FullRowBatch<K, V> extends List<Map<K, V>> {

  /**
   * Returns a transformed view of this with the new keys replacing the keys from oldKeyToNewKey.
   * @param <NK> The class of the new key (the 'new' prefix is to disambiguate between {@link K})
   * @param oldKeyToNewKey The mapping from old key to the new key.
   * oldKeyToNewKey.size must equal {@link #getKeys()}.size
   */
  <NK> FullRowBatch<NK, V> makeTransformedKeysView(
      Map<K, NK> oldKeyToNewKey);


  /**
   * Copy this with each value transformed by valueTransformer.
   */
  <NV> FullRowBatch<K, NV> copyWithTransformedValues(Function<V, NV> valueTransformer);


  /**
   * Essentially equivalent to {@link #copyWithTransformedValues(Function)} with the following exceptions:
   * <ul>
   * <li>It uses this object as the backing array, transforming the values in place (i.e., destructively)
   * <li>The new parameter isImmutable is required.
   * <li>This must not be used after it is called; its size becomes -1.
   * </ul>
   */
  <NV> FullRowBatch<K, NV> makeFullRowBatchWithDestructivelyTransformedValues(Function<V, NV> transformer, boolean isImmutable);


  /**
   * Transforms the values of the column for key in place.
   * This can be much faster than transforming {@link #asColumnMap()} because the backing array is overwritten.
   * It could also reduce the number of objects created during transformation.
   */
  void destructivelyTransformColumnValues(K key, final Function<V, V> transformer);


  /**
   * Creates a Map of columns by key.
   * However, no copies are made for any column values.
   * @return The returned Map's {@link List}s are unmodifiable and changes to this will be reflected in them.
   */
  Map<K, List<V>> asColumnMap();


  /**
   * @return Ordered Iterable of keys that can act as column keys in {@link #asColumnMap()}
   */
  List<K> getKeys();

}
