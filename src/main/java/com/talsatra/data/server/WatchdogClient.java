/*
 * REST client for a watchdog process's admin endpoints. It sends the password on every call except
 * the health probe. status, isHealthy and getPatches apply CFG's 2-second limits, while stop
 * leaves CFG off. Replies arrive as raw JSON, which status turns into a map and getPatches hands
 * to PatchesResult.
 */
package com.talsatra.data.server;

import com.talsatra.ads.core.base.JsonUtils;
import com.talsatra.data.client.RequestBuilder;
import com.talsatra.data.client.RestClient;
import com.google.common.net.HostAndPort;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchdogClient extends RestClient {
  private static final Logger LOG = LoggerFactory.getLogger(WatchdogClient.class);

  private static final int CONNECTION_REQUEST_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2);
  private static final int CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2);
  private static final int SOCKET_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2);
  /**
   * Two seconds each for leasing a pooled connection, opening the socket and waiting between data
   * packets, so a stalled watchdog fails the call quickly.
   */
  private static final RequestConfig CFG = RequestConfig.custom()
          .setConnectionRequestTimeout(CONNECTION_REQUEST_TIMEOUT)
          .setConnectTimeout(CONNECT_TIMEOUT)
          .setSocketTimeout(SOCKET_TIMEOUT)
          .build();

  private final URL url;
  private final String password;

  public static final String OWNER_UUID_KEY = "ownerUuid";
  public static final String APP_UUID_KEY = "appUuid";
  public static final String CONTENTS_KEY = "contents";
  public static final String TYPE_QNAME_KEY = "typeQName";
  public static final String OBJECT_UUID_KEY = "objectUuid";

  public WatchdogClient(HostAndPort hp, String password) {
    this.url = asUrl(hp);
    this.password = password;
  }

  public String stop() {
    return new RequestBuilder(this, url, "/admin/stop")
            .withPassword(password)
            .post(RequestBuilder.PostType.IDEMPOTENT);
  }

  public Map<String, Object> status() throws Exception {
    String json = new RequestBuilder(this, url, "/admin/status")
            .withPassword(password)
            .withConfig(CFG)
            .get();
    return JsonUtils.toMap(json);
  }

  public boolean isHealthy() {
    try {
      return new RequestBuilder(this, url, "/admin/health")
              .withConfig(CFG)
              .getResponse()
              .getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    } catch (Throwable e) {
      LOG.debug("Failed to retrieve the health of Watchdog(" + url + ")", e.getCause());
      return false;
    }
  }

  public PatchesResult getPatches() {
    String json = new RequestBuilder(this, url, "/admin/patches")
            .withPassword(password)
            .withConfig(CFG)
            .get();
    // Fields missing from the reply fall back to the defaults set in PatchesResult.
    return new PatchesResult(json);
  }
}
