/*
 * Accepts H5 download requests and does nothing with them; no file is fetched or written.
 */
package com.ixrovio.h5container.module

import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.module.H5DownloadModule

/**
 * desc   : 文件下载
 */
class XxqH5DownloadModule : H5DownloadModule {

    override fun downloadFile(h5Context: H5Context, url: String, fileName: String) {
    }

}
