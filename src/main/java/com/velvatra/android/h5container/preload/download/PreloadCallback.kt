package com.velvatra.android.h5container.preload.download

import com.velvatra.android.h5container.preload.data.OfflineItem

/**
 * Told about one offline package's download: progress in percent (isMain false while the fallback
 * url is used), the package ready, or the download failed.
 */
interface PreloadCallback {

    fun onProgress(progress: Int, isMain: Boolean)

    fun onSuccess(config: OfflineItem)

    fun onFail()
}
