package com.velvatra.android.h5container.module

/**
 * The app's basic information for pages (user agent, IPC app info, prefetch matching).
 * The second names (getBundleId, getAccessToken, getAppChannel...) read the same values as the
 * first ones.
 */
interface H5AppInfoModule {

    fun getAppId(): String

    fun getAppKey(): String

    fun getAppName(): String

    fun getAppGroup(): String

    fun getPackageName(): String

    fun getToken(): String

    fun getSessionId(): String?

    fun getVersionName(): String

    fun getDeviceId(): String

    fun getNetworkType(): String

    fun getChannel(): String

    fun getDebugTypeString(): String

    fun getBundleId(): String = getPackageName()

    fun getAppPackageName(): String = getPackageName()

    fun getAccessToken(): String = getToken()

    fun getAppVersion(): String = getVersionName()

    fun getAppChannel(): String = getChannel()

    fun getNetType(): String = getNetworkType()

    fun getApiEnvironment(): String = getEnv()

    fun getEnv(): String = ""

    fun getUserId(): String = ""

    fun getProductId(): String = getAppKey()

    fun getScheme(): String = ""

    fun getSupportScheme(): String = ""

    /**
     * The url schemes the app opens itself (as one string), handed to the router instead of the
     * web view.
     */
    fun getSchemes(): String = getSupportScheme()

    fun getOldUA(): String = ""

    /**
     * Appended to the WebView's user agent when not empty.
     */
    fun getExtraUserAgent(): String? = null
}
