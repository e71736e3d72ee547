/*
 * A month wheel built on WheelPicker. The constructor fills a private adapter with a blank entry
 * followed by two-digit month strings, and setAdapter then selects the current month through
 * getDefaultItemPosition. Selection and scroll callbacks from the base class are passed to an
 * optional listener, with the item as text.
 */
package com.daldavex.android.omeng.merchant.library.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月份滚轮：第0项为空白，第i项为i月，默认选中本月
 */
public class WheelMonthPicker extends WheelPicker {

    private final Adapter adapter = new Adapter();
    private OnMonthSelectedListener onMonthSelectedListener;

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> months = new ArrayList<>();
        // The blank entry at index 0 keeps each month's index equal to its number, so index 3
        // holds "03".
        months.add("");
        for (int i = 1; i <= 12; i++) {
            months.add(getFormattedValue(i));
        }
        adapter.setData(months);
        setAdapter(adapter);
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener onMonthSelectedListener) {
        this.onMonthSelectedListener = onMonthSelectedListener;
    }

    @Override
    protected void onItemSelected(int position, Object item) {
        if (onMonthSelectedListener != null) {
            onMonthSelectedListener.onMonthSelected(this, position, String.valueOf(item));
        }
    }

    @Override
    protected void onItemCurrentScroll(int position, Object item) {
        if (onMonthSelectedListener != null) {
            onMonthSelectedListener.onMonthCurrentScrolled(this, position, String.valueOf(item));
        }
    }

    @Override
    protected String getFormattedValue(Object value) {
        // Integers pass straight through. A Date is first reduced to its 1-based month, so any
        // date in March becomes "03" and findIndexOfDate returns index 3.
        if (value instanceof Date) {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) value);
            value = c.get(Calendar.MONTH) + 1;
        }
        return String.format(getCurrentLocale(), "%1$02d", value);
    }

    @Override
    public int getDefaultItemPosition() {
        // Calendar.MONTH counts from zero, so adding 1 maps January (0) to index 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * @return 1到12，第0项为空白，不能在该位置调用
     */
    public int getCurrentMonth() {
        return getCurrentItemPosition();
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(WheelMonthPicker picker, int monthIndex, String month);

        void onMonthCurrentScrolled(WheelMonthPicker picker, int position, String month);

        void onMonthScrolledNewHour(WheelMonthPicker picker);
    }
}
