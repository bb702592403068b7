package com.talsatra.data.util;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;

public class AdsEnv {
  /**
   * Indicates whether or not a non-production supported environment is being used
   */
  @VisibleForTesting public static final String DS_DEV_ENV = "DS_DEV_ENV";
  /**
   * Used to suspend the process on start, useful for debugger use.
   */
  public static final String DEV_SUSPEND_ON_START = "DEV_SUSPEND_ON_START";
  /**
   * Indicates whether or not a automated testing is being used.
   */
  public static final String DS_TEST_ENV = "DS_TEST_ENV";

  /**
   * True if either the system property or the environment variable is "true", ignoring case. A
   * property of "false" does not override an environment value of "true".
   */
  public static boolean getEnvToggle(String name) {
    return Boolean.parseBoolean(System.getProperty(name)) || Boolean.parseBoolean(System.getenv(name));
  }

  /**
   * A non-empty system property wins over the environment variable, and empty values count as
   * unset.
   */
  public static String getEnvOrDefault(String name, String def) {
    String prop = System.getProperty(name);
    String env = System.getenv(name);
    if (!Strings.isNullOrEmpty(prop)) {
      return prop;
    } else if (!Strings.isNullOrEmpty(env)) {
      return env;
    }

    return def;
  }
}
