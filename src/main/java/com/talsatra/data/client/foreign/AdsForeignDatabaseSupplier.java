package com.talsatra.data.client.foreign;

import com.google.common.base.Supplier;

import java.util.Map;

/**
 * Supplies the foreign databases that are available.
 *
 * <p>Multiple foreign databases may be defined and their names are used as keys into the map
 * for those ForeignDatabase objects.
 */
public interface AdsForeignDatabaseSupplier extends Supplier<Map<String, ForeignDatabase>> {
}
