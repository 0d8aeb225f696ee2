/*
 * Splits a payment result string on semicolons and keeps the text inside the braces of the
 * resultStatus and memo parts. Both stay empty when the input is empty or a part is malformed.
 */
package com.elralix.pay.entity;

import android.text.TextUtils;

/**
 * 解析支付宝 SDK 返回的结果串 resultStatus={...};memo={...};result={...} 中的状态码与描述
 */
public class AliParser {

    private String resultStatus = "";
    private String memo = "";

    public AliParser(String payResult) {
        if (TextUtils.isEmpty(payResult)) {
            return;
        }
        for (String part : payResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        int end = part.lastIndexOf("}");
        // For memo={} the start is 0 and the end is 6, equal to the prefix length, so the value is
        // empty; a missing closing brace gives -1 and also yields empty.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
