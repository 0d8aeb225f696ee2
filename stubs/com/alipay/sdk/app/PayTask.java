// Stand-in for the Alipay SDK's PayTask: never pays; every pay() answers resultStatus 6001 (cancelled) unless a test sets another status first.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * The answer has the form resultStatus={code};memo={text};result={}. 9000 means paid and 6001
 * means cancelled by the user; here nothing is ever paid, so the answer is 6001.
 */
public class PayTask {
    public static final String STATUS_CANCELLED = "6001";

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** Test-only: the status the next pay() calls answer with; null goes back to 6001. */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Answers at once, on the calling thread; orderInfo and isShowPayLoading are not used. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus;
        if (status == null) {
            return "resultStatus={" + STATUS_CANCELLED + "};memo={payment is not available};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
