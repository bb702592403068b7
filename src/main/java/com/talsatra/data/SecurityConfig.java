package com.talsatra.data;

/**
 * The security token that the data server expects with each request.
 */
public class SecurityConfig {

  private final String password;

  public SecurityConfig(String password) {
    this.password = password;
  }

  public String getPassword() {
    return password;
  }

  @Override
  public String toString() {
    // Masks the password so that logging this object never prints it.
    return "SecurityConfig{password=***}";
  }
}
