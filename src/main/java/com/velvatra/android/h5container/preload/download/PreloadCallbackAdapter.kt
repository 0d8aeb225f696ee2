package com.velvatra.android.h5container.preload.download

import com.velvatra.android.h5container.preload.data.OfflineItem

/**
 * A PreloadCallback that does nothing unless overridden; onSuccess hands the package to
 * onOfflineSuccess.
 */
open class PreloadCallbackAdapter : PreloadCallback {

    override fun onProgress(progress: Int, isMain: Boolean) {
    }

    override fun onSuccess(config: OfflineItem) {
        onOfflineSuccess(config)
    }

    open fun onOfflineSuccess(config: OfflineItem) {
    }

    override fun onFail() {
    }
}
