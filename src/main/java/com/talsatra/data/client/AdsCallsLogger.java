package com.talsatra.data.client;

import com.talsatra.ads.core.base.Stopwatch;
import com.talsatra.ads.core.csv.Csvs;
import com.talsatra.data.codec.Codex;

import java.lang.reflect.Array;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for logging all ADS calls
 */
public class AdsCallsLogger {

  /**
   * LOG is for this class's own diagnostics. ADS_CALLS_LOG carries one CSV row per call.
   */
  private static final Logger LOG = LoggerFactory.getLogger(AdsCallsLogger.class);

  /* PUBLIC LOGGER */
  public static final Logger ADS_CALLS_LOG = LoggerFactory.getLogger("ads.client.calls");

  /**
   * Calls are logged only when info is enabled on the "ads.client.calls" logger.
   */
  public static boolean isEnabled() {
    return ADS_CALLS_LOG.isInfoEnabled();
  }

  private static void log(AdsCallInfo callInfo) {
    if (ADS_CALLS_LOG.isInfoEnabled()) {
      ADS_CALLS_LOG.info(callInfo.csv());
    }
  }

  /**
   * Log write calls to ADS calls writer
   *
   * @param url the ADS server to which the call was made
   * @param txData the TxData to write
   * @param request the request objects that was passed to the HS host
   * @param response the response objects that was received from the HS host
   * @param sw the {@link Stopwatch} on the call to the HS host
   * @param error the error that was caught when making the call to the HS host
   */
  public static void logWriteCall(URL url, Map<String, Object> txData, Codex request, Codex response, Stopwatch sw, Throwable error) {
    // Checked first so that with logging off, no options lookup or toLogString work is done.
    if (!isEnabled()) {
      return;
    }

    // txData must be non-null. If options is missing or not a map, user logs as -1, branchId as ""
    // and groups as 0.
    Map<String, Object> opts = getOptionsFromTxData(txData);
    log(new AdsCallInfo(
        new Timestamp(System.currentTimeMillis()),
        Thread.currentThread().getName(),
        safeGetLong(opts, "user"),
        url,
        AdsCallInfo.AdsService.HS, // Write calls can only go to HS
        AdsCallInfo.Api.write,
        safeGetString(opts, "branchId"),
        "", // No query target for write calls
        sw.elapsedMs(),
        error,
        request == null ? null : request.toLogString(), // do not call toLogString if request is null
        response == null ? null : response.toLogString(), // do not call toLogString if response is null
        safeGetListSize(opts, "groups"),
        -1, // No ensureTxId for write calls
        "none", // No querySource for write calls
        "none")); // No querySourceComponent for write calls
  }

  /**
   * Log query calls to ADS calls writer
   *
   * @param adsService the ADS service type that received the query call (e.g., HS or RTS)
   * @param adsUrl the ADS server to which the call was made
   * @param queryData the query data sent to ADS
   * @param request the request objects that was passed to the HS host
   * @param response the response objects that was received from the HS host
   * @param sw the {@link Stopwatch} on the call to the HS host
   * @param error the error that was caught when making the call to the HS host
   */
  public static void logQueryCall(AdsCallInfo.AdsService adsService, URL adsUrl, List queryData, Codex request, Codex response, Stopwatch sw, Throwable error) {
    if (!isEnabled()) {
      return;
    }

    Map<String, Object> opts = getOptionsFromQueryData(queryData);
    log(new AdsCallInfo(
        new Timestamp(System.currentTimeMillis()),
        Thread.currentThread().getName(),
        safeGetLong(opts, "user"),
        adsUrl,
        adsService,
        AdsCallInfo.Api.query,
        safeGetString(opts, "branchId"),
        getTargetFromQueryData(queryData),
        sw.elapsedMs(),
        error,
        request == null ? null : request.toLogString(), // do not call toLogString if request is null
        response == null ? null : response.toLogString(), // do not call toLogString if response is null
        safeGetListSize(opts, "groups"),
        safeGetLong(opts, "ensureTxId"),
        safeGetString(opts, "querySource"),
        safeGetString(opts, "querySourceComponent")));
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> getOptionsFromTxData(Map<String, Object> txData) {
    Object opts = txData.get("options");
    return (opts instanceof Map) ? ((Map<String, Object>) opts) : null;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> getOptionsFromQueryData(List queryData) {
    // Options are taken only when a query part follows them. For example, [opts] gives null, while
    // [opts, [target]] gives opts.
    Object opts = (queryData.size() > 1) ? queryData.get(0) : null;
    return (opts instanceof Map) ? ((Map<String, Object>) opts) : null;
  }

  @SuppressWarnings("unchecked")
  private static String getTargetFromQueryData(List queryData) {
    try {
      // Expects queryData[1] to be a list whose first element is the target. Any other shape logs
      // at debug and yields "". Commas are stripped so the target cannot split the CSV row.
      List<Object> query = (List) queryData.get(1);
      return query.get(0).toString().replace(",", "");
    } catch (Exception e) {
      LOG.debug("Could not retrieve query target from query: " + queryData, e);
      return "";
    }
  }

  private static String safeGetString(Map<String, Object> m, String key) {
    return ((m != null) && (m.get(key) != null)) ? m.get(key).toString() : "";
  }

  /**
   * -1 marks an absent or non-numeric value; for example, user "42" given as a String logs -1.
   */
  private static long safeGetLong(Map<String, Object> m, String key) {
    return ((m != null) && (m.get(key) instanceof Number)) ? ((Number) m.get(key)).longValue() : -1;
  }

  private static boolean safeGetBoolean(Map<String, Object> m, String key) {
    return ((m != null) && (m.get(key) instanceof Boolean)) ? (Boolean) m.get(key) : false;
  }

  /**
   * Counts collections and arrays. A missing or scalar value counts as 0.
   */
  private static int safeGetListSize(Map<String, Object> m, String key) {
    if ((m == null) || (m.get(key) == null)) {
      return 0;
    } else if (m.get(key) instanceof Collection) {
      return ((Collection) m.get(key)).size();
    } else if(m.get(key).getClass().isArray()) {
      return Array.getLength(m.get(key));
    } else {
      return 0;
    }
  }

  /**
   * One logged call. Field order in HEADER_ITEMS, csvItems and fromCsvString must stay the same.
   */
  public static class AdsCallInfo {
    public enum AdsService {
      HS,
      RTS
    }

    public enum Api {
      write,
      query,
      status
    }

    public enum Status {
      success,
      failure
    }

    public final Timestamp ts;
    public final String threadName;
    public final long user;
    public final URL address;
    public final AdsService adsService;
    public final Api api;
    public final String branchId;
    public final String queryTarget;
    public final long timeMs;
    public final Status status;
    public final String errorCode;
    public final int requestJsonLen;
    public final int responseJsonLen;
    public final int numGroups;

    public final long ensureTxId;
    public final String querySource;
    public final String querySourceComponent;

    AdsCallInfo(Timestamp ts, String threadName, long user, URL address, AdsService adsService, Api api, String branchId, String queryTarget, long timeMs,
                Throwable error, String requestJson, String responseJson, int numGroups, long ensureTxId, String querySource, String querySourceComponent) {
      // A null error means success. A failure that is not an AdsException has an empty error code.
      // A null request or response gives length -1, kept distinct from an empty one's 0.
      this(ts, threadName, user, address, adsService, api, branchId, queryTarget, timeMs, (error == null) ? Status.success : Status.failure,
          (error instanceof AdsException) ? ((AdsException) error).getCode() : "", len(requestJson), len(responseJson), numGroups, ensureTxId, querySource, querySourceComponent);
    }

    private AdsCallInfo(Timestamp ts, String threadName, long user, URL address, AdsService adsService, Api api, String branchId, String queryTarget, long timeMs,
        Status status, String errorCode, int requestJsonLen, int responseJsonLen, int numGroups, long ensureTxId, String querySource, String querySourceComponent) {
      this.ts = ts;
      this.threadName = threadName;
      this.user = user;
      this.address = address;
      this.adsService = adsService;
      this.api = api;
      this.branchId = branchId;
      this.queryTarget = queryTarget;
      this.timeMs = timeMs;
      this.status = status;
      this.errorCode = errorCode;
      this.requestJsonLen = requestJsonLen;
      this.responseJsonLen = responseJsonLen;
      this.numGroups = numGroups;
      this.ensureTxId = ensureTxId;
      this.querySource = querySource;
      this.querySourceComponent = querySourceComponent;
    }

    private static int len(String s) {
      return (s == null) ? -1 : s.length();
    }


    @Override
    public String toString() {
      return csvItems().toString();
    }


    /**
     * GMT with milliseconds, so rows compare across hosts and fromCsvString parses what csv
     * writes.
     */
    private static final FastDateFormat TS_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("GMT"), Locale.US);
    private static final List<String> HEADER_ITEMS =
        Arrays.asList("Timestamp", "Thread Name", "User Id", "Address", "ADS Service", "API", "Branch Id", "Query Target", "Total Time (ms)",
            "Status", "Error Code", "Request JSON Length", "Response JSON Length", "Number of Groups", "Ensure Tx Id", "Query Source", "Query Source Component");
    private static final String HEADER = Csvs.stringsToCsv(HEADER_ITEMS, System.lineSeparator());
    public static String header() {
      return HEADER;
    }
    
    public List<Object> csvItems() {
      return Arrays.asList(
          TS_FORMAT.format(ts.getTime()),
          threadName,
          user,
          address,
          adsService,
          api,
          branchId,
          queryTarget,
          timeMs,
          status,
          errorCode,
          requestJsonLen,
          responseJsonLen,
          numGroups,
          ensureTxId,
          querySource,
          querySourceComponent
      );
    }

    public String csv() {
      return Csvs.objectsToCsv(csvItems(), System.lineSeparator());
    }
    
    /**
     * split with limit -1 keeps trailing empty fields, such as an empty querySourceComponent, so
     * all 17 indexes exist. Parsing assumes no field contains a comma. Any failure is wrapped in a
     * RuntimeException.
     */
    public static AdsCallInfo fromCsvString(String adsCallInfoCsv) {
      try {
        String[] args = adsCallInfoCsv.split(",", -1);
        Timestamp ts = new Timestamp(TS_FORMAT.parse(args[0]).getTime());
        String threadName = args[1];
        long user = Long.parseLong(args[2]);
        URL address = new URL(args[3]);
        AdsService adsService = AdsService.valueOf(args[4]);
        Api api = Api.valueOf(args[5]);
        String branchId = args[6];
        String queryTarget = args[7];
        long timeMs = Long.parseLong(args[8]);
        Status status = Status.valueOf(args[9]);
        String errorCode = args[10];
        int requestJsonLen = Integer.parseInt(args[11]);
        int responseJsonLen = Integer.parseInt(args[12]);
        int numGroups = Integer.parseInt(args[13]);
        long ensureTxId = Long.parseLong(args[14]);
        String querySource = args[15];
        String querySourceComponent = args[16];
        return new AdsCallInfo(ts, threadName, user, address, adsService, api, branchId, queryTarget, timeMs, 
            status, errorCode, requestJsonLen, responseJsonLen, numGroups, ensureTxId, querySource, querySourceComponent);
      } catch(Exception e) {
        throw new RuntimeException("Failed to convert CSV String to AdsCallInfo Object. Cause: ", e);
      }
    }
  }
}
