/*
 * Reads app identity through the context from EnvironmentService. getChannel asks the
 * PackageManager for this package's info with GET_META_DATA and returns the CHANNEL value as text.
 * getAppChannel returns the same value.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvatra.environment.EnvironmentService;

/**
 * The app's package name and its distribution channel, read from the "CHANNEL" meta-data of the
 * application ("official" when there is none).
 */
public class AppUtil {

    private static final String DEFAULT_CHANNEL = "official";

    private static Context getContext() {
        return EnvironmentService.getInstance().getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getChannel() {
        try {
            ApplicationInfo info = getContext().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data. A value written as a number
            // comes back as an Integer, which String.valueOf turns into text.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? DEFAULT_CHANNEL : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }

    public static String getAppChannel() {
        return getChannel();
    }
}
