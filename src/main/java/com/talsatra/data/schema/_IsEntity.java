/*
 * Defines the entity contract: attribute references with string aliases for id and uuid, plus
 * accessors whose setters return the entity for chaining.
 */
package com.talsatra.data.schema;

import com.torneno.types.ads.AttrRef;

/**
 * Interface to be implemented by pogo entities
 */
public interface _IsEntity {

    AttrRef ID = AttrRef.of("00001001-FFFF-4FFF-8FFF-FFFFFFFFFFFF");
    String ID_ALIAS = "id";

    AttrRef UUID = AttrRef.of("00001002-FFFF-4FFF-8FFF-FFFFFFFFFFFF");
    String UUID_ALIAS = "uuid";

    Long getId();

    _IsEntity setId(Long id);

    String getUuid();

    _IsEntity setUuid(String uuid);

}
