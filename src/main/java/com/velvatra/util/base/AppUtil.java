/*
 * Reads package, version and device identifiers through the context from EnvironmentService,
 * turning lookup failures into 0, an empty string or false instead of exceptions.
 * getUniqueDeviceId builds on getAndroidId and falls back to a random UUID saved in private
 * preferences, so later calls return the same value until the app data is cleared.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velvatra.environment.EnvironmentService;

import java.util.UUID;

/**
 * Facts about this app and device, read through the application context.
 */
public class AppUtil {

    /**
     * Preference file and key that hold the fallback device id.
     */
    private static final String PREFS = "app_util";
    private static final String KEY_UUID = "unique_device_id";

    private static Context getContext() {
        return EnvironmentService.getInstance().getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getPackageName3() {
        return getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            // Flags 0 requests only basic package info; a missing package becomes null, which the
            // version getters map to defaults.
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        return isPackageInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes an empty string, which getUniqueDeviceId treats as having no id.
        return id == null ? "" : id;
    }

    /**
     * The IMEI of the given SIM slot, or "" when the system does not give it.
     */
    public static String getImei(int slot) {
        try {
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26, so older systems and a missing telephony service give an
            // empty string. A SecurityException from a missing permission is a RuntimeException
            // and is caught below.
            String imei = manager == null || Build.VERSION.SDK_INT < 26 ? null : manager.getImei(slot);
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The Android id, or a random id kept for this installation when there is none.
     */
    public static String getUniqueDeviceId() {
        String androidId = getAndroidId();
        // isEmpty covers both null and the empty string, though getAndroidId never returns null.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UUID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the preferences object returns the new
            // value at once, so repeated calls agree.
            prefs.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }
}
