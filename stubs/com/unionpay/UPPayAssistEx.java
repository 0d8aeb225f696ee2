// Stand-in for the UnionPay SDK: no payment plug-in here, so a started payment never completes (unpaid).
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    /** Last transaction number handed over, for tests. */
    public static volatile String lastTn;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        lastTn = tn;
    }
}
