/*
 * Reads sequentially from a fixed byte array, and every write method throws
 * UnsupportedOperationException. Its getLength reports the whole array, which Decoder uses to cap
 * allocations.
 */
package com.talsatra.data.hastebin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReadOnlyBuffer implements Buffer {
  private final byte[] backing;
  private int readOffset;

  public ReadOnlyBuffer(byte[] backing) {
    this.backing = backing;
  }

  /**
   * Reads exactly contentLength bytes and throws a RuntimeException if the stream ends early or
   * fails.
   */
  public static ReadOnlyBuffer from(InputStream inputStream, int contentLength) {
    byte[] result = new byte[contentLength];
    try {
      for (int i = 0; i < contentLength; i++) {
        int c = inputStream.read();
        if (c != -1) {
          result[i] = (byte) c;
        } else {
          throw new RuntimeException("Unexpected end of input stream");
        }
      }
    } catch (IOException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
    return new ReadOnlyBuffer(result);
  }

  @Override
  public void put(byte b) {
    throw new UnsupportedOperationException("read-only");
  }

  @Override
  public void copy(byte[] source) {
    throw new UnsupportedOperationException("read-only");
  }

  @Override
  public void copy(byte[] src, int srcPos, int length) {
    throw new UnsupportedOperationException("read-only");
  }

  @Override
  public byte[] toBytes() {
    // Returns the wrapped array itself, so changes to it show through, and ignores the read
    // position.
    return backing;
  }

  @Override
  public int getLength() {
    return backing.length;
  }

  @Override
  public void writeTo(OutputStream oStream) throws IOException {
    oStream.write(backing);
  }

  @Override
  public byte read() {
    // Reading past the end throws ArrayIndexOutOfBoundsException.
    return backing[readOffset++];
  }

  @Override
  public byte[] read(int length) {
    byte[] result = new byte[length];
    // If fewer than length bytes remain, arraycopy throws before readOffset moves.
    System.arraycopy(backing, readOffset, result, 0, length);
    readOffset += length;
    return result;
  }
}
