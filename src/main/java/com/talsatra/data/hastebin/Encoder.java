/*
 * Turns a Java object graph into the tagged binary format that Decoder reads, appending everything
 * to its own FragmentedBuffer. encode(Object) dispatches on runtime type and recurses for
 * collections, arrays, map entries and ext values. Integers are written in the fewest big-endian
 * bytes their range allows, with the byte count stored in the tag's two low bits. Map keys and ext
 * type names go through a value cache. The first occurrence is marked with a hint, later equal
 * values become two-byte references, and indices follow the order in which Decoder appends them.
 */
package com.talsatra.data.hastebin;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Encoder {
  private final ExtEncoder extEncoder;
  private final Buffer buffer = new FragmentedBuffer();
  /**
   * Scratch space for one tag plus up to eight value bytes. Each writer copies it out before
   * returning, and because every writer shares it, an instance must not be used from two threads.
   */
  private final byte[] workBuffer = new byte[9];
  /**
   * Maps a value, by equals and hashCode, to the index Decoder will give it; indices run 0..1023
   * in insertion order.
   */
  private Map<Object, Integer> cache = new HashMap<>(Hastebin.Constants.CACHE_MAX_SIZE / 8);
  /**
   * True while a newly hinted value is being written, so values nested inside it get no hint.
   * Decoder stores a hinted value only after decoding it, so nested hints would put the indices
   * out of step.
   */
  private boolean cacheDisabled;

  public Encoder(ExtEncoder extEncoder) {
    this.extEncoder = extEncoder;
  }

  public Buffer getBuffer() {
    return buffer;
  }

  public void encode(Object o) {
    if (o == null) {
      buffer.put(Tag.NULL);
    } else if (o instanceof Map) {
      encode((Map) o);
    } else if (o instanceof Number) {
      encode((Number) o);
    } else if (o instanceof String) {
      String s = (String) o;
      // The length prefix counts UTF-8 bytes, not chars: "é" is written as tag 0x2C, count 2, then
      // two bytes.
      byte[] chars = s.getBytes(Charset.forName(Hastebin.Constants.CHARSET));
      encode(Tag.STRING, chars.length);
      buffer.copy(chars);
    } else if (o instanceof Boolean) {
      buffer.put(((Boolean) o).booleanValue() ? Hastebin.Constants.BOOLEAN_TRUE : Hastebin.Constants.BOOLEAN_FALSE);
    } else if (o instanceof Date) {
      buffer.put(Tag.DATE);
      encode8(((Date) o).getTime());
    } else if (o instanceof Timestamp) {
      buffer.put(Tag.TIMESTAMP);
      encode8((((Timestamp) o).getTime()));
      encode4(((Timestamp) o).getNanos());
    } else if (o instanceof Time) {
      // Time uses the variable-length long form, unlike DATE's fixed eight bytes.
      encode(Tag.TIME, ((Time) o).getTime());
    } else if (o instanceof UUID) {
      buffer.put(Tag.GUID);
      encode8(((UUID) o).getMostSignificantBits());
      encode8(((UUID) o).getLeastSignificantBits());
    } else if (o instanceof Collection) {
      encode((Collection) o);
    } else if (o.getClass().isArray() && (o instanceof byte[])) {
      byte[] arr = (byte[]) o;
      encode(Tag.BLOB, arr.length);
      buffer.copy(arr);
    } else if (o.getClass().isArray()) {
      encodeArray(o);
    } else {
      // Reached only by types not matched above, so Number subclasses such as BigInteger never get
      // here; they fail in encode(Number).
      ExtTypedValue etv = extEncoder.encode(o);
      if (etv == null) {
        throw new IllegalStateException("Cannot encode data of type " + o.getClass().getCanonicalName() +
          ". No custom handler is registered for this type.");
      }
      encode(etv);
    }
  }

  /**
   * Writes a reference when an equal value is already cached. Otherwise it registers and hints the
   * value, unless a hinted value is already being written or the cache is full, and then writes it
   * in full.
   */
  void encodeCached(Object data) {
    int keyIndex = cache.getOrDefault(data, -1);
    if (keyIndex >= 0) {
      encodeCacheHit(keyIndex);
    } else {
      if (!cacheDisabled) {
        cacheDisabled = true;
        // The index is taken before the hint byte is written; with a full cache the value is
        // written without a hint.
        boolean success = putInCache(data);
        if (success) {
          buffer.put(Tag.CACHE_HINT);
        }
        encode(data);
        cacheDisabled = false;
      } else {
        encode(data);
      }
    }
  }

  /**
   * Splits a 0..1023 index into two tag bits and one byte: 700 (0x2BC) becomes 0x56 then 0xBC.
   */
  private void encodeCacheHit(int keyIndex) {
    byte lo = (byte) keyIndex;
    byte hi = (byte) ((keyIndex >> 8) & 3);
    buffer.put((byte) (Tag.CACHED | hi));
    buffer.put(lo);
  }

  private boolean putInCache(Object data) {
    boolean cacheFull = cache.size() == Hastebin.Constants.CACHE_MAX_SIZE;
    if (cacheFull) {
      return false;
    }
    cache.put(data, cache.size());
    return true;
  }

  void encode(ExtTypedValue etv) {
    buffer.put(Tag.EXT);
    // Type names always go through the cache; the payload goes through it only when the ext value
    // says it is cacheable.
    encodeCached(etv.getTypeName());
    if (etv.isCacheable()) {
      encodeCached(etv.getValue());
    } else {
      encode(etv.getValue());
    }
  }

  void encode(Collection data) {
    // The count comes from size() before iteration, so the collection must not change while it is
    // written.
    encode(Tag.LIST, data.size());
    for (Object datum : data) {
      encode(datum);
    }
  }

  void encode(Map map) {
    encode(Tag.MAP, map.size());
    for (Object o : map.entrySet()) {
      Map.Entry e = (Map.Entry) o;
      // Only keys go through the cache, so equal keys in later maps cost two bytes each; values
      // are always written in full.
      encodeCached(e.getKey());
      encode(e.getValue());
    }
  }

  void encodeArray(Object o) {
    // Each element gets the same encoding as its boxed counterpart; boolean elements box to
    // Boolean and go through encode(Object).
    encode(Tag.LIST, Array.getLength(o));
    if (o instanceof short[]) {
      for (short v : (short[]) o) {
        encode(v);
      }
    } else if (o instanceof int[]) {
      for (int v : (int[]) o) {
        encode(Tag.INT, v);
      }
    } else if (o instanceof long[]) {
      for (long v : (long[]) o) {
        encode(Tag.LONG, v);
      }
    } else if (o instanceof float[]) {
      for (float v : (float[]) o) {
        encode(v);
      }
    } else if (o instanceof double[]) {
      for (double v : (double[]) o) {
        encode(v);
      }
    } else if (o instanceof boolean[]) {
      for (boolean v : (boolean[]) o) {
        encode(v);
      }
    } else {
      for (Object v : (Object[]) o) {
        encode(v);
      }
    }
  }

  void encode(Number o) {
    if (o instanceof Long) {
      encode(Tag.LONG, o.longValue());
    } else if (o instanceof Integer) {
      encode(Tag.INT, o.intValue());
    } else if (o instanceof Double) {
      encode(o.doubleValue());
    } else if (o instanceof Float) {
      encode(o.floatValue());
    } else if (o instanceof Short) {
      encode(o.shortValue());
    } else if (o instanceof Byte) {
      encode(o.byteValue());
    } else if (o instanceof BigDecimal) {
      encode((BigDecimal) o);
    } else {
      throw new IllegalStateException("Cannot encode numbers of type " + o.getClass().getCanonicalName() +
        ". No custom handler is registered for this type.");
    }
  }

  void encode(byte b) {
    buffer.put(Tag.BYTE);
    buffer.put(b);
  }

  void encode(short value) {
    // either 1 byte or two byte encoding
    if ((value >= Byte.MIN_VALUE) && (value <= Byte.MAX_VALUE)) {
      buffer.put(Tag.SHORT);
      buffer.put((byte) value);
    } else {
      buffer.put((byte) (Tag.SHORT | Hastebin.Constants.LENGTH_2_BYTE));
      buffer.put((byte) (value >> 8));
      buffer.put((byte) value);
    }
  }

  /**
   * Picks the smallest of 1, 2, 3 or 4 big-endian bytes that holds the value and stores bytes-1 in
   * the tag's low bits: 300 with Tag.INT becomes 0x0D 0x01 0x2C.
   */
  void encode(byte tag, int value) {
    if ((value >= Byte.MIN_VALUE) && (value <= Byte.MAX_VALUE)) {
      buffer.put(tag);
      buffer.put((byte) value);
    } else if ((value >= Short.MIN_VALUE) && (value <= Short.MAX_VALUE)) {
      buffer.put((byte) (tag | Hastebin.Constants.LENGTH_2_BYTE));
      buffer.put((byte) (value >> 8));
      buffer.put((byte) value);
    } else if ((value >= Hastebin.Constants.MIN_3_BYTE) && (value <= Hastebin.Constants.MAX_3_BYTE)) {
      workBuffer[0] = (byte) (tag | Hastebin.Constants.LENGTH_3_BYTE);
      int v = value;
      for (int i = 0; i < 3; i++) {
        // Fills indices 3, 2, 1 from the low byte upward, so the tag stays at index 0.
        workBuffer[3 - i] = (byte) v;
        v >>= 8;
      }
      buffer.copy(workBuffer, 0, 4);
    } else {
      buffer.put((byte) (tag | Hastebin.Constants.LENGTH_4_BYTE));
      encode4(value);
    }
  }

  /**
   * Chooses 2, 4, 6 or 8 bytes by range, with indicator 0..3, so even values in byte range take
   * two bytes. 5,000,000,000 exceeds int but fits 48 bits, so it becomes tag 0x12 and six bytes.
   */
  void encode(byte tag, long value) {
    // will use 2, 4, 6 or 8 bytes
    byte lengthIndicator = Hastebin.Constants.LENGTH_4_BYTE;
    if ((value >= Short.MIN_VALUE) && (value <= Short.MAX_VALUE)) {
      lengthIndicator = Hastebin.Constants.LENGTH_1_BYTE;
    } else if ((value >= Integer.MIN_VALUE) && (value <= Integer.MAX_VALUE)) {
      lengthIndicator = Hastebin.Constants.LENGTH_2_BYTE;
    } else if ((value >= Hastebin.Constants.MIN_6_BYTE) && (value <= Hastebin.Constants.MAX_6_BYTE)) {
      lengthIndicator = Hastebin.Constants.LENGTH_3_BYTE;
    }
    int numBytes = (lengthIndicator + 1) * 2;
    workBuffer[0] = (byte) (tag | lengthIndicator);
    long v = value;
    for (int i = 0; i < numBytes; i++) {
      workBuffer[numBytes - i] = (byte) v;
      v >>= 8;
    }
    // The extra byte is the tag at index 0.
    buffer.copy(workBuffer, 0, numBytes + 1);
  }

  void encode(float f) {
    buffer.put(Tag.FLOAT);
    // Raw bits keep NaN payloads unchanged.
    encode4(Float.floatToRawIntBits(f));
  }

  void encode(double d) {
    buffer.put(Tag.DOUBLE);
    encode8(Double.doubleToRawLongBits(d));
  }

  /**
   * Fixed four-byte big-endian form, with no tag.
   */
  void encode4(int value) {
    int v = value;
    for (int i = 0; i < 4; i++) {
      workBuffer[3 - i] = (byte) v;
      v >>= 8;
    }
    buffer.copy(workBuffer, 0, 4);
  }

  void encode8(long value) {
    long v = value;
    for (int i = 0; i < 8; i++) {
      workBuffer[7 - i] = (byte) v;
      v >>= 8;
    }
    buffer.copy(workBuffer, 0, 8);
  }

  void encode(BigDecimal value) {
    // The scale must fit a signed byte and the unscaled value a long, or longValueExact throws
    // ArithmeticException. Both checks run before any byte of this value is written.
    if (value.scale() != (byte) value.scale()) {
      throw new IllegalStateException("Cannot encode decimal " + value + ": its scale does not fit in a byte");
    }
    long unscaled = value.unscaledValue().longValueExact();
    buffer.put(Tag.DECIMAL);
    short scale = (short) value.scale();
    buffer.put((byte) scale);
    // Always LONG-tagged, which Decoder relies on when it casts the nested value to Long: 12.34
    // becomes 0x24 0x02 0x10 0x04 0xD2.
    encode(Tag.LONG, unscaled);
  }
}
