/*
 * Supplies Transit write handlers keyed by Java class and read handlers keyed by tag, so Timespan,
 * Ref, QueryAlias and Lookup values can be encoded and decoded by a Transit writer and reader.
 * Each custom write handler pairs a fixed tag with a simple representation, and the read handler
 * for the same tag rebuilds an object from it. Refs come back as QueryReference whatever subclass
 * was written, and Lookup decoding depends on its nested Ref having been decoded by the ref read
 * handler.
 */
package com.torneno.types.ads;

import com.cognitect.transit.ReadHandler;
import com.cognitect.transit.WriteHandler;
import com.cognitect.transit.impl.AbstractWriteHandler;
import com.cognitect.transit.impl.WriteHandlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TransitHandlers {

    public static final String TIMESPAN_TAG = "timespan";
    public static final String REF_TAG = "ref";
    public static final String QUERY_ALIAS_TAG = "queryAlias";
    public static final String LOOKUP_TAG = "lookup";

    /**
     * The raw cast lets one shared array handler fill the generic map value slot for each
     * registered array class.
     */
    private static final WriteHandler<Object, Object> ARRAY_WRITE_HANDLER = (WriteHandler) new WriteHandlers.ArrayWriteHandler();

    public static final Map<Class, WriteHandler<?, ?>> CUSTOM_WRITE_HANDLERS =
            Collections.unmodifiableMap(new HashMap<Class, WriteHandler<?, ?>>() {
                {
                    put(Timespan.class, new TransitWriteHandler<Timespan, Long>(TIMESPAN_TAG) {
                        @Override
                        public Long rep(Timespan o) {
                            return o.getNs();
                        }
                    });
                    // Only the held String or Long is written, so the Ref subclass is not recorded
                    // in the output.
                    put(Ref.class, new TransitWriteHandler<Ref, Object>(REF_TAG) {
                        @Override
                        public Object rep(Ref o) {
                            return o.getValue();
                        }
                    });
                    put(QueryAlias.class, new TransitWriteHandler<QueryAlias, String>(QUERY_ALIAS_TAG) {
                        @Override
                        public String rep(QueryAlias o) {
                            return o.getValue();
                        }
                    });
                    // Element order is fixed: the lookup read handler takes the id from index 0
                    // and the attribute ref from index 1.
                    put(Lookup.class, new TransitWriteHandler<Lookup, List<Object>>(LOOKUP_TAG) {
                        @Override
                        public List<Object> rep(Lookup lookup) {
                            List<Object> list = new ArrayList<>(2);
                            list.add(lookup.getLookupId());
                            list.add(lookup.getPickAttrRef());
                            return list;
                        }
                    });
                    put(Timespan[].class, ARRAY_WRITE_HANDLER);
                    put(AttrRef[].class, ARRAY_WRITE_HANDLER);
                    put(QueryAlias[].class, ARRAY_WRITE_HANDLER);
                    put(Lookup[].class, ARRAY_WRITE_HANDLER);
                }
            });

    public static final Map<String, ReadHandler<?, ?>> CUSTOM_READ_HANDLERS = Collections.unmodifiableMap(new HashMap<String, ReadHandler<?, ?>>() {
        {
            // The Long representation is unboxed into Timespan(long), so a null representation
            // would throw NullPointerException.
            put(TIMESPAN_TAG, new ReadHandler<Timespan, Long>() {
                @Override
                public Timespan fromRep(Long o) {
                    return new Timespan(o);
                }
            });
            put(REF_TAG, new ReadHandler<Ref, Object>() {
                @Override
                public QueryReference fromRep(Object o) {
                    // QueryReference.of widens an Integer representation to Long, matching the
                    // Long ids that Ref accepts.
                    return QueryReference.of(o);
                }
            });
            put(QUERY_ALIAS_TAG, new ReadHandler<QueryAlias, String>() {
                @Override
                public QueryAlias fromRep(String o) {
                    return QueryAlias.of(o);
                }
            });
            put(LOOKUP_TAG, new ReadHandler<Lookup, List<Object>>() {
                @Override
                public Lookup fromRep(List<Object> o) {
                    // The cast holds only when the second element was already turned into a
                    // QueryReference by the ref read handler; any other type throws
                    // ClassCastException.
                    return new Lookup(o.get(0), (QueryReference) o.get(1));
                }
            });
        }
    });

    /**
     * Each instance returns the tag given at construction for every value, leaving rep to the
     * anonymous subclasses above.
     */
    private static abstract class TransitWriteHandler<T, Rep> extends AbstractWriteHandler<T, Rep> {
        private final String tag;

        TransitWriteHandler(String tag) {
            this.tag = tag;
        }

        @Override
        public String tag(T o) {
            return tag;
        }
    }
}
