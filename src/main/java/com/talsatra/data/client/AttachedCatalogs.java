package com.talsatra.data.client;

import com.talsatra.data.client.rpc.protobuf.Test.AttachedCatalog;

import java.util.HashMap;
import java.util.Map;

public class AttachedCatalogs extends HashMap<String, AttachedCatalog> {
    public AttachedCatalogs(final Map<String, AttachedCatalog> catalogs) {
        super(catalogs);
    }

    /**
     * Returns true if the two sets of attached catalogs are equivalent.
     *
     * Equality is not checked for catalogs that have in_memory set to true on both sides.
     *
     * @param ac attached catalogs to test for equality
     * @return true if ac is equivalent to this
     */
    public boolean equalTo(final AttachedCatalogs ac) {
        // Cheap exit before comparing key sets.
        if (this.size() != ac.size()) {
            return false;
        }
        if (!this.keySet().equals(ac.keySet())) {
            return false;
        }
        for (Map.Entry<String, AttachedCatalog> entry : this.entrySet()) {
            String ulid = entry.getKey();
            AttachedCatalog thisCatalog = entry.getValue();
            AttachedCatalog otherCatalog = ac.get(ulid);
            // Both in-memory: the other fields of this pair are not compared.
            if (thisCatalog.getInMemory() && otherCatalog.getInMemory()) {
                continue;
            }
            if (!thisCatalog.equals(otherCatalog)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The ulid must be a key here, since a missing one makes get return null.
     */
    public boolean isSnapshotCatalogInMemory(final String ulid) {
        return getSnapshotCatalog(ulid).getInMemory();
    }

    public AttachedCatalog getSnapshotCatalog(final String ulid) {
        return this.get(ulid);
    }

    public AttachedCatalog getNoveltyCatalog(final String ulid) {
        // Novelty entries share the map under a prefixed key, e.g. ulid "x" is stored as
        // "novelty_x".
        return this.get(String.format("novelty_%s", ulid));
    }
}
