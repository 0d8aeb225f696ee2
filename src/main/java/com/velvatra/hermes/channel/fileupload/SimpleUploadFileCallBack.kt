/*
 * Wraps an optional UploadFileCallBack, forwarding results, progress and errors to it unchanged,
 * and also reports each error as an event named from fileType. If callback is null, everything
 * except that error report is dropped.
 */
package com.velvatra.hermes.channel.fileupload

import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.logger.HLogUtil

class SimpleUploadFileCallBack : UploadFileCallBack {
    // 1 = image, 2 = video, 3 = audio, anything else is logged as a file
    var fileType = 0

    var callback: UploadFileCallBack? = null

    override fun onResult(result: UploadResult?) {
        callback?.onResult(result)
    }

    override fun onError(e: Throwable) {
        val type = when (fileType) {
            1 -> {
                "image"
            }
            3 -> {
                "audio"
            }
            2 -> {
                "video"
            }
            else -> {
                "file"
            }
        }
        // For fileType 2 the event is upload_video_error; a missing exception message is reported
        // as the text "null".
        HLogUtil.reportEvent(
            "SimpleUploadFileCallBack",
            "upload_${type}_error",
            "${type}上传失败",
            e.message.toString()
        )
        callback?.onError(e)
    }

    override fun progress(key: String?, percent: Double) {
        callback?.progress(key, percent)
    }
}
