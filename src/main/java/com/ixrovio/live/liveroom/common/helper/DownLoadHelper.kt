/*
 * Opens the download page under WEB_BASE_URL with an ACTION_VIEW intent; a null context does
 * nothing.
 */
package com.ixrovio.live.liveroom.common.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixrovio.network.ApiConfig

/**
 * 引导下载：在浏览器中打开应用的下载页
 */
object DownLoadHelper {

    fun toDownload(context: Context?) {
        context ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${ApiConfig.WEB_BASE_URL}/download"))
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
