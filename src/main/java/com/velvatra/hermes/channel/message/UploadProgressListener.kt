/*
 * Receives upload progress per message uuid from MessageCenter.dispatchAttachProgress.
 */
package com.velvatra.hermes.channel.message

interface UploadProgressListener {

    /**
     * 上传进度
     */
    fun onProgress(uuid: String, percent: Double, total: Long)
}
