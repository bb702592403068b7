package com.talsatra.data.client;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Handler for processing driver requests on the client.
 */
interface ClientTxFunction {
    /**
     * Process the API request on the client.
     * @param pkOwner map of pks
     * @param context params and output metrics for query
     * @param yamlConfig configuration values
     * @return list of events that represent the work that should be done on the driver-side
     */
    Observable<List<Object>> process(Map<Long, Long> pkOwner, Map<String, Object> context, Map<String, Object> yamlConfig);

    /**
     * Validates the supplied arguments and casts the values to the appropriate types.
     * @param argsUntyped arguments supplied
     * @return the validated arguments, cast to proper types
     */
    Map<String, Object> validateAndCastArgs(Object argsUntyped);

    /**
     * Adjusts the initial transaction using the supplied context.
     * @param initialTransaction a transaction
     * @param context arguments bound to the transaction
     */
    void augmentInitialTransaction(List<Object> initialTransaction, Map<String, Object> context);

    /**
     * The "api" value this handler handles.
     * @return name of query
     */
    String getName();
}
