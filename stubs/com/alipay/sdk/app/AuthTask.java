// Stand-in for the Alipay SDK's AuthTask: authorises nothing; every auth() answers resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * The answer has the same form as PayTask's: resultStatus={6001};memo={...};result={}.
 */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Answers at once, on the calling thread; authInfo and isShowLoading are not used. */
    public String auth(String authInfo, boolean isShowLoading) {
        return "resultStatus={" + PayTask.STATUS_CANCELLED + "};memo={authorisation is not available};result={}";
    }
}
