/*
 * Each test starts from the three people rows made by the jobs test helper. Counting those rows
 * afterwards shows that the failed call wrote nothing. The branch test also bounds how long the
 * error takes, and the reservation test checks that a held reservation survives a refused write.
 */
package com.talsatra.data.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.examples.ExampleUser;

import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the data server keeps: each broken rule comes back as the exception type the client's retry rules
 * rest on, and leaves the data as it was.
 */
class DataClientErrorsTest {

  private final DataClientImpl client = StandInServer.client(new ExampleUser(7L, "alice", 1L));
  private final String ns = StandInServer.namespace();
  /**
   * createPeople makes the namespace at version 1 and the table with ids 1 to 3.
   */
  private final TableRef people = DataClientJobsTest.createPeople(client, ns);

  @AfterEach
  void closeClient() {
    client.close();
  }

  private long count() {
    return client.query(Query.target(people)).getTotalCount();
  }

  @Test
  void schemaErrorsAreUserInputErrors() {
    // All of these are user-input errors: creating the existing table again, evolving from version
    // 2 while the namespace is at 1, inserting an unknown column, and querying a missing table.
    assertThrows(AdsUserInputException.class, () -> client.write(TxData.createTable(people)
        .withColumns(new Column("id", Type.Long)).build()));
    assertThrows(AdsUserInputException.class, () -> client.write(TxData.evolveNamespace(ns, "3", "2")));
    AdsException unknownColumn = assertThrows(AdsUserInputException.class,
        () -> client.write(TxData.insert(people, Map.of("id", 8L, "name", "Hal", "shoeSize", 44))));
    // The error params name the offending column.
    assertEquals("shoeSize", unknownColumn.getParams().get("column"));
    assertThrows(AdsUserInputException.class,
        () -> client.query(Query.target(TableRef.of(ns, "missing"))).execute());
    assertEquals(3, count());
  }

  @Test
  void constraintErrorsLeaveTheTableAsItWas() {
    // Id 1 already exists. The second insert leaves out name, which is a non-null column.
    AdsException duplicate = assertThrows(AdsConstraintException.class,
        () -> client.write(TxData.insert(people, Map.of("id", 1L, "name", "Ann again"))));
    assertTrue(duplicate.getMessage().contains("already has a row"));
    assertThrows(AdsConstraintException.class,
        () -> client.write(TxData.insert(people, Map.of("id", 8L, "age", 20))));
    assertEquals(3, count());
  }

  @Test
  void closedBranchCannotBeMerged() {
    String branch = client.openBranch();
    client.closeBranch(branch);

    // Merging a closed branch is a user error, so it fails at once instead of being retried, and
    // the 5 s bound checks that.
    long start = System.nanoTime();
    assertThrows(AdsUserInputException.class, () -> client.mergeBranch(branch));
    assertTrue(Duration.ofNanos(System.nanoTime() - start).getSeconds() < 5, "a user error is not retried");
  }

  @Test
  void writeReservationTimesOut() {
    DataClientConfig config = StandInServer.config();
    // With a limit of one reservation, a 100 ms wait and that one reservation held, the delete
    // cannot get a reservation and fails with code APNX-3-0000-02C.
    config.setWriteReservationLimit(1);
    config.setWriteReservationMaxWait(Duration.ofMillis(100));
    try (DataClientImpl limited = new DataClientBuilder().withConfig(config)
        .withUserContextProvider(new ExampleUser(7L, "alice", 1L)).build();
         Reservation held = limited.claimWriteReservation()) {
      AdsException e = assertThrows(AdsException.class, () -> limited.write(TxData.delete(people, Map.of("id", 1L))));
      assertEquals("APNX-3-0000-02C", e.getCode());
      // The held reservation stays active after the refused write and is released when the try
      // block closes both resources.
      assertTrue(held.isActive());
    }
    // There are still 3 rows, because the delete of id 1 never ran.
    assertEquals(3, count());
  }
}
