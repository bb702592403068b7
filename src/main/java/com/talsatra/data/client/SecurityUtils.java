/*
 * Builds transaction data, one entry per entity id in input order, each a list of "setSecurity"
 * and an argument map. One form sets a role map id under "rm"; the other names an entity to
 * inherit from under "inheritRmFrom".
 */
package com.talsatra.data.client;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SecurityUtils {

    public static List<Object> generateSecurityTxData(Long entityId, Long roleMapId) {
        // ImmutableList.of rejects null, so a null entityId throws NullPointerException here.
        return generateSecurityTxData(ImmutableList.of(entityId), roleMapId);
    }

    public static List<Object> generateSecurityTxData(List<Long> entityIds, Long roleMapId) {
        return entityIds.stream()
                .map(
                        id -> {
                            // HashMap accepts null values, so a null roleMapId is stored as is,
                            // while ImmutableMap.of in the inheritance form throws on a null id.
                            Map<String, Object> setSecFunction = new HashMap<>();
                            setSecFunction.put("id", id);
                            setSecFunction.put("rm", roleMapId);
                            return ImmutableList.of("setSecurity", setSecFunction);
                        })
                .collect(Collectors.toList());
    }

    public static List<Object> generateSecurityInheritanceTxData(Long entityId, long idOfEntityToInheritFrom) {
        return generateSecurityInheritanceTxData(ImmutableList.of(entityId), idOfEntityToInheritFrom);
    }

    public static List<Object> generateSecurityInheritanceTxData(List<Long> entityIds, long idOfEntityToInheritFrom) {
        return entityIds.stream()
                .map(
                        id -> ImmutableList.of(
                                "setSecurity",
                                ImmutableMap.of(
                                        "id", id,
                                        "inheritRmFrom", idOfEntityToInheritFrom
                                )
                        )
                ).collect(Collectors.toList());
    }
}
