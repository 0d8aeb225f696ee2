// Stand-in for the Douyin pay SDK: no Douyin app here, so every payment answers resultCode "1" (cancelled) unless a test sets the code.
package com.ss.android.dypay.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class DyPay {

    private static volatile String nextResultCode = "1";

    private final Activity activity;

    public DyPay(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultCode the next payments report. Null restores "1" (cancelled). */
    public static void setResultCodeForTest(String resultCode) {
        nextResultCode = resultCode != null ? resultCode : "1";
    }

    public void pay(Map<String, String> payInfo, IDyPayResultCallback callback, boolean showLoading) {
        if (callback == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        String code = nextResultCode;
        result.put("resultCode", code);
        result.put("errorMsg", "1".equals(code) ? "user cancelled" : "");
        callback.onResult(result);
    }
}
