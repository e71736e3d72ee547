// Stands in for codbking's DateType (com.codbking.widget, not on a registry): which fields the
// date picker dialog offers.
package com.codbking.widget.bean;

public enum DateType {
  TYPE_YM,
  TYPE_YMD,
  TYPE_YMDHM
}
