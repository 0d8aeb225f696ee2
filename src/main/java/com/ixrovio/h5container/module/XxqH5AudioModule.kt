/*
 * Answers H5 audio calls without recording. The record status is always 1, startRecord at once
 * calls back with two empty strings, and the lifecycle hooks do nothing.
 */
package com.ixrovio.h5container.module

import com.velvatra.android.h5container.module.H5AudioModule
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * desc   : 获取录音状态
 */
class XxqH5AudioModule : H5AudioModule {
    override fun onCreate() {

    }

    override fun onDestroy() {

    }

    override fun getRecordStatus(context: H5BridgeContext): Int {
        return 1
    }

    override fun startRecord(context: H5BridgeContext, maxTime: Int, callback: (String, String) -> Unit) {
        callback("", "")
    }
}
