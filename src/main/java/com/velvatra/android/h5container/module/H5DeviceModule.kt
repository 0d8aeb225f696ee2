package com.velvatra.android.h5container.module

interface H5DeviceModule {

    /**
     * The callback gets success, longitude, latitude, country, province, city, district and the
     * full address.
     */
    fun getDeviceInfo(callback: (Boolean, String, String, String, String, String, String, String) -> Unit)

    fun getNetworkType(): String

    /**
     * The location asked by the page's device_getGeo; it is the same lookup as getDeviceInfo.
     */
    fun getLocation(callback: (Boolean, String, String, String, String, String, String, String) -> Unit) =
        getDeviceInfo(callback)

    fun getNetworkStatus(): String = getNetworkType()
}
