/*
 * Wire tags, each a multiple of four so the two low bits stay free for a length indicator, boolean
 * flag or cache index bits.
 */
package com.talsatra.data.hastebin;

public interface Tag {
  byte NULL = 0x00;

  byte BYTE = 0x04;
  byte SHORT = 0x08;
  byte INT = 0x0C;
  byte LONG = 0x10;
  byte FLOAT = 0x14;
  byte DOUBLE = 0x18;
  byte GUID = 0x1C;

  byte BOOLEAN = 0x20;
  byte DECIMAL = 0x24;
  byte BLOB = 0x28;
  byte STRING = 0x2C;
  byte DATE = 0x30;
  byte TIMESTAMP = 0x34;
  byte TIME = 0x38;
  byte LIST = 0x3C;
  byte MAP = 0x40;
  byte EXT = 0x44;
  byte CACHE_HINT = 0x50;
  byte CACHED = 0x54;
}
