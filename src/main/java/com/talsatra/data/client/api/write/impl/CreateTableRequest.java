/*
 * Gives a common view of a table-creation request. It is sealed so that only the native and
 * foreign records implement it, and a switch over it that handles both is complete.
 */
package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.hastebin.ExtTypedValue;

import java.util.List;

/**
 * Contains information with which to create a table.
 */
sealed interface CreateTableRequest extends ExtTypedValue permits
  CreateNativeTableRequest,
  CreateForeignTableRequest {

  TableRef target();

  List<Constraint> constraints();

  Object securityPolicy();

  boolean skipSecPolValidate();

  boolean shouldReplace();

  long ttl();
}
