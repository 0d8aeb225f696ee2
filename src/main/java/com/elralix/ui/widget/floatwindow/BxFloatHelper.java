/*
 * Picks the window type for a floating overlay view: the application-overlay type on Android 8.0
 * (API 26) and later, the system-alert type before that.
 */
package com.elralix.ui.widget.floatwindow;

import android.os.Build;
import android.view.WindowManager;

public class BxFloatHelper {

    public static int getWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }
}
