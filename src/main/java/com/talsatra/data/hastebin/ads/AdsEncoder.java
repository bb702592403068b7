package com.talsatra.data.hastebin.ads;

import com.talsatra.data.hastebin.ExtEncoder;
import com.talsatra.data.hastebin.ExtTypedValue;
import com.torneno.types.ads.TransitHandlers;
import com.cognitect.transit.Keyword;
import com.cognitect.transit.TaggedValue;
import com.cognitect.transit.WriteHandler;

import java.util.Collections;
import java.util.Map;

/**
 * Encodes ADS specific EXT objects
 * Converting any of the following classes into an {@see ExtTypedValue}
 * {@link Keyword}
 * {@link TaggedValue}
 * via {@see WriteHandler}
 */
public class AdsEncoder implements ExtEncoder {

  /**
   * When encountering a {@link Keyword}, it will be encoded as its "namespace/name" string
   * with this type name.
   */
  static final String TYPE_NAME_TRANSIT_KEYWORD = "tkw";

  // this is the tag used for ADS error values
  public static final String ADS_ERR_TYPE_NAME = "err";

  // unmodifiable
  private static final Map<Class, WriteHandler<?, ?>> CUSTOM_WRITE_HANDLERS =
      Collections.unmodifiableMap(TransitHandlers.CUSTOM_WRITE_HANDLERS);

  /**
   * Encodes using the registered write handlers
   */
  @Override
  public ExtTypedValue encode(Object input) {
    // An exact class match is tried first. Only on a miss are Keyword, TaggedValue and
    // already-encoded values checked, then a supertype scan.
    final WriteHandler handler = CUSTOM_WRITE_HANDLERS.get(input.getClass());
    if (handler == null) {
      if (input instanceof Keyword) {
        return new KeywordExtTypedValue((Keyword) input);
      }
      if (input instanceof TaggedValue) {
        return new TaggedValueExtTypedValue((TaggedValue) input);
      }
      if (input instanceof ExtTypedValue) {
        return (ExtTypedValue) input;
      }
      // iterate over all handlers, find the one that
      // handles the target class or a subtype
      for (Map.Entry<Class, WriteHandler<?, ?>> entry : CUSTOM_WRITE_HANDLERS.entrySet()) {
        if (entry.getKey().isAssignableFrom(input.getClass())) {
          return new TransitExtTypedValue(input, entry.getValue());
        }
      }
      // Null tells the caller this encoder has nothing for the type.
      return null;
    }
    return new TransitExtTypedValue(input, handler);
  }

  private static class TransitExtTypedValue implements ExtTypedValue {
    private final Object data;
    private final WriteHandler writeHandler;

    public TransitExtTypedValue(Object data, WriteHandler writeHandler) {
      this.data = data;
      this.writeHandler = writeHandler;
    }

    @Override
    public String getTypeName() {
      return writeHandler.tag(data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getValue() {
      return writeHandler.rep(data);
    }
  }

  /**
   * Encodes a keyword as a string: namespace "a" and name "b" give "a/b", and no namespace gives
   * just "b". AdsDecoder hands this string to KeywordImpl.
   */
  private static class KeywordExtTypedValue implements ExtTypedValue<String>{
    private final Keyword keyword;

    public KeywordExtTypedValue(Keyword keyword) {
      this.keyword = keyword;
    }

    /**
     * Keywords are the only values here that report themselves as cacheable.
     */
    @Override
    public boolean isCacheable() {
      return true;
    }

    @Override
    public String getTypeName() {
      // This must equal TYPE_NAME_TRANSIT_KEYWORD, or AdsDecoder will not find the keyword
      // handler.
      return "tkw";
    }

    @Override
    public String getValue() {
      return (keyword.getNamespace() == null) ? keyword.getName() : keyword.getNamespace() + "/" + keyword.getName();
    }
  }

  /**
   * Passes the tag and rep through unchanged, so it pairs with the TaggedValue fallback in
   * AdsDecoder.
   */
  private static class TaggedValueExtTypedValue implements ExtTypedValue<Object>{
    private final TaggedValue taggedValue;

    public TaggedValueExtTypedValue(TaggedValue taggedValue) {
      this.taggedValue = taggedValue;
    }

    @Override
    public String getTypeName() {
      return taggedValue.getTag();
    }

    @Override
    public Object getValue() {
      return taggedValue.getRep();
    }
  }
}
