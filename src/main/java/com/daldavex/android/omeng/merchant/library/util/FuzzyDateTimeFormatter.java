/*
 * Turns a date into a relative-time string using fixed units; each count is rounded down by
 * integer division.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;

import com.daldavex.android.omeng.merchant.library.R;

import java.util.Date;

/**
 * 相对时间：刚刚、n分钟前、n小时前、n天前、n个月前、n年前
 */
public class FuzzyDateTimeFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * A month is a fixed 30 days and a year a fixed 365 days.
     */
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    public static String getTimeAgo(Context context, Date date) {
        // A future date gives a negative diff, which falls into the "just now" branch.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return context.getString(R.string.fuzzy_just_now);
        } else if (diff < HOUR) {
            // For 90 minutes the diff reaches the hours branch and shows 1.
            return context.getString(R.string.fuzzy_minutes_ago, diff / MINUTE);
        } else if (diff < DAY) {
            return context.getString(R.string.fuzzy_hours_ago, diff / HOUR);
        } else if (diff < MONTH) {
            return context.getString(R.string.fuzzy_days_ago, diff / DAY);
        } else if (diff < YEAR) {
            // Covers 30 to 364 days; 360 days shows as 12 months, and 365 days or more shows in
            // years.
            return context.getString(R.string.fuzzy_months_ago, diff / MONTH);
        }
        return context.getString(R.string.fuzzy_years_ago, diff / YEAR);
    }
}
