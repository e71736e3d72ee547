/*
 * Builds a date picker from three wheels (year, month and day) plus a selector bar, styled from
 * XML attributes or setters. Position 0 on every wheel is a blank entry meaning "no date". Each
 * selection notifies the Listener with formatted text and a Date. It also rebuilds the day list
 * when year and month both hold real values. Finally it posts delayed checks that scroll the
 * wheels back inside minDate and maxDate. getDate and getDateString read the three wheels at call
 * time, and the blank entry maps to yesterday or to a long-term label.
 */
package com.daldavex.android.omeng.merchant.library.view.timepicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldavex.android.omeng.merchant.library.R;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleDateAndTimePicker extends LinearLayout {

    private static final CharSequence FORMAT_24_HOUR = "EEE d MMM H:mm";

    private static final CharSequence FORMAT_12_HOUR = "EEE d MMM h:mm a";

    private static final int PM_HOUR_ADDITION = 12;

    public static final boolean IS_CURVED_DEFAULT = false;

    public static final boolean IS_CYCLIC_DEFAULT = true;

    private static final int VISIBLE_ITEM_COUNT_DEFAULT = 7;

    public static final boolean MUST_BE_ON_FUTUR_DEFAULT = false;

    /**
     * Milliseconds each range check waits after a selection; the check then reads whatever the
     * wheels show when it runs, not the position passed to the listener.
     */
    public static final int DELAY_BEFORE_CHECK_PAST = 200;

    private int textColor;
    private int selectedTextColor;
    private int selectorColor;
    private int textSize;
    private int selectorHeight;
    private boolean isCurved;
    private boolean isCyclic;
    private int visibleItemCount;
    private boolean isAmPm;
    /**
     * Defaults to the moment of construction, so a past day is pulled back, and so is the blank
     * entry, which getDate turns into yesterday.
     */
    private Date minDate = new Date();
    private Date maxDate;
    private boolean mustBeOnFuture;
    private Listener listener;
    private WheelYearPicker yearsPicker;
    private WheelMonthPicker monthsPicker;
    private WheelDayPicker daysPicker;
    /**
     * Selection highlight bar whose height comes from selectorHeight and whose background comes
     * from selectorColor.
     */
    private View dtSelector;


    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDateAndTimePicker(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the XML attributes before the wheels exist, so the styling fields already hold
        // values when updatePicker and updateViews apply them at the end of the constructor.
        init(context, attrs);
        inflate(context, R.layout.single_day_picker, this);

        // Follows the device's 12/24-hour setting; only the text format sent to the listener
        // depends on it.
        isAmPm = !DateFormat.is24HourFormat(context);
        yearsPicker = findViewById(R.id.yearsPicker);
        monthsPicker = findViewById(R.id.monthsPicker);
        daysPicker = findViewById(R.id.daysPicker);
        dtSelector = findViewById(R.id.dtSelector);
        // Replaces the layout height of the selector bar with the styled selectorHeight, in
        // pixels.
        ViewGroup.LayoutParams params = dtSelector.getLayoutParams();
        params.height = selectorHeight;
        dtSelector.setLayoutParams(params);

        yearsPicker.setOnYearSelectedListener(new WheelYearPicker.OnYearSelectedListener() {
            @Override
            public void onYearSelected(WheelYearPicker picker, int position, String year) {
                // The listener is called before the delayed range check, so it can receive a date
                // that is then scrolled back.
                updateListener();
                checkMinMaxDate(picker, position);
                // The day list is rebuilt only when both year and month are real values. E.g.
                // moving the year from 2024 to 2023 with month 2 turns days 01–29 into 01–28.
                if (position != 0 && monthsPicker.getCurrentItemPosition() != 0) {
                    daysPicker.updateDays(yearsPicker.getCurrentYear(), monthsPicker.getCurrentMonth());
                }
            }

            @Override
            public void onYearCurrentScrolled(WheelYearPicker picker, int position, String year) {

            }

            @Override
            public void onYearScrolledNewHour(WheelYearPicker picker) {
            }


        });
        monthsPicker.setOnMonthSelectedListener(new WheelMonthPicker.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(WheelMonthPicker picker, int monthIndex, String month) {
                updateListener();
                checkMinMaxDate(picker, monthIndex);
                // Same rule as for the year; month lengths differ, e.g. month 4 gives 30 days and
                // month 5 gives 31.
                if (monthIndex != 0 && yearsPicker.getCurrentItemPosition() != 0) {
                    daysPicker.updateDays(yearsPicker.getCurrentYear(), monthsPicker.getCurrentMonth());
                }
            }

            @Override
            public void onMonthCurrentScrolled(WheelMonthPicker picker, int position, String month) {

            }

            @Override
            public void onMonthScrolledNewHour(WheelMonthPicker picker) {
            }

        });
        daysPicker.setOnDaySelectedListener(new WheelDayPicker.OnDaySelectedListener() {
            @Override
            public void onDaySelected(WheelDayPicker picker, int position, String day) {
                updateListener();
                checkMinMaxDate(picker, position);
                // Rebuilds the days only when none of the three wheels is on the blank entry.
                if (position != 0){
                    int yearsPosition = yearsPicker.getCurrentItemPosition();
                    int monthsPosition = monthsPicker.getCurrentItemPosition();

                    if (yearsPosition != 0 && monthsPosition != 0){
                        daysPicker.updateDays(yearsPicker.getCurrentYear(), monthsPicker.getCurrentMonth());
                    }

                }
            }

            @Override
            public void onDayCurrentScrolled(WheelDayPicker picker, int position, String day) {

            }
        });

        // Pushes the attribute values into the wheels and the selector colour into the bar now
        // that both have been found.
        updatePicker();
        updateViews();
    }

    /**
     * Like the other styling setters, stores the value and reapplies every wheel setting through
     * updatePicker.
     */
    public void setCurved(boolean curved) {
        isCurved = curved;
        updatePicker();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        updatePicker();
    }

    /**
     * set the text size
     * @param textSize | in pixels
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updatePicker();
    }


    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updatePicker();
    }

    public void setTextColor(int TextColor) {
        this.textColor = TextColor;
        updatePicker();
    }

    /**
     * The selector colour lives on the bar, not the wheels, so it goes through updateViews.
     */
    public void setSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
        updateViews();
    }

    public void setVisibleItemCount(int count){
        this.visibleItemCount = count;
        updatePicker();
    }

    /**
     * Changes only the display format used by updateListener; the wheels show no time.
     */
    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
        updateViews();
    }

    public boolean isAmPm(){
        return isAmPm;
    }

    public Date getMinDate() {
        return minDate;
    }

    /**
     * Takes effect at the next selection, since the wheels are not moved here; null turns the
     * minimum check off.
     */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    /**
     * Null, the default, turns the maximum check off; like minDate, it is only checked on the next
     * selection.
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Applies the same colour, size, visible count, curve and cycle settings to all three wheels;
     * does nothing until the constructor has looked them up.
     */
    private void updatePicker(){
        if(yearsPicker != null &&  monthsPicker != null && daysPicker != null && yearsPicker != null) {
            List<WheelPicker> wheelPickers = Arrays.asList(yearsPicker, monthsPicker, daysPicker);
            for (WheelPicker picker : wheelPickers) {
                picker.setItemTextColor(textColor);
                picker.setSelectedItemTextColor(selectedTextColor);
                picker.setItemTextSize(textSize);
                picker.setVisibleItemCount(visibleItemCount);
                picker.setCurved(isCurved);
                picker.setCyclic(isCyclic);
            }
        }
    }

    private void updateViews(){
        dtSelector.setBackgroundColor(selectorColor);
    }

    /**
     * Schedules both range checks on the selected wheel; each reads the wheels again when it runs.
     */
    private void checkMinMaxDate(WheelPicker picker, int position){
        checkBeforeMinDate(picker, position);
        checkAfterMaxDate(picker);
    }

    private void checkBeforeMinDate(WheelPicker picker, int position){
        // Position 0 is the blank entry: reset every wheel to it when before minDate,
        // otherwise scroll every wheel back to minDate
        if (position == 0){
            picker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When any wheel is blank, getDate returns yesterday, so a minDate of now
                    // makes this true and sends all three wheels back to blank.
                    if (minDate != null && isBeforeMinDate(getDate())) {
                        yearsPicker.scrollTo(0);
                        monthsPicker.scrollTo(0);
                        daysPicker.scrollTo(0);
                    }
                }
            }, DELAY_BEFORE_CHECK_PAST);
        } else {
            picker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (minDate != null && isBeforeMinDate(getDate())) {
                        // Each wheel moves to its entry for minDate, so a pick that is too early
                        // lands on the earliest allowed day.
                        yearsPicker.scrollTo(yearsPicker.findIndexOfDate(minDate));
                        monthsPicker.scrollTo(monthsPicker.findIndexOfDate(minDate));
                        daysPicker.scrollTo(daysPicker.findIndexOfDate(minDate));
                    }
                }
            }, DELAY_BEFORE_CHECK_PAST);
        }
    }

    private void checkAfterMaxDate(WheelPicker picker){
        picker.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (maxDate != null && isAfterMaxDate(getDate())) {
                    yearsPicker.scrollTo(yearsPicker.findIndexOfDate(maxDate));
                    monthsPicker.scrollTo(monthsPicker.findIndexOfDate(maxDate));
                    daysPicker.scrollTo(daysPicker.findIndexOfDate(maxDate));
                }
            }
        }, DELAY_BEFORE_CHECK_PAST);
    }

    /**
     * Compares to the minute, because seconds and milliseconds are zeroed on both sides. E.g.
     * minDate 10:15:42 and date 10:15:05 both become 10:15:00, giving false. Since getDate keeps
     * the current time of day, picking today after a minDate set earlier today is not "before".
     */
    private boolean isBeforeMinDate(final Date date){
        // init calendar with minimal date
        Calendar minDateCale = Calendar.getInstance();
        minDateCale.setTime(minDate);
        minDateCale.set(Calendar.MILLISECOND, 0);
        minDateCale.set(Calendar.SECOND, 0);

        // init calendar with date
        Calendar dateCale = Calendar.getInstance();
        dateCale.setTime(date);
        dateCale.set(Calendar.MILLISECOND, 0);
        dateCale.set(Calendar.SECOND, 0);
        return dateCale.before(minDateCale);
    }

    /**
     * Same minute-level comparison as isBeforeMinDate, using after; the same minute counts as
     * within range.
     */
    private boolean isAfterMaxDate(final Date date){
        // init calendar with maximal date
        Calendar maxDateCale = Calendar.getInstance();
        maxDateCale.setTime(maxDate);
        maxDateCale.set(Calendar.MILLISECOND, 0);
        maxDateCale.set(Calendar.SECOND, 0);

        // init calendar with date
        Calendar dateCale = Calendar.getInstance();
        dateCale.setTime(date);
        dateCale.set(Calendar.MILLISECOND, 0);
        dateCale.set(Calendar.SECOND, 0);
        return dateCale.after(maxDateCale);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * get currently selected date
     * @return the selected date, or yesterday when a wheel is on the blank entry
     */
    public Date getDate() {
        // All three wheels must be off position 0, the blank entry, before a real date can be
        // built.
        if(yearsPicker.getCurrentItemPosition() != 0 && monthsPicker.getCurrentItemPosition() != 0 && daysPicker.getCurrentItemPosition() != 0) {
            // Starts from now, so hour, minute and second keep the current time of day; only year,
            // month and day come from the wheels.
            Calendar cal = Calendar.getInstance();

            int years = yearsPicker.getCurrentYear();
            int months = monthsPicker.getCurrentMonth();
            int days = daysPicker.getCurrentDay();

            cal.set(Calendar.YEAR, years);
            // Calendar months are 0-based, so the wheel's month 1 for January becomes 0.
            cal.set(Calendar.MONTH, months - 1);
            cal.set(Calendar.DATE, days);

            return cal.getTime();
        }else {
            Calendar cal = Calendar.getInstance();
            // A blank selection maps to one day before now, which the minimum check treats as past
            // when minDate is today or later.
            cal.add(Calendar.DATE, -1);
            return cal.getTime();
        }
    }

    /**
     * get currently selected date as text
     * @return the selected date as yyyy-MM-dd, or the long term label when a wheel is on the blank entry
     */
    public String getDateString() {


        if(yearsPicker.getCurrentItemPosition() != 0 && daysPicker.getCurrentItemPosition() != 0 && monthsPicker.getCurrentItemPosition() != 0) {
            Calendar cal = Calendar.getInstance();

            int years = yearsPicker.getCurrentYear();
            int months = monthsPicker.getCurrentMonth();
            int days = daysPicker.getCurrentDay();

            cal.set(Calendar.YEAR, years);
            cal.set(Calendar.MONTH, months - 1);
            cal.set(Calendar.DATE, days);
            return DateUtil.formatDate("yyyy-MM-dd",cal.getTime());
        }else {
            // Unlike getDate, the blank case yields the long-term text resource instead of a date.
            return getResources().getString(R.string.picker_time_long_term);
        }
    }

    private void updateListener(){
        Date date = getDate();
        // With isAmPm, a time of 14:05 is shown through "h:mm a" as 2:05 plus the AM/PM marker.
        // The time part is the current time of day carried by getDate.
        CharSequence format = isAmPm ? FORMAT_12_HOUR : FORMAT_24_HOUR;
        String displayDate = DateFormat.format(format, date).toString();
        if (listener != null){
            listener.onDateChanged(displayDate, date);
        }
    }

    /**
     * if set to true current date cannot be picked
     * @param mustBeOnFuture true to use the current time as minimal date
     */
    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        this.mustBeOnFuture = mustBeOnFuture;
        // Only true moves minDate, to the current instant; false leaves any earlier minDate in
        // place.
        if(mustBeOnFuture) {
            this.minDate = Calendar.getInstance().getTime();
        }
    }

    /**
     * @return boolean whether date must be in future or not
     */
    public boolean mustBeOnFuture() {
        return mustBeOnFuture;
    }

    /**
     * init attributs from attr xml file
     * @param context context
     * @param attrs attributs set defined in xml file
     */
    private void init(Context context, AttributeSet attrs) {
        // Values missing from XML fall back to the library's default colours and dimensions; the
        // TypedArray is recycled after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleDateAndTimePicker);
        Resources res = getResources();
        textColor = a.getColor(R.styleable.SingleDateAndTimePicker_picker_textColor, res.getColor(R.color.picker_default_text_color));
        selectedTextColor = a.getColor(R.styleable.SingleDateAndTimePicker_picker_selectedTextColor, res.getColor(R.color.picker_default_selected_text_color));
        selectorColor = a.getColor(R.styleable.SingleDateAndTimePicker_picker_selectorColor, res.getColor(R.color.picker_default_selector_color));
        selectorHeight = a.getDimensionPixelSize(R.styleable.SingleDateAndTimePicker_picker_selectorHeight, res.getDimensionPixelSize(R.dimen.wheelSelectorHeight));
        textSize = a.getDimensionPixelSize(R.styleable.SingleDateAndTimePicker_picker_textSize, res.getDimensionPixelSize(R.dimen.WheelItemTextSize));
        isCurved = a.getBoolean(R.styleable.SingleDateAndTimePicker_picker_curved, IS_CURVED_DEFAULT);
        isCyclic = a.getBoolean(R.styleable.SingleDateAndTimePicker_picker_cyclic, IS_CYCLIC_DEFAULT);
        // Stores the flag alone; minDate moves only when setMustBeOnFuture(true) is called.
        mustBeOnFuture = a.getBoolean(R.styleable.SingleDateAndTimePicker_picker_mustBeOnFuture, MUST_BE_ON_FUTUR_DEFAULT);
        visibleItemCount = a.getInt(R.styleable.SingleDateAndTimePicker_picker_visibleItemCount, VISIBLE_ITEM_COUNT_DEFAULT);
        a.recycle();
    }

    /**
     * Receives the formatted text and the Date on each year, month or day selection.
     */
    public interface Listener{
        public void onDateChanged(String displayedDate, Date date);
    }


    public void selectDate(Calendar selectDate) {
        if (selectDate == null) {
            return;
        }

    }

}
