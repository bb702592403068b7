package com.talsatra.data.hastebin.ads;

import com.talsatra.data.hastebin.Hastebin;

/**
 * A Hastebin that uses the ADS encoder and decoder for ADS types.
 */
public class AdsHastebin extends Hastebin {

  public AdsHastebin() {
    // Pairs the ADS encoder with its decoder so that type names written by one are read back by
    // the other.
    super(new AdsEncoder(), new AdsDecoder());
  }
}
