package com.velvatra.android.h5container.ipc

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * The main process's app data (bundleId, versionName, accessToken, deviceId...) as the web process
 * last fetched it.
 */
object H5IPCDataProvider {

    @Volatile
    var h5InfoData: JSONObject? = null
        private set

    fun fetchH5InfoData(params: String?) {
        h5InfoData = try {
            JSON.parseObject(params)
        } catch (e: Exception) {
            null
        }
    }

    fun release() {
        h5InfoData = null
    }
}
