// Stands in for codbking's DatePickDialog (com.codbking.widget, not on a registry): a dialog around
// the framework's DatePicker (and TimePicker for TYPE_YMDHM) that reports the picked Date to
// OnSureLisener when "确定" is tapped.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds its layout in onCreate from the framework DatePicker, plus a 24-hour TimePicker for
 * TYPE_YMDHM, and limits dates to yearLimit years either side of today. setTitle, setType and
 * setYearLimt are read only in onCreate, so they take effect only if called before the dialog is
 * first shown. Each change of the pickers refreshes the message text and calls OnChangeLisener.
 */
public class DatePickDialog extends Dialog {

  private int yearLimit = 10;
  private CharSequence title;
  private DateType type = DateType.TYPE_YMD;
  private String messageFormat = "yyyy-MM-dd";
  private OnChangeLisener onChangeLisener;
  private OnSureLisener onSureLisener;

  private TextView messageTextView;
  private DatePicker datePicker;
  private TimePicker timePicker;

  public DatePickDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  public void setYearLimt(int yearLimit) {
    this.yearLimit = yearLimit;
  }

  @Override public void setTitle(CharSequence title) {
    this.title = title;
  }

  public void setType(DateType type) {
    this.type = type;
  }

  public void setMessageFormat(String messageFormat) {
    this.messageFormat = messageFormat;
  }

  public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
    this.onChangeLisener = onChangeLisener;
  }

  public void setOnSureLisener(OnSureLisener onSureLisener) {
    this.onSureLisener = onSureLisener;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Context context = getContext();
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);

    TextView titleTextView = new TextView(context);
    titleTextView.setText(title);
    root.addView(titleTextView);
    messageTextView = new TextView(context);
    root.addView(messageTextView);

    Calendar now = Calendar.getInstance();
    datePicker = new DatePicker(context);
    Calendar limit = (Calendar) now.clone();
    limit.add(Calendar.YEAR, -yearLimit);
    datePicker.setMinDate(limit.getTimeInMillis());
    limit.add(Calendar.YEAR, 2 * yearLimit);
    datePicker.setMaxDate(limit.getTimeInMillis());
    datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
        new DatePicker.OnDateChangedListener() {
          @Override public void onDateChanged(DatePicker view, int year, int month, int day) {
            onPickChanged();
          }
        });
    root.addView(datePicker);

    if (type == DateType.TYPE_YMDHM) {
      timePicker = new TimePicker(context);
      timePicker.setIs24HourView(true);
      timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
        @Override public void onTimeChanged(TimePicker view, int hour, int minute) {
          onPickChanged();
        }
      });
      root.addView(timePicker);
    }

    LinearLayout buttons = new LinearLayout(context);
    Button cancelButton = new Button(context);
    cancelButton.setText("取消");
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    Button sureButton = new Button(context);
    sureButton.setText("确定");
    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
        if (onSureLisener != null) {
          onSureLisener.onSure(getPickedDate());
        }
      }
    });
    buttons.addView(sureButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    root.addView(buttons);

    setContentView(root);
    showMessage();
  }

  private void onPickChanged() {
    showMessage();
    if (onChangeLisener != null) {
      onChangeLisener.onChanged(getPickedDate());
    }
  }

  private void showMessage() {
    messageTextView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(getPickedDate()));
  }

  /**
   * The fields the type does not offer are cleared: day 1 for TYPE_YM, 00:00 without a time picker.
   */
  private Date getPickedDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(datePicker.getYear(), datePicker.getMonth(),
        type == DateType.TYPE_YM ? 1 : datePicker.getDayOfMonth());
    if (timePicker != null) {
      calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
      calendar.set(Calendar.MINUTE, timePicker.getMinute());
    }
    return calendar.getTime();
  }
}
