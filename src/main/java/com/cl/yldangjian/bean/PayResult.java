/*
 * Parses a semicolon-separated payment result string made of key={value} segments into three
 * fields, and can pull the out_trade_no value out of the result field.
 */
package com.cl.yldangjian.bean;

import android.text.TextUtils;

public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // An empty or null input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            // The check includes "={" because "resultStatus" also starts with "result"; without
            // it, the status segment would match here too.
            if (resultParam.startsWith("result={")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    private String gatValue(String content, String key) {
        // Takes the text between the first "key={" and the last "}" of the segment, so
        // "memo={abc}" gives "abc". A segment with no closing brace makes substring throw.
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * 获取out_trade_no
     */
    public String getOutTradeNo() {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        String outTradeNoKey = "out_trade_no=\"";
        String[] params = result.split("&");
        if (params.length > 0) {
            for (String s : params) {
                if (s.contains(outTradeNoKey)) {
                    // Returns the text between the key and the last quote in that segment, so
                    // out_trade_no="A1" gives A1. The method returns null when result is empty or
                    // when no segment contains the key.
                    return s.substring(s.indexOf(outTradeNoKey) + outTradeNoKey.length(), s.lastIndexOf("\""));
                }
            }
        }
        return null;
    }
}
