package com.velvatra.android.h5container.plugin.video

import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * video_play: opens the video at params.url in the system player.
 */
class VideoPlugin : H5SimplePlugin() {

    companion object {
        const val ACTION_PLAY = "video_play"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        if (h5Event.action != ACTION_PLAY) {
            return
        }
        val url = h5Event.params?.getString("url")
        val activity = bridgeContext.context
        if (url.isNullOrEmpty() || activity == null) {
            bridgeContext.sendBridgeResult(h5Event, ResponseData(ResponseData.UNDEFINED, "url is empty", JSONObject()))
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "video/*")
            activity.startActivity(intent)
            bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
        } catch (e: Exception) {
            bridgeContext.sendBridgeResult(h5Event, ResponseData(ResponseData.UNDEFINED, e.message, JSONObject()))
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_PLAY)
    }
}
