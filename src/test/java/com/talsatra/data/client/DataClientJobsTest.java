package com.talsatra.data.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.Type;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.query.Query;
import com.talsatra.data.client.api.query.Query.Filter;
import com.talsatra.data.client.api.query.Query.Sort;
import com.talsatra.data.client.api.write.Column;
import com.talsatra.data.client.api.write.TxData;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DataClientJobsTest {

  private final DataClientImpl client = StandInServer.client(new TestUser(7L, "alice", 1L));

  @Test
  void writesAndQueriesRows() {
    String ns = StandInServer.namespace();
    TableRef people = TableRef.of(ns, "people");
    client.write(TxData.createNamespace(ns, "1"));
    client.write(TxData.createTable(people)
        .withColumns(new Column("id", Type.Long, false), new Column("name", Type.String))
        .withPrimaryKey("id")
        .build());
    client.write(TxData.insert(people, List.of(Map.of("id", 1L, "name", "Ann"), Map.of("id", 2L, "name", "Bob"))));

    List<Map<String, Object>> rows = client.query(Query.target(people).project("name")
        .filter(Filter.gt(ColumnRef.of("id"), 1L)).addSort(Sort.of("name", "asc"))).execute();

    assertEquals(List.of(Map.of("name", "Bob")), rows);
  }
}
