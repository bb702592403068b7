/*
 * Reads developer overrides from a .debug.json file at the data-layer repository root, but only
 * when the DS_DEV_ENV toggle is on; otherwise each value is its coded default. Each static field
 * is filled once at class load through getFromConf. That method locates the repo with getRepoDir,
 * parses the file with Gson and walks a slash-separated key path with getByPath. Any read, parse,
 * missing-key or type failure falls back to the default.
 */
package com.talsatra.data.util;

import com.google.common.annotations.VisibleForTesting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Function;
import java.util.stream.IntStream;

/**
 * Used to provide data-layer developers an opportunity to override environment variables via
 * .debug.json file in data layer repository
 */
public class DevOverridable {
  public static final boolean DEBUG_MODE = getFromConf("debug_mode", false);
  public static long getDebugModeAwareTimeout(long value) {
    // With debug_mode true, any timeout passed through here becomes the type's maximum value.
    return DEBUG_MODE ? Long.MAX_VALUE : value;
  }
  public static int getDebugModeAwareTimeout(int value) {
    return DEBUG_MODE ? Integer.MAX_VALUE : value;
  }

  private static <T> T getFromConf(String path, T defaultVal) {
    // A missing key gives null, which maps to the default.
    return getFromConf(path, defaultVal, o -> o == null ? defaultVal : (T) o);
  }

  public static final int DEFAULT_RTS_COUNT = getIntFromConf("rts/count", 2);

  @VisibleForTesting
  public static final boolean DEBUG_QUERY = AdsEnv.getEnvToggle(AdsEnv.DS_DEV_ENV);
  private static final boolean[] QUERY_DEBUG_CFG = getFromConf("rts/query_debug_config",
      new boolean[]{ true, false, false, false },
      DevOverridable::queryDebugCfgFromObj
  );

  private static boolean[] queryDebugCfgFromObj(Object o) {
    Map<String, Boolean> m = (Map<String, Boolean>) o;
    return new boolean[]{
      m.getOrDefault("overwrite", false),
      m.getOrDefault("redact", false),
      m.getOrDefault("hastebin", false),
      m.getOrDefault("profile", false)
    };
  }

  public static int getQueryDebugConfig() {
    // Returns -1 whenever DS_DEV_ENV is off, whatever the file says.
    if (!DEBUG_QUERY) return -1;
    int cfg = 0;
    for (int i = 0; i < QUERY_DEBUG_CFG.length; ++i) {
      // Packs the flags into bits: overwrite is bit 0, redact bit 1, hastebin bit 2 and profile
      // bit 3. For example, overwrite and hastebin true give 1 | 4 = 5, and the default config
      // gives 1.
      cfg |= ((QUERY_DEBUG_CFG[i] ? 1 : 0) << i);
    }

    return cfg;
  }

  private static int getIntFromConf(String path, int defaultVal) {
    // A missing key unboxes null and throws NullPointerException, which getFromConf turns into the
    // default; a value of 3.0 in the file becomes 3.
    return getFromConf(path, defaultVal, o -> (int) ((double) o)); // because gson likes doubles
  }

  private static <T> T getFromConf(String path, T defaultVal, Function<Object, T> caster) {
    if (AdsEnv.getEnvToggle(AdsEnv.DS_DEV_ENV)) { // don't even try using anything else
      Optional<String> repoDir = DevOverridable.getRepoDir();
      if (repoDir.isPresent()) {
        Map<String, Object> config;
        try (
          FileInputStream fis = new FileInputStream(Paths.get(repoDir.get(), ".debug.json").toString());
          InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
          BufferedReader reader = new BufferedReader(isr)
        ) {
          Gson gson = new Gson();
          Type mapType = new TypeToken<Map<String, Object>>(){}.getType();
          config = gson.fromJson(reader, mapType);
        } catch (IOException | com.google.gson.JsonParseException ignored) {
          return defaultVal;
        }
        try {
          return caster.apply(DevOverridable.getByPath(config, path));
        } catch (ClassCastException | NullPointerException ignored) {
          return defaultVal;
        }
      }
    }
    return defaultVal;
  }

  private static Optional<String> getRepoDir() {
    try {
      String currentPath = new File(".").getCanonicalPath();
      // String.split takes a regex, so on Windows the separator is an escaped backslash.
      final String sep = System.getProperty("os.name").toLowerCase().contains("windows") ? "\\\\" : FileSystems.getDefault().getSeparator();
      List<String> x = Arrays.asList(currentPath.split(sep));
      OptionalInt dlIdx = IntStream.range(0, x.size()).filter(i -> x.get(i).contains("data-layer")).findFirst();
      if (dlIdx.isPresent()) {
        // For /home/u/data-layer/src the segments are "", home, u, data-layer and src. The first
        // data-layer match is at index 3, so segments 1 to 3 join into /home/u/data-layer.
        return Optional.of(FileSystems.getDefault().getSeparator().concat(Paths.get("", x.subList(1, dlIdx.getAsInt() + 1).toArray(new String[dlIdx.getAsInt()])).toString()));
      }
    } catch (IOException ignored) { }
    return Optional.empty();
  }

  private static Object getByPath(Map<String, Object> m, String p) {
    // travelling down a json-like structure, one path segment per call
    ArrayList<String> breadCrumbs = new ArrayList<>(Arrays.asList(p.split("/")));
    // For rts/count this reads m.get("rts") and then recurses with count. A missing intermediate
    // gives null, and the next lookup throws NullPointerException. A non-map value gives
    // ClassCastException. getFromConf catches both.
    Object next = m.get(breadCrumbs.remove(0));
    if (breadCrumbs.size() == 0) {
      return next;
    }
    Map<String, Object> nextM = (Map<String, Object>) next;
    return getByPath(nextM, String.join("/", breadCrumbs));
  }
}
