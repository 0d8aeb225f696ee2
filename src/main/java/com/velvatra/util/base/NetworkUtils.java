/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag, a wifi
 * flag, one of the NETWORK_ int codes, or a short name for that code. Each query starts from the
 * private activeInfo lookup. A null context or a missing manager counts as no network, so the
 * queries return false, NETWORK_NONE or "" instead of throwing. The other boolean and name methods
 * are aliases of isConnected, isWifi and getNetworkType. getMacAddress stands apart: it takes its
 * context from EnvironmentService and asks WifiManager.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network state from ConnectivityManager.
 */
public class NetworkUtils {

    /**
     * Values 0 to 6 are what getNetWorkType returns and what getNetworkType switches on, so
     * changing one value changes both mappings.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_UNKNOWN = 2;
    public static final int NETWORK_2G = 3;
    public static final int NETWORK_3G = 4;
    public static final int NETWORK_4G = 5;
    public static final int NETWORK_5G = 6;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both come back as null. Every caller
        // reads that null as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // The check needs both a finished connection and the wifi type, so a wifi network that is
        // still connecting reports false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /**
     * One of the NETWORK_ constants.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // Without a connected active network no type is examined, and getNetworkType later turns
        // this into "".
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected type other than wifi or mobile, such as ConnectivityManager.TYPE_ETHERNET,
        // ends here as NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        // Only the listed 2G subtypes, LTE and NR are matched by name. Every other mobile subtype,
        // including unknown or newer ones, falls to the default and is counted as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_3G;
        }
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile", or "" without a connection.
     */
    public static String getNetworkType(Context context) {
        // Any code outside the listed cases gives the empty string; in practice that code is
        // NETWORK_NONE.
        switch (getNetWorkType(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_5G:
                return "5g";
            case NETWORK_UNKNOWN:
                return "mobile";
            default:
                return "";
        }
    }

    public static String getNetworkTypeName(Context context) {
        return getNetworkType(context);
    }

    public static String getNetWorkTypeName(Context context) {
        return getNetworkType(context);
    }

    /**
     * The wifi MAC address the system reports, or "" when it gives none.
     */
    public static String getMacAddress() {
        // This method takes no context argument. A null context from EnvironmentService, a missing
        // WifiManager, no connection info or no address each give "" rather than null.
        Context context = com.velvatra.environment.EnvironmentService.getInstance().getContext();
        WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
