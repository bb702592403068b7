/*
 * Shared column shape, implemented only by the plain and foreign column records, each also a typed
 * value.
 */
package com.talsatra.data.client.api.write;

import com.talsatra.data.client.api.Type;
import com.talsatra.data.hastebin.ExtTypedValue;

/**
 * Column definition
 */
sealed interface IColumn extends ExtTypedValue permits Column, ForeignColumn
{
    public String name();
    public Type type();

    boolean nullable();

    int size();
}
