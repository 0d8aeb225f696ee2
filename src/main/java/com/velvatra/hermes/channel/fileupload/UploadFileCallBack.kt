/*
 * Listener for one upload: a nullable result, a failure, and progress as a percentage for a key.
 */
package com.velvatra.hermes.channel.fileupload

import com.velvatra.fileupload.repository.model.UploadResult

interface UploadFileCallBack {
    fun onResult(result: UploadResult?)
    fun onError(e: Throwable)
    fun progress(key: String?, percent: Double)
}
