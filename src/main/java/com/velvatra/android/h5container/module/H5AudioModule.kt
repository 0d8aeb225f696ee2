/*
 * Native audio recording for pages: the record status comes back as an integer code, and a
 * recording started with a maxTime limit answers through a callback.
 */
package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.web.H5BridgeContext

interface H5AudioModule {

    fun onCreate()

    fun onDestroy()

    fun getRecordStatus(context: H5BridgeContext): Int

    /**
     * The callback carries a JSON string and the name of the callback function to receive it.
     */
    fun startRecord(
            context: H5BridgeContext,
            maxTime: Int,
            callback: (callbackObjJson: String, callbackFuncName: String) -> Unit
    )
}
