/*
 * Reports the network type to H5 pages by mapping the numeric type from NetworkUtils to a label;
 * getDeviceInfo never invokes its callback.
 */
package com.ixrovio.h5container.module

import com.velvatra.android.h5container.module.H5DeviceModule
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils

/**
 * desc   : 获取设备们的信息
 */
class XxqH5DeviceModule : H5DeviceModule {

    override fun getDeviceInfo(callback: (Boolean, String, String, String, String, String, String, String) -> Unit) {
    }

    override fun getNetworkType(): String {
        // Codes 1 and 3 to 5 get their own labels, for example 4 maps to "3G"; 0, 2 and any other
        // value become "UNKNOWN".
        return when (NetworkUtils.getNetWorkType(EnvironmentService.getInstance().context)) {
            0 -> "UNKNOWN"
            1 -> "WIFI"
            2 -> "UNKNOWN"
            3 -> "2G"
            4 -> "3G"
            5 -> "4G"
            else -> "UNKNOWN"
        }
    }

}
