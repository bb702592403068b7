/*
 * Holds a filter as an operator, an operand uuid and a value. None of these is null-checked, and
 * AdsView.getFilterForAds tolerates a null value.
 */
package com.talsatra.data.schema;

public class AdsFilter {

  private final String operator;
  private final String operandUuid;
  private final AdsFilterValue filterValue;

  public AdsFilter(String operator, String operandUuid, AdsFilterValue filterValue) {
    this.operandUuid = operandUuid;
    this.operator = operator;
    this.filterValue = filterValue;
  }

  public String getOperator() {
    return operator;
  }

  public String getOperandUuid() {
    return operandUuid;
  }

  public AdsFilterValue getFilterValue() {
    return filterValue;
  }
}
