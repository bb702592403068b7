/*
 * Lets an object expose and replace a namespace modifier string.
 */
package com.talsatra.data.client;

public interface RuleAware {
  String getNamespaceModifier();

  void setNamespaceModifier(String namespaceModifier);
}
