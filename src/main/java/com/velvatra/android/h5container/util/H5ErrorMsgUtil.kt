package com.velvatra.android.h5container.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

/**
 * Text for the error view of a page that failed to load, and whether the device is online.
 */
object H5ErrorMsgUtil {

    /**
     * Where the failure happened: the name of the page's screen, empty without one.
     */
    @JvmStatic
    fun getErrorLocation(activity: Activity?): String = activity?.javaClass?.simpleName ?: ""

    /**
     * The page's error message with its code, such as "net::ERR_TIMED_OUT(-8)"; the code alone
     * when there is no message.
     */
    @JvmStatic
    fun getErrorMsg(errorCode: Int, errorMsg: String?): String =
        if (errorMsg.isNullOrEmpty()) "($errorCode)" else "$errorMsg($errorCode)"

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
