/*
 * Byte container shared by the codec: Encoder appends with put and copy, Decoder consumes
 * sequentially with read.
 */
package com.talsatra.data.hastebin;

import java.io.IOException;
import java.io.OutputStream;

public interface Buffer {
  void put(byte item);

  void copy(byte[] src);

  void copy(byte[] src, int srcPos, int length);

  byte[] toBytes();

  int getLength();

  void writeTo(OutputStream oStream) throws IOException;

  byte read();

  byte[] read(int length);
}
