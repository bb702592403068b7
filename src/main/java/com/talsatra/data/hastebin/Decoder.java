/*
 * Reads one encoded value from a Buffer and rebuilds it as Java objects, calling itself again for
 * list elements, map entries, decimal digits and ext payloads. Each value starts with a tag byte
 * whose upper six bits choose the type and whose lower two bits carry a length indicator or a
 * flag. Values marked with a cache hint are appended to a per-instance list, so later two-byte
 * references can return them. The order of that list must match the indices the encoder assigned.
 */
package com.talsatra.data.hastebin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Decoder {
  /**
   * Upper bound for preallocated capacities and blob lengths. ReadOnlyFromInputStream.getLength
   * throws, so a stream-backed buffer is checked by type first and gets no cap.
   */
  private final int maxSafeSize;
  private final Buffer buffer;
  private final ExtDecoder extDecoder;
  /**
   * Values seen after CACHE_HINT tags, indexed by arrival order; the list lives as long as this
   * decoder.
   */
  private List<Object> cache = new ArrayList<>(Hastebin.Constants.CACHE_MAX_SIZE / 8);

  public Decoder(Buffer buffer, ExtDecoder extDecoder) {
    this.buffer = buffer;
    this.extDecoder = extDecoder;
    maxSafeSize = buffer instanceof ReadOnlyFromInputStream ? Integer.MAX_VALUE : buffer.getLength();
  }

  public Object decode() {
    byte rawTag = buffer.read();
    // Raw values 1 to 3 are the NULL tag with length bits set, which Encoder never writes.
    // Negative bytes pass this check and then match no case in the switch.
    if ((rawTag < Tag.BYTE) && rawTag > 0) {
      throw new IllegalStateException("invalid tag value " + rawTag);
    }
    byte tag = (byte) (rawTag & Hastebin.Constants.MASK_TAG);
    // Length indicator bits 0..3 become 1..4; for LONG and TIME this is later doubled to 2, 4, 6
    // or 8 bytes.
    int length = (rawTag & Hastebin.Constants.MASK_LENGTH) + 1;
    switch (tag) {
      case Tag.NULL:
        return null;
      case Tag.BYTE:
        return buffer.read();
      case Tag.SHORT:
        return decodeShort(length);
      case Tag.INT:
        return decodeInt(length);
      case Tag.LONG:
        return decodeLong(length);
      case Tag.FLOAT:
        return Float.intBitsToFloat(decodeInt(4));
      case Tag.DOUBLE:
        return Double.longBitsToDouble(decodeLong());
      case Tag.GUID:
        long msb = decodeLong();
        long lsb = decodeLong();
        return new UUID(msb, lsb);
      case Tag.BOOLEAN:
        // True is carried in the tag's own length bits, so a boolean takes one byte.
        return (rawTag & Hastebin.Constants.MASK_LENGTH) == 1;
      case Tag.DECIMAL:
        return decodeDecimal();
      case Tag.BLOB:
        return decodeBytes(length);
      case Tag.STRING:
        byte[] bytes = decodeBytes(length);
        return new String(bytes, 0, bytes.length, Charset.forName(Hastebin.Constants.CHARSET));
      case Tag.DATE:
        return new Date(decodeLong());
      case Tag.TIMESTAMP:
        Timestamp ts = new Timestamp(decodeLong());
        // The nanos replace the fractional second implied by the millisecond value.
        ts.setNanos(decodeInt(4));
        return ts;
      case Tag.TIME:
        return new Time(decodeLong(length));
      case Tag.LIST:
        return decodeList(length);
      case Tag.MAP:
        return decodeMap(length);
      case Tag.EXT:
        // Java evaluates arguments left to right, so the type name is read before the value;
        // either one may arrive as a cache hint or a reference.
        DecoderExtTypedValue detv = new DecoderExtTypedValue((String) decode(), decode());
        Object custom = extDecoder.decode(detv);
        // Identity check against the sentinel, so an ExtDecoder may legitimately return null.
        if (custom == ExtDecoder.UNKNOWN) {
          throw new IllegalStateException("Don't know how to handle ext type " + detv.typeName);
        }
        return custom;
      case Tag.CACHE_HINT:
        Object data = decode();
        // Stored after decoding, so its index is the list size at this moment, matching the index
        // Encoder assigned when it wrote the hint.
        cache.add(data);
        return data;
      case Tag.CACHED:
        byte lo = buffer.read();
        // Ten-bit index: two high bits come from the tag and eight from the next byte. An index
        // out of range makes List.get throw.
        int cacheIndex = ((rawTag & Hastebin.Constants.MASK_LENGTH) << 8) | (lo & 0xFF);
        return cache.get(cacheIndex);
    }
    throw new IllegalStateException("Don't know how to handle " + tag);
  }

  /**
   * The count is a signed big-endian int of numBytesForLength bytes. Only the capacity is capped;
   * all elements are still read.
   */
  List decodeList(int numBytesForLength) {
    int length = decodeInt(numBytesForLength);
    List list = new ArrayList<>(safeLength(length));
    for (int i = 0; i < length; i++) {
      list.add(decode());
    }
    return list;
  }

  Map decodeMap(int numBytesForLength) {
    int length = decodeInt(numBytesForLength);
    Map map = new HashMap<>(safeLength(length));
    for (int i = 0; i < length; i++) {
      // Arguments evaluate left to right, so each key is decoded before its value; a repeated key
      // keeps the last value.
      map.put(decode(), decode());
    }
    return map;
  }

  /**
   * The byte count comes first, then the raw bytes; a count above the buffer's size is cut to that
   * size.
   */
  byte[] decodeBytes(int numBytesForLength) {
    return buffer.read(safeLength(decodeInt(numBytesForLength)));
  }

  short decodeShort(int numBytesForLength) {
    // The first byte is sign-extended; the second is masked so it spreads no sign bits. Bytes 0x01
    // 0x2C give 300.
    short v = (short) buffer.read();
    if (numBytesForLength == 1) {
      return v;
    }
    v <<= 8;
    return (short) (v | (buffer.read() & 0xFF));
  }

  int decodeInt(int numBytesForLength) {
    // Big-endian with only the first byte sign-extended: 0xFF 0x00 0x01 gives 0xFFFF0001, which is
    // -65535.
    int v = buffer.read();
    for (int i = 0; i < numBytesForLength - 1; i++) {
      v <<= 8;
      v |= buffer.read() & 0xFF;
    }
    return v;
  }

  /**
   * Fixed eight-byte form used by DOUBLE, GUID, DATE and TIMESTAMP.
   */
  long decodeLong() {
    long v = buffer.read();
    for (int i = 0; i < 7; i++) {
      v <<= 8;
      v |= (long) buffer.read() & 0xFF;
    }
    return v;
  }

  /**
   * Variable form used by LONG and TIME: it reads twice the indicator length.
   */
  long decodeLong(int numBytesForLength) {
    long v = buffer.read();
    for (int i = 0; i < (numBytesForLength * 2) - 1; i++) {
      v <<= 8;
      v |= (long) buffer.read() & 0xFF;
    }
    return v;
  }

  BigDecimal decodeDecimal() {
    // The scale byte is sign-extended to short, so scales -128..127 round-trip; the digits follow
    // as a nested LONG value.
    short scale = buffer.read();
    long value = (Long) decode();
    return new BigDecimal(BigInteger.valueOf(value), scale);
  }

  /**
   * A negative count passes through Math.min unchanged and fails when the list, map or array is
   * allocated.
   */
  int safeLength(int length) {
    return Math.min(length, maxSafeSize);
  }

  /**
   * Carries the decoded type name and payload to the ExtDecoder.
   */
  private static class DecoderExtTypedValue implements ExtTypedValue<Object> {

    private final String typeName;
    private final Object value;

    public DecoderExtTypedValue(String typeName, Object value) {
      this.typeName = typeName;
      this.value = value;
    }

    @Override
    public String getTypeName() {
      return typeName;
    }

    @Override
    public Object getValue() {
      return value;
    }
  }
}
