/*
 * Growable byte store kept as a linked list of fixed-size parts, used by Encoder for output and
 * readable again from the start. Writes append at writeOffset in the last part, and a new part is
 * allocated only when a byte arrives after that part is full, so every part but the last is full.
 * Reading keeps its own part index and offset, separate from the write position.
 */
package com.talsatra.data.hastebin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FragmentedBuffer implements Buffer {
  /**
   * Read on every allocation and size calculation, so all parts of existing buffers are assumed to
   * have this size.
   */
  static int PART_SIZE = 2048;
  private List<byte[]> parts = new LinkedList<>();
  private byte[] currentWritePart;
  private int writeOffset;
  private int readOffset;
  private int readPartIndex;
  private byte[] currentReadPart;

  public FragmentedBuffer() {
    expand();
    // Reading starts at offset 0 of the first part.
    currentReadPart = currentWritePart;
  }

  /**
   * Copies the whole stream one byte at a time; an IOException becomes a RuntimeException and the
   * stream stays open.
   */
  public static FragmentedBuffer from(InputStream istream) {
    FragmentedBuffer buffer = new FragmentedBuffer();
    try {
      int c;
      while ((c = istream.read()) != -1) {
        buffer.put((byte) c);
      }
      return buffer;
    } catch (IOException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  private void expand() {
    writeOffset = 0;
    currentWritePart = new byte[PART_SIZE];
    parts.add(currentWritePart);
  }

  @Override
  public void put(byte b) {
    if (writeOffset == PART_SIZE) {
      expand();
    }
    currentWritePart[writeOffset++] = b;
  }

  @Override
  public void copy(byte[] source) {
    copy(source, 0, source.length);
  }

  @Override
  public void copy(byte[] src, int srcPos, int length) {
    while (length > 0) {
      if (writeOffset == PART_SIZE) {
        expand();
      }
      int toCopy = Math.min(length, PART_SIZE - writeOffset);
      System.arraycopy(src, srcPos, currentWritePart, writeOffset, toCopy);
      writeOffset += toCopy;
      length -= toCopy;
      srcPos += toCopy;
    }
  }

  @Override
  public byte[] toBytes() {
    byte[] output = new byte[getLength()];
    Iterator<byte[]> iterator = parts.iterator();
    int outputIndex = 0;
    while (iterator.hasNext()) {
      byte[] bytes = iterator.next();
      if (iterator.hasNext()) {
        System.arraycopy(bytes, 0, output, outputIndex, PART_SIZE);
        outputIndex += PART_SIZE;
      } else {
        System.arraycopy(bytes, 0, output, outputIndex, writeOffset);
      }
    }
    return output;
  }

  @Override
  public int getLength() {
    // Holds because only the last part is partly filled: 5000 bytes give 3 parts and writeOffset
    // 904, so 2*2048+904.
    return (parts.size() - 1) * PART_SIZE + writeOffset;
  }

  @Override
  public void writeTo(OutputStream oStream) throws IOException {
    Iterator<byte[]> iterator = parts.iterator();
    while (iterator.hasNext()) {
      byte[] bytes = iterator.next();
      if (iterator.hasNext()) {
        oStream.write(bytes);
      } else {
        oStream.write(bytes, 0, writeOffset);
      }
    }
  }

  @Override
  public byte read() {
    advanceReadPart();
    return currentReadPart[readOffset++];
  }

  void advanceReadPart() {
    // A linked list has no cheap index lookup, so the next part is found by walking from the head.
    // The move happens lazily, on the first read after a part is used up.
    if (readOffset == PART_SIZE) {
      readPartIndex++;
      readOffset = 0;
      Iterator<byte[]> iterator = parts.iterator();
      for (int i = 0; i <= readPartIndex; i++) {
        currentReadPart = iterator.next();
      }
    }
  }

  @Override
  public byte[] read(int length) {
    byte[] result = new byte[length];
    int copyLocation = 0;
    int bytesRemaining = length;
    while (bytesRemaining > 0) {
      advanceReadPart();
      // Copies at most what remains of the current part, so a read that spans parts takes several
      // passes.
      int bytesToCopy = Math.min(PART_SIZE - readOffset, bytesRemaining);
      System.arraycopy(currentReadPart, readOffset, result, copyLocation, bytesToCopy);
      readOffset += bytesToCopy;
      copyLocation += bytesToCopy;
      bytesRemaining -= bytesToCopy;
    }
    return result;
  }
}
