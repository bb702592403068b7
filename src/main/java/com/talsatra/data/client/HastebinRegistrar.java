/*
 * Pairs tag strings with read handlers in AdsDecoder's registry, so that decoding can turn tagged
 * values into transaction-write, query and column objects. The registrations fall into three
 * groups by tag prefix, and each tag in the list is paired with exactly one handler. A value
 * carrying one of these tags can only reach its handler once registerHandlers has run.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.api.TableRefReadHandler;
import com.talsatra.data.client.api.query.AliasReadHandler;
import com.talsatra.data.client.api.query.ColumnRefReadHandler;
import com.talsatra.data.client.api.query.ContextReadHandler;
import com.talsatra.data.client.api.query.LookupReadHandler;
import com.talsatra.data.client.api.write.impl.AlterTableRequestReadHandler;
import com.talsatra.data.client.api.write.impl.BingeChangeReadHandler;
import com.talsatra.data.client.api.write.impl.ColumnReadHandler;
import com.talsatra.data.client.api.write.impl.CreateTableRequestReadHandler;
import com.talsatra.data.client.api.write.impl.DataChangeReadHandler;
import com.talsatra.data.client.api.write.impl.LastModifiedReadHandler;
import com.talsatra.data.client.api.write.impl.NamespaceRequestReadHandler;
import com.talsatra.data.client.api.write.impl.PrimaryKeyReadHandler;
import com.talsatra.data.client.api.write.impl.SchemaChangeReadHandler;
import com.talsatra.data.client.api.write.impl.TxDataImplReadHandler;
import com.talsatra.data.client.api.write.impl.UniquenessReadHandler;
import com.talsatra.data.client.binge.impl.column.BooleanColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.DateColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.DoubleColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.IntegerColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.LongColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.ShortColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.StringColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.TimeColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.TimestampColumnReadHandler;
import com.talsatra.data.client.binge.impl.column.UUIDColumnReadHandler;
import com.talsatra.data.hastebin.ads.AdsDecoder;

/**
 * Holds no state; the single static method is all the class provides.
 */
public class HastebinRegistrar {

  /**
   * Being synchronized on the class, concurrent callers run their registrations one after another
   * rather than interleaving; calling it again repeats every register call with fresh handler
   * instances.
   */
  public static synchronized void registerHandlers() {
    // Transaction-write tags share the txe- prefix; only the table reference handler comes from
    // the api package rather than the write implementations.
    AdsDecoder.register("txe-query-table", new TableRefReadHandler());
    AdsDecoder.register("txe-txd", new TxDataImplReadHandler());
    AdsDecoder.register("txe-sc", new SchemaChangeReadHandler());
    AdsDecoder.register("txe-col", new ColumnReadHandler());
    AdsDecoder.register("txe-pk", new PrimaryKeyReadHandler());
    AdsDecoder.register("txe-unq", new UniquenessReadHandler());
    AdsDecoder.register("txe-lm", new LastModifiedReadHandler());
    AdsDecoder.register("txe-dcd", new DataChangeReadHandler());
    AdsDecoder.register("txe-bge", new BingeChangeReadHandler());
    AdsDecoder.register("txe-nsp", new NamespaceRequestReadHandler());
    AdsDecoder.register("txe-tbc", new CreateTableRequestReadHandler());
    AdsDecoder.register("txe-tba", new AlterTableRequestReadHandler());

    AdsDecoder.register("proc-res", o -> o); // Passes the decoded value through unchanged
    // Query tags cover column references, aliases, lookups and contexts.
    AdsDecoder.register("query-col", new ColumnRefReadHandler());
    AdsDecoder.register("query-alias", new AliasReadHandler());
    AdsDecoder.register("query-lookup", new LookupReadHandler());
    AdsDecoder.register("query-context", new ContextReadHandler());

    // Ten column tags, one per value type; the suffix letters do not always echo the type, for
    // example bng-hcol selects the short-column handler and bng-tcol the time-column one.
    AdsDecoder.register("bng-bcol", new BooleanColumnReadHandler());
    AdsDecoder.register("bng-dtcol", new DateColumnReadHandler());
    AdsDecoder.register("bng-dbcol", new DoubleColumnReadHandler());
    AdsDecoder.register("bng-icol", new IntegerColumnReadHandler());
    AdsDecoder.register("bng-lcol", new LongColumnReadHandler());
    AdsDecoder.register("bng-hcol", new ShortColumnReadHandler());
    AdsDecoder.register("bng-scol", new StringColumnReadHandler());
    AdsDecoder.register("bng-tcol", new TimeColumnReadHandler());
    AdsDecoder.register("bng-tmcol", new TimestampColumnReadHandler());
    AdsDecoder.register("bng-ucol", new UUIDColumnReadHandler());
  }

}
