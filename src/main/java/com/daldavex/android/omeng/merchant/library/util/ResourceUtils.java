/*
 * Collects stateless helpers used across the app. They cover number and money formatting, exact
 * decimal addition and subtraction of doubles, soft-keyboard control and dialing. They also check
 * for installed packages, validate phone numbers, amounts and URLs with regexes, group card and ID
 * digits with optional masking, and split a list into fixed-size chunks. The phone and money
 * patterns are compiled once into static fields, while URL checks compile their pattern on every
 * call. The formatting helpers chain: formatBigPriceToSimple scales a value and hands it to
 * formatBigPrice, which passes a pattern to formatDecimal.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daldavex.android.omeng.merchant.library.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资源工具类
 */
public class ResourceUtils {
    /**
     * With matches() this accepts exactly eleven digits: one two-digit prefix from the listed set
     * followed by nine more digits.
     */
    private static final String REGEX_MOBILE = "(13|14|15|18|17){1}\\d{9}";

    private static final Pattern phone = Pattern
            .compile(REGEX_MOBILE);

    /**
     * The first alternative takes a whole number without a leading zero and up to two decimals,
     * such as 12 or 12.5. The second takes 0 with a nonzero fraction, such as 0.5 or 0.05, so 0
     * and 0.00 are rejected.
     */
    private static final String REGEX_MONEY = "^([1-9]{1}\\d*)(\\.([0-9]|([0-9][0-9])))?|([0]{1})(\\.([1-9][0-9]?|([0-9][1-9])))$";
    private static final Pattern money = Pattern
            .compile(REGEX_MONEY);

    /**
     * Requires an http or https scheme, at least one dotted host label, and an optional path made
     * of word characters and the listed symbols.
     */
    private static final String REGEX_URL = "((http|https)://)([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?";


    /**
     * 格式化金额数字
     */
    public static String formatBigPriceToSimple(double money) {
        String result = "";
        // Each band divides by its own lower bound, so values from 10000 up to 100000000 print
        // with a single integer digit. For example 123456 falls in the 十万 band, becomes 1.23456
        // and prints as 1.23十万. Negative values take this first branch unscaled, and the top band
        // has no upper limit.
        if (money < 10000) {
            result = formatBigPrice(money);
        } else if (money >= 10000 && money < 100000) { // 万
            money = money / 10000;
            result = formatBigPrice(money) + "万";
        } else if (money >= 100000 && money < 1000000) {// 十万
            money = money / 100000;
            result = formatBigPrice(money) + "十万";
        } else if (money >= 1000000 && money < 10000000) { // 百万
            money = money / 1000000;
            result = formatBigPrice(money) + "百万";
        } else if (money >= 10000000 && money < 100000000) {// 千万
            money = money / 10000000;
            result = formatBigPrice(money) + "千万";
        } else { // 亿
            money = money / 100000000;
            result = formatBigPrice(money) + "亿";
        }

        return result;
    }

    /**
     * 默认格式化double数字，格式为##0.00，保留两位小数
     */
    public static String formatDecimal(double value) {
        // ##0.00 always shows at least one integer digit and exactly two decimals, so 5 prints as
        // 5.00 and 0.456 as 0.46.
        String pattern = "##0.00";
        return formatDecimal(pattern, value);
    }

    /**
     * 格式化金额数字，格式为###,##0.00
     */
    public static String formatBigPrice(double value) {
        // Integer digits are grouped in threes using the default locale's symbols; with comma and
        // dot, 1234567.891 becomes 1,234,567.89.
        String pattern = "###,##0.00";
        return formatDecimal(pattern, value);
    }

    /**
     * 通过指定格式来格式化数字
     *
     * @param pattern 格式化模式
     */
    public static String formatDecimal(String pattern, double value) {
        // A new DecimalFormat is built on every call; it uses the default locale's symbols and
        // HALF_EVEN rounding.
        DecimalFormat df = new java.text.DecimalFormat(pattern);
        return df.format(value);
    }

    public static double add(double v1, double v2) {
        // Going through Double.toString keeps the shortest decimal form, so add(0.1, 0.2) returns
        // 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }


    public static double sub(double v1, double v2) {
        // Uses the same decimal conversion as add, so sub(1.1, 0.9) returns 0.2 exactly.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }


    /**
     * 隐藏软键盘
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        // Nothing happens without a focused view, because the keyboard is hidden using that view's
        // window token.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInputFromWindow(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            // The token comes from the given view rather than the current focus, so this overload
            // works even when nothing has focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 显示软键盘
     */
    public static void showSoftInputFromWindow(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as implicit, so a later hide with HIDE_NOT_ALWAYS will
        // close the keyboard.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void callPhone(Activity context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        //用intent启动拨打电话
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Resolving the intent first avoids ActivityNotFoundException on devices with no dialer;
        // in that case a toast is shown instead.
        List<ResolveInfo> dialActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (dialActivities != null && dialActivities.size() > 0) {
            context.startActivity(intent);
        } else {
            ToastTools.getInstance().showToast(context, R.string.show_no_dial_tips);
        }
    }


    public static boolean isAlipayInstall(Context context) {
        return checkAppInstall(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isUnipayInstall(Context context) {
        return checkAppInstall(context, "com.unionpay.uppay");
    }

    public static boolean isWechatInstall(Context context) {
        return checkAppInstall(context, "com.tencent.mm");
    }

    public static boolean isQQInstall(Context context) {
        return checkAppInstall(context, "com.tencent.mobileqq");
    }

    /**
     * Scans the full installed-package list for an exact name match; each of the four wrappers
     * above passes one fixed package name.
     */
    public static boolean checkAppInstall(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (PackageInfo packageInfo :
                    packageInfoList) {
                if (TextUtils.equals(packageInfo.packageName, pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isUrl(String url) {
        return matcher(url, REGEX_URL);
    }


    private static boolean matcher(String content, String regex) {
        // Null or empty content is rejected before compiling; the pattern is compiled again on
        // each call and must match the whole string.
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(content);
            return m.matches();
        }
    }

    /**
     * 验证手机号是否合法
     */
    public static boolean isMobilePhone(CharSequence mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }

        // matches() requires the whole input to fit, so 13812345678 passes, while a twelfth digit
        // or a leading country code fails.
        return phone.matcher(mobile).matches();
    }

    /**
     * 对手机号进行格式化
     *
     * @return 136****1234
     */
    public static String formatPhoneNum(String phoneNum) {
        String newFormatNum = phoneNum;
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
            // Characters at indices 3 to 6 are masked, so 13612341234 becomes 136****1234; longer
            // strings keep everything from index 7 onward.
            newFormatNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
        }
        return newFormatNum;
    }

    public static boolean checkCityIsMunicipalityDirectlyUnder(String city) {
        boolean result = false;

        if (TextUtils.isEmpty(city))
            return result;

        // Matching is by substring, so a name with or without a 市 suffix counts either way.
        if (city.contains("北京") || city.contains("上海") || city.contains("天津") || city.contains("重庆"))
            result = true;

        return result;
    }


    /**
     * 验证金额是否合法
     */
    public static boolean isValidateMoney(CharSequence money) {
        // An empty string simply fails the pattern, because at least one digit is required.
        return ResourceUtils.money.matcher(money).matches();
    }


    public static String formatPhoneWithSpacing(String phoneNum) {
        String newFormatNum = "";
        if (isMobilePhone(phoneNum)) {
            // Only strings that pass isMobilePhone, which are exactly eleven digits, are split
            // 3-4-4, as in 138 1234 5678; anything else is returned unchanged.
            newFormatNum = phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, phoneNum.length());
        } else {
            newFormatNum = phoneNum;
        }
        return newFormatNum;
    }


    /**
     * 将一个list按每组n个元素拆分，余下的元素单独成组
     */
    public static <T> List<List<T>> subList(List<T> source, int n) {
        List<List<T>> result = new ArrayList<List<T>>();
        if (source == null || n <= 0)
            return result;
        int size = source.size();
        if (size <= n) {
            // When the list fits in one group, the source list itself is the only element, not a
            // copy.
            result.add(source);
            return result;
        }
        // For 10 elements and n = 3 this gives 3 full groups and a remainder of 1, producing
        // groups of indices 0-2, 3-5, 6-8 and 9.
        int number = size / n;  //完整分组数
        int remainder = size % n;  //计算余数
        for (int i = 0; i < number; i++) {
            int start = i * n;
            // subList returns views backed by source, so a change to either one shows in the
            // other.
            result.add(source.subList(start, start + n));
        }
        if (remainder > 0) {
            result.add(source.subList(size - remainder, size));
        }
        return result;
    }

    /**
     * 获取友盟渠道配置信息
     */
    public static String getUmengChannelMetaData(Context context) {
        String channel;
        try {
            // Reads this application's manifest meta-data, and a NameNotFoundException falls back
            // to a fixed channel name. If the key is absent, String.valueOf turns the null into
            // the text "null".
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
            LogUtil.i("sj", "UmengChannel:" + channel);
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "Umeng";
        }
    }

    public static String buildTransaction(final String prefix) {
        // Appends the current millisecond time to the prefix, so two calls with the same prefix in
        // the same millisecond return the same string.
        return (prefix == null) ? String.valueOf(System.currentTimeMillis())
                : prefix + System.currentTimeMillis();
    }


    public static String formatBankCardId(String strContent, String format) {
        // Existing separators are stripped first, so regrouping already-formatted text gives the
        // same result. The digits are then cut into groups of four, and everything from index 16
        // onward becomes the last group. For example 6222021234567890123 with a space becomes 6222
        // 0212 3456 7890 123.
        String result = strContent.replace(format, "");
        String returnResult = "";
        if (result.length() >= 4) {
            returnResult = result.substring(0, 4);
        } else {
            // With fewer than four characters there is nothing to group, so the stripped text is
            // returned trimmed.
            return result.trim();
        }
        if (result.length() >= 8) {
            returnResult = returnResult + format + result.substring(4, 8);
        } else if (result.length() > 4) {
            returnResult = returnResult + format + result.substring(4);
        }
        if (result.length() >= 12) {
            returnResult = returnResult + format + result.substring(8, 12);
        } else if (result.length() > 8) {
            returnResult = returnResult + format + result.substring(8);
        }
        if (result.length() >= 16) {
            returnResult = returnResult + format + result.substring(12, 16);
        } else if (result.length() > 12) {
            returnResult = returnResult + format + result.substring(12);
        }
        if (result.length() >= 20) {
            returnResult = returnResult + format + result.substring(16);
        } else if (result.length() > 16) {
            returnResult = returnResult + format + result.substring(16);
        }
        return returnResult;
    }


    public static String formatBankCardId(String strContent, String format, String symbol) {
        String result = strContent.replace(format, "");
        String returnResult = "";
        if (result.length() >= 4) {
            returnResult = result.substring(0, 4);
        } else {
            return result.trim();
        }
        if (result.length() >= 8) {
            returnResult = returnResult + format + result.substring(4, 8);
        } else if (result.length() > 4) {
            returnResult = returnResult + format + result.substring(4);
        }
        if (result.length() >= 12) {
            returnResult = returnResult + format + result.substring(8, 12);
        } else if (result.length() > 8) {
            returnResult = returnResult + format + result.substring(8);
        }
        if (result.length() >= 16) {
            returnResult = returnResult + format + result.substring(12, 16);
        } else if (result.length() > 12) {
            returnResult = returnResult + format + result.substring(12);
        }
        if (result.length() >= 20) {
            returnResult = returnResult + format + result.substring(16);
        } else if (result.length() > 16) {
            returnResult = returnResult + format + result.substring(16);
        }
        // 除最后一组外，数字都替换为掩码符号
        int index = returnResult.lastIndexOf(format);
        // Exactly four characters form a single group with no separator, so nothing is masked.
        if (index < 0) {
            return returnResult;
        }
        String front = returnResult.substring(0, index);
        String behind = returnResult.substring(index, returnResult.length());
        // Only digits before the last separator are replaced; 6222 0212 3456 7890 with * becomes
        // **** **** **** 7890.
        front = front.replaceAll("\\d", symbol);
        returnResult = TextUtils.concat(front, behind).toString();
        return returnResult;
    }

    /**
     * 格式化身份证号
     */
    public static String formatCertNumber(String strContent, String format) {
        // Uses the same grouping as formatBankCardId but carries it to seven groups, so an
        // 18-character ID splits 4-4-4-4-2.
        String result = strContent.replace(format, "");
        String returnResult = "";
        if (result.length() >= 4) {
            returnResult = result.substring(0, 4);
        } else {
            return result.trim();
        }
        if (result.length() >= 8) {
            returnResult = returnResult + format + result.substring(4, 8);
        } else if (result.length() > 4) {
            returnResult = returnResult + format + result.substring(4);
        }
        if (result.length() >= 12) {
            returnResult = returnResult + format + result.substring(8, 12);
        } else if (result.length() > 8) {
            returnResult = returnResult + format + result.substring(8);
        }
        if (result.length() >= 16) {
            returnResult = returnResult + format + result.substring(12, 16);
        } else if (result.length() > 12) {
            returnResult = returnResult + format + result.substring(12);
        }
        if (result.length() >= 20) {
            returnResult = returnResult + format + result.substring(16, 20);
        } else if (result.length() > 16) {
            returnResult = returnResult + format + result.substring(16);
        }
        if (result.length() >= 24) {
            returnResult = returnResult + format + result.substring(20, 24);
        } else if (result.length() > 20) {
            returnResult = returnResult + format + result.substring(20);
        }
        if (result.length() >= 28) {
            returnResult = returnResult + format + result.substring(24);
        } else if (result.length() > 24) {
            returnResult = returnResult + format + result.substring(24);
        }
        return returnResult;
    }


    public static String formatCityName(String cityName) {
        String result = cityName;
        if (!TextUtils.isEmpty(result)) {
            // Removes every occurrence of 市, not only a trailing one.
            result = result.replace("市", "");
        }
        return result;
    }


    public static String formatProvinceName(String strProvinceName) {
        String result = strProvinceName;
        if (!TextUtils.isEmpty(result)) {
            result = result.replace("省", "");
        }
        return result;
    }


    /**
     * 打开应用设置界面
     */
    public static void openApplicationSettings(Activity activity,String packageName) {
        activity.startActivity(openApplicationSettings(packageName));
    }

    private static Intent openApplicationSettings(String packageName) {
        // Opens the system details page for the given package.
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.parse("package:" + packageName));
        return localIntent;
    }


    /**
     * 解析HTML内容
     */
    public static Spanned fromHtml(String string) {
        // From API 24 the two-argument overload is used with the legacy mode; earlier versions
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(string);

    }
}
