/*
 * Entry point pairing an ext encoder and decoder. Each encode or decode call builds a fresh
 * Encoder or Decoder, so value caches never span calls.
 */
package com.talsatra.data.hastebin;

public class Hastebin {
  private final ExtEncoder extEncoder;
  private final ExtDecoder extDecoder;

  public Hastebin(ExtEncoder extEncoder, ExtDecoder extDecoder) {
    this.extEncoder = extEncoder;
    this.extDecoder = extDecoder;
  }

  public Buffer encode(Object data) {
    Encoder encoder = new Encoder(extEncoder);
    encoder.encode(data);
    return encoder.getBuffer();
  }

  public Object decode(Buffer buffer) {
    Decoder decoder = new Decoder(buffer, extDecoder);
    return decoder.decode();
  }

  /**
   * Tag bytes split into six type bits (MASK_TAG) and two length bits (MASK_LENGTH), where
   * LENGTH_n stores n-1; the 1024-entry cache matches the ten-bit reference index.
   */
  interface Constants {
    int MIN_3_BYTE = -8388608;
    int MAX_3_BYTE = 8388607;
    long MIN_6_BYTE = -140737488355328L;
    long MAX_6_BYTE = 140737488355327L;
    byte BOOLEAN_TRUE = Tag.BOOLEAN | 1;
    byte BOOLEAN_FALSE = Tag.BOOLEAN;
    byte MASK_TAG = (byte) 0xFC;
    byte MASK_LENGTH = 0x03;
    byte LENGTH_1_BYTE = 0x00;
    byte LENGTH_2_BYTE = 0x01;
    byte LENGTH_3_BYTE = 0x02;
    byte LENGTH_4_BYTE = 0x03;
    int CACHE_MAX_SIZE = 1024;
    String CHARSET = "UTF-8";
  }
}
