/*
 * Callbacks for one UploadManager task; every method receives the id of the task it reports on.
 */
package com.velvatra.webcs.upload

interface UploadCallback {
    fun onUploadSuccess(taskId: String, remoteUrl: String)
    fun onProgress(taskId: String, percent: Int)
    fun onUploadError(taskId: String, throwable: Throwable?)
    fun onCancel(taskId: String)
}
