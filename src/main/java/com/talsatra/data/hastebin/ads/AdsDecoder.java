package com.talsatra.data.hastebin.ads;

import com.talsatra.data.client.AdsExceptionReadHandler;
import com.talsatra.data.hastebin.ExtDecoder;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.torneno.types.ads.TransitHandlers;
import com.cognitect.transit.ReadHandler;
import com.cognitect.transit.impl.KeywordImpl;
import com.cognitect.transit.impl.TaggedValueImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decodes ADS specific EXT objects
 * Converting {@see ExtTypedValue} to objects which they represent
 * via {@see ReadHandler}
 */
public class AdsDecoder implements ExtDecoder {

  private static final Logger LOG = LoggerFactory.getLogger(AdsDecoder.class);

  // this is a concurrent map, it is not immutable.
  // this is to allow others to register read handlers
  private static final Map<String, ReadHandler<?, ?>> CUSTOM_READ_HANDLERS =
      new ConcurrentHashMap<>(TransitHandlers.CUSTOM_READ_HANDLERS);

  static {
    // The keyword strings AdsEncoder writes under "tkw" are rebuilt here as transit keywords.
    // These puts run after the TransitHandlers copy, so they replace any shared handler with the
    // same name.
    CUSTOM_READ_HANDLERS.put(AdsEncoder.TYPE_NAME_TRANSIT_KEYWORD,
        (ReadHandler<Object, String>) KeywordImpl::new);
    CUSTOM_READ_HANDLERS.put(AdsEncoder.ADS_ERR_TYPE_NAME, new AdsExceptionReadHandler());
  }

  /**
   * Registration is first-come: a key that is already present, including the built-in "tkw" and
   * "err", throws IllegalStateException rather than replacing the handler.
   */
  public static void register(String key, ReadHandler handler) {
    if (CUSTOM_READ_HANDLERS.containsKey(key)) {
      throw new IllegalStateException("Key " + key + " already exists in the handler map");
    }
    CUSTOM_READ_HANDLERS.put(key, handler);
  }

  /**
   * Decodes ETV via the read handler registered for its type name
   */
  @Override
  public Object decode(ExtTypedValue etv) {
    final ReadHandler handler = CUSTOM_READ_HANDLERS.get(etv.getTypeName());
    if (handler == null) {
      final String typesRegistered = String.join(", ", CUSTOM_READ_HANDLERS.keySet());
      // should never happen
      LOG.warn("Could not find a handler for {}. Registered handlers fouund for {}",
          etv.getTypeName(), typesRegistered);
      // An unknown type name is not dropped. Its tag and value come back as a TaggedValue, which
      // AdsEncoder writes out again with the same tag and value.
      return new TaggedValueImpl(etv.getTypeName(), etv.getValue());
    }
    return handler.fromRep(etv.getValue());
  }
}
