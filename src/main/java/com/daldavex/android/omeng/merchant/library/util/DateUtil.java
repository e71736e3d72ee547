/*
 * Static helpers that format timestamps and parse date strings with SimpleDateFormat in the
 * default locale, and that split millisecond or second counts into zero-padded clock fields. The
 * formatting overloads all end in formatDate(String, Date), which builds a new formatter on every
 * call, so no formatter object is shared between calls. The elapsed-time helpers first drop whole
 * days (and, in formatMoJinTime, whole hours) and then divide the remainder into fields, so each
 * output covers only part of the input.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date util 时间转换
 */
public class DateUtil {

    /**
     * 按照"yyyy-MM-dd HH:mm"的规则，将时间格式化为字符串
     */
    public static String formatDateYMDHM(long date) {
        return formatDate("yyyy-MM-dd HH:mm", date);
    }

    /**
     * 格式化时间
     *
     * @param pattern       时间格式
     * @param dateTimeStamp 时间戳
     */
    public static String formatDate(String pattern, long dateTimeStamp) {
        return formatDate(pattern, new Date(dateTimeStamp));
    }

    /**
     * 格式化时间
     *
     * @param pattern  时间格式
     * @param dateDate Date对象
     */
    public static String formatDate(String pattern, Date dateDate) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(dateDate);
    }

    /**
     * 转换指定格式输出
     *
     * @param context            Context
     * @param sourceDateTimeText 原时间格式字符串
     * @return 解析失败时返回空字符串
     */
    public static String formatAgoDate(Context context, String sourceDateTimeText) {
        // The result stays empty when parsing fails, because the ParseException is caught and only
        // printed.
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date targetDate = sdf.parse(sourceDateTimeText);
            // The parsed date and the context go to FuzzyDateTimeFormatter.getTimeAgo, and
            // whatever it returns is passed straight back.
            result = FuzzyDateTimeFormatter.getTimeAgo(context, targetDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按照“yyyyMMddHHmmss”格式，将当前时间格式化为字符串
     */
    public static String formatUpdateApkFileNameDate() {
        // The fields run from year down to seconds with no separators, so the text is 14 digits
        // long.
        return formatDate("yyyyMMddHHmmss", new Date(System.currentTimeMillis()));
    }

    /**
     * 格式化猫金日期
     *
     * @param startDateTimeText 开始时间
     * @param endDateTimeText   结束时间
     * @return 开始时间减去结束时间的毫秒数，参数为空或解析失败时返回-1
     */
    public static long formatMoJinDate(String startDateTimeText, String endDateTimeText) {
        if (TextUtils.isEmpty(startDateTimeText) || TextUtils.isEmpty(endDateTimeText)) {
            return -1;
        } else {
            // These zeros are never returned, because any parse failure leaves the method with -1
            // first.
            long startLong = 0, endLong = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                startLong = sdf.parse(startDateTimeText).getTime();
                endLong = sdf.parse(endDateTimeText).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return -1;
            }
            // The difference is positive when the start is later than the end and negative when it
            // is earlier.
            return startLong - endLong;
        }
    }

    /**
     * 输出猫金时间，格式为mm:ss
     */
    public static String formatMoJinTime(long charTime) {
        long minute, second;
        // Whole days (86,400,000 ms) are removed and then whole hours, so only the part inside one
        // hour is left. For example, 3,725,000 ms (1 h 2 min 5 s) becomes 125,000, which gives
        // minute 2 and second 5, or "02:05".
        charTime = charTime - (charTime / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000);
        charTime = charTime - (charTime / (60 * 60 * 1000)) * (60 * 60 * 1000);

        minute = charTime / (60 * 1000);

        second = (charTime - minute * 60 * 1000) / 1000;

        // A "0" is added only below 10. Minutes cannot pass 59 here because whole hours were
        // already removed.
        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * 在线学习时间输出，格式为HH:mm:ss
     *
     * @param timeStamp 秒数
     */
    public static String formatZaiXianXueXiTime(long timeStamp) {
        long hour, minute, second;
        // The input is in seconds. For example, 90,061 s has one whole day removed, leaving 3,661,
        // which splits into 1 h, 1 min, 1 s and gives "01:01:01".
        timeStamp = timeStamp - (timeStamp / (24 * 60 * 60)) * (24 * 60 * 60);
        hour = timeStamp / (60 * 60);

        minute = (timeStamp - hour * 60 * 60) / 60;
        second = (timeStamp - hour * 60 * 60 - minute * 60) / 1;
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * 获取空格之前的时间
     */
    public static String getSplitSpaceDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        } else {
            // The string is split on single spaces and only the part before the first one is kept.
            // For example, "a b" gives "a". Null, empty or space-free input comes back unchanged.
            String[] split = date.split(" ");
            if (split.length > 1) {
                date = split[0];
            }
        }
        return date;
    }

    /**
     * 格式化在线考试时长，格式为mm:ss
     *
     * @param timeStamp 秒数
     */
    public static String formatZaiXianKaoShiShiChang(int timeStamp) {
        int hour, minute;

        // Despite the variable names, the first field is whole minutes and the second is the
        // remaining seconds. For example, 125 gives "02:05", and 6,000 or more seconds gives three
        // minute digits.
        hour = timeStamp / 60;

        minute = timeStamp % 60;

        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }

    /**
     * 格式化在线考试时间，只输出分钟
     *
     * @param timeStamp 秒数
     */
    public static String formatZaiXianKaoShiDetailTime(long timeStamp) {
        long hour, minute, second;

        // Only the minutes inside the current hour are returned. For example, 3,725 s drops one
        // hour, leaving 125, which gives "02".
        timeStamp = timeStamp - (timeStamp / (24 * 60 * 60)) * (24 * 60 * 60);

        hour = timeStamp / (60 * 60);
        timeStamp = timeStamp - hour * 60 * 60;

        minute = timeStamp / 60;

        second = (timeStamp - minute * 60) / 1;

        return (minute < 10 ? "0" + minute : minute) + "";
    }

    /**
     * 两个日期之间相差的月数
     */
    public static int getDangFeiJiaoNaMonth(Date origin, Date jiaoLiu) {
        Calendar Ori = Calendar.getInstance();

        Ori.setTime(origin);
        Calendar Jiao = Calendar.getInstance();

        Jiao.setTime(jiaoLiu);
        Calendar JiaoNext = Calendar.getInstance();
        JiaoNext.setTime(jiaoLiu);
        JiaoNext.add(Calendar.DAY_OF_MONTH, 1);

        // Only the year and month fields are compared, and the day is ignored. For example, month
        // index 10 of one year against month index 1 of the next gives 12 + (1 − 10) = 3. The
        // result is negative when jiaoLiu is earlier.
        return (Jiao.get(Calendar.YEAR) - Ori.get(Calendar.YEAR)) * 12 + (Jiao.get(Calendar.MONTH) - Ori.get(Calendar.MONTH));
    }
}
