/*
 * Exposes an InputStream as a read-only Buffer, so Decoder can read values without loading the
 * input first. Writes throw, and so does getLength; Decoder checks for this type so that it never
 * calls it. Closing this buffer closes the stream.
 */
package com.talsatra.data.hastebin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReadOnlyFromInputStream implements Buffer, Closeable {
  private final InputStream inputStream;

  public ReadOnlyFromInputStream(InputStream inputStream) {
    this.inputStream = inputStream;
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
    try {
      // Drains what remains of the stream, so bytes already consumed by read are not included.
      return inputStream.readAllBytes();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int getLength() {
    throw new RuntimeException("Don't use me!");
  }

  @Override
  public void writeTo(OutputStream oStream) throws IOException {
    oStream.write(inputStream.readAllBytes());
  }

  @Override
  public byte read() {
    try {
      int b = inputStream.read();
      // End of stream surfaces as an EOFException wrapped in a RuntimeException, like any other
      // read failure.
      if (b < 0) {
        throw new java.io.EOFException("End of stream");
      }
      return (byte) b;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public byte[] read(int length) {
    try {
      byte[] result = new byte[length];
      int totalRead = 0;
      // InputStream.read may return fewer bytes than asked, so the loop repeats until length bytes
      // arrive or the stream ends.
      while (totalRead < length) {
        int read = inputStream.read(result, totalRead, length - totalRead);
        if (read < 0) {
          throw new java.io.EOFException("End of stream after " + totalRead + " of " + length + " bytes");
        }
        totalRead += read;
      }
      return result;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void close() throws IOException {
    inputStream.close();
  }
}
