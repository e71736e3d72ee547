// Stands in for codbking's OnChangeLisener (com.codbking.widget, not on a registry): told the date
// each time the picker in the date picker dialog moves.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
  void onChanged(Date date);
}
