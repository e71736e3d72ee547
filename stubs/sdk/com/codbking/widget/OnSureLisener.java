// Stands in for codbking's OnSureLisener (com.codbking.widget, not on a registry): told the picked
// date when the date picker dialog is confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
  void onSure(Date date);
}
