/*
 * Declares the two outcomes a patch upgrade reports: sizes and previous version on success, or one
 * error type on failure.
 */
package com.velvatra.android.h5container.preload.download

import com.velvatra.android.h5container.monitor.OfflineErrorType

internal interface DownloadPatchCallBack {

    /**
     * 增量升级包升级成功回调
     */
    fun onPatchSuccess(patchSize: String, fullSize: String, oldVersion: String)

    /**
     * 增量升级包升级失败回调
     */
    fun onPatchError(errorType: OfflineErrorType)

}
