package com.talsatra.data.schema;

import com.torneno.types.ads.AttrRef;

/**
 * Interface that should be implemented by pogo system views.
 *
 * @see _IsEntity
 */
public interface _IsSystemView extends _IsEntity {

    AttrRef SYSTEM_VIEW_TYPE = AttrRef.of("00001013-FFFF-4FFF-8FFF-FFFFFFFFFFFF");
    String SYSTEM_VIEW_TYPE_ALIAS = "systemViewType";

    /**
     * Returns a boxed Long, so callers must allow for null.
     */
    Long getSystemViewType();

    _IsSystemView setSystemViewType(final Long systemViewType);

}
