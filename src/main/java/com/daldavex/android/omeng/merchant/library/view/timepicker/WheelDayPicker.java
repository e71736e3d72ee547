/*
 * Day wheel whose items are a blank entry followed by two-digit day numbers for one year and
 * month. updateDays rebuilds that list from the month length and leap-year rule, and resets
 * defaultDay to today's day of month. The constructor fills the list for the current month and
 * selects today. Selections are forwarded to OnDaySelectedListener, and scroll events are
 * forwarded only when the position changes.
 */
package com.daldavex.android.omeng.merchant.library.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDayPicker extends WheelPicker {

    private WheelPicker.Adapter adapter;
    private int defaultDay;

    /**
     * Months with 31 and 30 days as strings; updateDays matches the month's string form against
     * them, and any other month gets the February rule.
     */
    String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
    String[] months_little = { "4", "6", "9", "11" };
    final List<String> list_big = Arrays.asList(months_big);
    final List<String> list_little = Arrays.asList(months_little);

    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    private void initAdapter(){
        this.adapter = new Adapter();
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so adding 1 gives the 1–12 numbering updateDays expects.
        updateDays(c.get(Calendar.YEAR),c.get(Calendar.MONTH) + 1);
        // Runs after the list is built, so today's day can be found and selected.
        updateDefaultDay();
    }

    private OnDaySelectedListener onDaySelectedListener;

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }


    @Override
    protected void onItemSelected(int position, Object item) {
        if (onDaySelectedListener != null){
            onDaySelectedListener.onDaySelected(this, position, String.valueOf(item));
        }
    }

    @Override
    protected void onItemCurrentScroll(int position, Object item) {
        // Only position changes are reported; lastScrollPosition starts at 0, so a first scroll to
        // position 0 sends nothing.
        if (lastScrollPosition != position){
            if (onDaySelectedListener != null){
                onDaySelectedListener.onDayCurrentScrolled(this, position, String.valueOf(item));
            }
            lastScrollPosition = position;
        }
    }

    private int lastScrollPosition;



    private int findIndexOfDay(int day){
        int count = adapter.getItemCount();
        // Returns the day itself as the index: day 5 matches item 5 and gives 5. A day of 0, or
        // any day past the month's last day (31 in a 30-day month), gives 0, the blank entry.
        for (int i = 1; i < count; i++){
            if (day == Integer.valueOf(adapter.getItemText(i))){
                return i;
            }
        }
        return 0;
    }

    @Override
    protected String getFormattedValue(Object value) {
        // Accepts a Date, taking its day of month, or a number; either is padded to two digits,
        // e.g. 5 becomes 05.
        Object day = value;
        if (value instanceof Date){
            Calendar c = Calendar.getInstance();
            c.setTime((Date)value);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        return String.format(getCurrentLocale(), "%1$02d", day);
    }

    private void updateDefaultDay(){
        int index = findIndexOfDay(defaultDay);
        setSelectedItemPosition(index);
    }

    public void setDefaultDay(int defaultDay){
        this.defaultDay = defaultDay;
        updateDefaultDay();
    }

    @Override
    public int getDefaultItemPosition(){
        return findIndexOfDay(defaultDay);
    }

    private int convertItemToDay(Object item){
        // Parses item text such as 05 to 5. The blank item at position 0 is not a number, so
        // callers check for position 0 first, as SingleDateAndTimePicker does.
        return Integer.valueOf(String.valueOf(item));
    }


    public int getCurrentDay(){
        return convertItemToDay(adapter.getItem(getCurrentItemPosition()));
    }

    public int getDefaultDay(){
        return defaultDay;
    }


    public void updateDays(int year,int month){

        //new 一个新的集合，以重新构造List中的元素
        List<String> days = new ArrayList<>();
        //第一个元素为空字符串
        days.add("");
        int day = 0;

        // E.g. month 2 gives 29 days in 2024 and in 2000, but 28 in 1900. The list then holds the
        // blank plus that many items.
        if (list_big.contains(String.valueOf(month))){
            day = 31;
        }else if (list_little.contains(String.valueOf(month))){
            day = 30;
        }
        else {
            //如果能被4整除，并且不能被100整除，或者能被400整除则为闰年
            day = (year % 4 == 0 && year % 100 !=0) || (year % 400 == 0) ? 29 : 28;
        }

        for (int i = 1; i <= day; i++){
            days.add(getFormattedValue(i));
        }

        Calendar c = Calendar.getInstance();
        int d = c.get(Calendar.DAY_OF_MONTH);
        // Each rebuild resets defaultDay to today's day of month, whatever year and month were
        // passed.
        defaultDay = d;
        adapter.setData(days);
        setAdapter(adapter);
        notifyDatasetChanged();

    }

    public interface OnDaySelectedListener{
        void onDaySelected(WheelDayPicker picker, int position, String day);
        void onDayCurrentScrolled(WheelDayPicker picker, int position, String day);
    }
}
