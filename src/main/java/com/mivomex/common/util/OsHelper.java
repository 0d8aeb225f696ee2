package com.mivomex.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.velvatra.environment.EnvironmentService;

/**
 * System restrictions on the app.
 */
public class OsHelper {

    /**
     * Whether the user or system has restricted the app's background work.
     */
    public static boolean hasBackgroundLimit() {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        Context context = EnvironmentService.getInstance().getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isBackgroundRestricted();
    }
}
