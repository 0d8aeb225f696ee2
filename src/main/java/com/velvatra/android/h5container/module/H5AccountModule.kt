/*
 * Declares what a host app provides for account actions requested by web pages: paired create and
 * destroy hooks, the account list as JSON, and login, authorize and logout, each reporting its
 * result through a JSON callback.
 */
package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.H5BridgeContext

interface H5AccountModule {

    fun onCreate()

    fun onDestroy()

    fun getAccountList(): JSONArray

    fun login(
            context: H5BridgeContext,
            platform: String,
            output: (JSONObject) -> Unit
    )

    fun authorize(
            context: H5BridgeContext,
            platform: String,
            output: (JSONObject) -> Unit
    )

    /**
     * Unlike login and authorize, logout takes no bridge context, only the platform key and the
     * callback.
     */
    fun logout(
            platform: String,
            output: (JSONObject) -> Unit
    )
}
