package com.talsatra.data.client;

import com.talsatra.data.client.api.query.Query;

import java.util.concurrent.Callable;

/**
 * Extends AutoCloseable so that implementations can be released with try-with-resources.
 */
public interface QueryOnlyDataClient extends AutoCloseable {
  /**
   * Executes a {@link Callable} task with the provided groups added to the current groups.
   *
   * @param additionalGroupsIds The IDs of the groups to add
   * @param task The task to run
   * @param <T> The return type of the task
   * @return The result of the task
   */
  <T> T runWithAdditionalGroups(long[] additionalGroupsIds, Callable<T> task);

  /**
   * Retrieves a {@link QueryExecutor} configured for the provided query.
   *
   * @param query provided query to be executed
   * @return query executor for configured query
   */
  QueryExecutor query(Query query);
}
