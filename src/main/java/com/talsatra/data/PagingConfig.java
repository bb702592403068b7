/*
 * Packs a chosen set of page-info flags into one int bitmask through a fluent builder. Each
 * PageInfo constant owns its own bit, each builder method ORs that bit into the running options,
 * and build() copies the result into a PagingConfig whose options field cannot change afterwards.
 */
package com.talsatra.data;

public class PagingConfig {

  public static enum PageInfo {
    /**
     * The masks are distinct powers of two, so no two flags overlap; for example, totalCount()
     * plus next() gives 1 | 8 = 9.
     */
    TOTAL_COUNT(1), END(2), START(4), NEXT(8), PREV(16), CURRENT(32);

    private final int maskValue;

    private PageInfo(int maskValue) {
      this.maskValue = maskValue;
    }

    public int getMaskValue() {
      return maskValue;
    }
  };

  private final int options;

  private PagingConfig(int options) {
    this.options = options;
  }

  public static PagingConfigBuilder builder () {
    return new PagingConfigBuilder();
  }


  public int getOptions() {
    return options;
  }



  public static class PagingConfigBuilder {
    private int options;

    private PagingConfigBuilder() {}

    public PagingConfigBuilder totalCount() {
      return enable(PageInfo.TOTAL_COUNT);
    }

    public PagingConfigBuilder end() {
      return enable(PageInfo.END);
    }

    public PagingConfigBuilder next() {
      return enable(PageInfo.NEXT);
    }


    public PagingConfigBuilder prev() {
      return enable(PageInfo.PREV);
    }

    public PagingConfigBuilder start() {
      return enable(PageInfo.START);
    }

    public PagingConfigBuilder current() {
      return enable(PageInfo.CURRENT);
    }

    private PagingConfigBuilder enable(PageInfo feature) {
      // OR makes enabling the same flag twice harmless: calling next() twice still leaves just bit
      // 8 set.
      options = options | feature.getMaskValue();
      return this;
    }

    public PagingConfig build() {
      return new PagingConfig(options);
    }
  }

}
