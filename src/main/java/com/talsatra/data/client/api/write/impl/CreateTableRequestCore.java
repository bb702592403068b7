package com.talsatra.data.client.api.write.impl;

import com.talsatra.data.client.api.TableRef;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Contains information common across table creation options
 *
 * @param target     Where the table resides
 * @param constraints The table constraints
 * @param securityPolicy     A security policy (or foreign columns) in JSON
 * @param skipSecPolValidate  Whether to validate the security policy
 * @param shouldReplace Whether to replace the table
 * @param ttl        A "time to live" in minutes where -1 is "forever"
 */
public record CreateTableRequestCore(@Nonnull TableRef target,
                                     @Nonnull List<Constraint> constraints,
                                     Object securityPolicy,
                                     boolean skipSecPolValidate,
                                     boolean shouldReplace,
                                     long ttl){}
