/*
 * Classifies the active connection into one of the NETWORK_ codes and reads the SIM operator's
 * name. getNetworkType is the single classifier; isWifi only compares its result with
 * NETWORK_WIFI.
 */
package com.bx.soraka.util

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * Network facts for monitor reports.
 */
object NetworkUtil {

    const val NETWORK_NONE = 0
    const val NETWORK_2G = 1
    const val NETWORK_3G = 2
    const val NETWORK_4G = 3
    const val NETWORK_WIFI = 10

    /**
     * One of the NETWORK_ codes; other mobile types give 2G/3G/4G by generation, anything else -1.
     */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        // A missing connectivity service, no active network, or a network that is not connected
        // all count as NETWORK_NONE.
        if (info == null || !info.isConnected) {
            return NETWORK_NONE
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI
        }
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            // A connection that is neither Wi-Fi nor mobile, such as Ethernet, gives -1, which
            // matches none of the constants.
            return -1
        }
        // Only LTE counts as 4G; any mobile subtype not listed, including unknown or newer ones,
        // falls through to NETWORK_3G.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NETWORK_2G
            TelephonyManager.NETWORK_TYPE_LTE -> NETWORK_4G
            else -> NETWORK_3G
        }
    }

    @JvmStatic
    fun isWifi(context: Context): Boolean {
        return getNetworkType(context) == NETWORK_WIFI
    }

    /**
     * The SIM operator's name, or "" when there is none.
     */
    @JvmStatic
    fun getOperatorName(context: Context): String {
        val manager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return manager?.networkOperatorName ?: ""
    }
}
