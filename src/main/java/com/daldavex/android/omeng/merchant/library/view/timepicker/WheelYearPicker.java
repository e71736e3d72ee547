/*
 * A year wheel built on WheelPicker. The constructor lists a blank entry followed by YEAR_COUNT
 * consecutive years starting from the current one, and the default position selects the first of
 * them. Selection and scroll callbacks are passed as text to an optional listener, and
 * getCurrentYear parses the selected entry back to an int.
 */
package com.daldavex.android.omeng.merchant.library.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 年份滚轮：第0项为空白，其后为今年起的YEAR_COUNT个年份，默认选中今年
 */
public class WheelYearPicker extends WheelPicker {

    private static final int YEAR_COUNT = 50;

    private final Adapter adapter = new Adapter();
    private OnYearSelectedListener onYearSelectedListener;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The year is read once, so the list is fixed at construction: index 1 holds the current
        // year and index YEAR_COUNT holds the year 49 later.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        years.add("");
        for (int i = 0; i < YEAR_COUNT; i++) {
            years.add(getFormattedValue(year + i));
        }
        adapter.setData(years);
        setAdapter(adapter);
    }

    public void setOnYearSelectedListener(OnYearSelectedListener onYearSelectedListener) {
        this.onYearSelectedListener = onYearSelectedListener;
    }

    @Override
    protected void onItemSelected(int position, Object item) {
        if (onYearSelectedListener != null) {
            onYearSelectedListener.onYearSelected(this, position, String.valueOf(item));
        }
    }

    @Override
    protected void onItemCurrentScroll(int position, Object item) {
        if (onYearSelectedListener != null) {
            onYearSelectedListener.onYearCurrentScrolled(this, position, String.valueOf(item));
        }
    }

    @Override
    protected String getFormattedValue(Object value) {
        // A Date is reduced to its year before formatting, so findIndexOfDate finds dates inside
        // the listed range and returns 0, the blank entry, for any other date.
        if (value instanceof Date) {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) value);
            value = c.get(Calendar.YEAR);
        }
        return String.valueOf(value);
    }

    @Override
    public int getDefaultItemPosition() {
        // Index 1 is the current year, the first entry after the blank.
        return 1;
    }

    /**
     * 第0项为空白，不能在该位置调用
     */
    public int getCurrentYear() {
        // On the blank entry Integer.valueOf receives an empty string and throws
        // NumberFormatException.
        return Integer.valueOf(adapter.getItemText(getCurrentItemPosition()));
    }

    public interface OnYearSelectedListener {
        void onYearSelected(WheelYearPicker picker, int position, String year);

        void onYearCurrentScrolled(WheelYearPicker picker, int position, String year);

        void onYearScrolledNewHour(WheelYearPicker picker);
    }
}
