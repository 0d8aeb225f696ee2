/*
 * Starts file uploads through YppUploadManager and tracks each one under a generated task id.
 * Callers get progress, success, error or cancel callbacks through that id, and can cancel one
 * upload or all of them. upload subscribes to the upload stream chosen by type, then stores the
 * subscription and the callback under the id while holding the lock. removeTask drops both entries
 * when an upload finishes, fails or is cancelled.
 */
package com.velvatra.webcs.upload

import android.os.SystemClock
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * 文件上传管理器
 */
class UploadManager {

    private val logTag = "UploadManager"

    companion object {
        const val TYPE_IMAGE = 1             //图片
        const val TYPE_VOICE = 2             //语音
        const val TYPE_FILE = 3              //文件
    }

    /**
     * Callbacks keyed by task id, kept so a cancel can still reach onCancel; the entry is dropped
     * on success, error or cancel.
     */
    private val callbacks = mutableMapOf<String, UploadCallback?>()

    /**
     * Each task's own subscription, so one task can be taken out of the composite without touching
     * the others.
     */
    private val disposables = mutableMapOf<String, Disposable>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Guards both maps and the composite together, because removeTask may run on whatever thread
     * the upload stream emits on.
     */
    private val lock = Any()


    /**
     * 文件上传
     */
    fun upload(uploadFile: File, type: Int, callback: UploadCallback?): String {
        // Path, length and elapsed time are hashed together, so uploading the same file twice
        // gives two different ids.
        val taskId = computeFileKey(uploadFile)
        // Any type other than the three constants throws before anything is subscribed or
        // registered.
        val uploadFlowable = when (type) {
            TYPE_IMAGE -> YppUploadManager.uploadFilePath("bxKefu", uploadFile.absolutePath)
            TYPE_VOICE -> YppUploadManager.uploadFileWithType3Default("bxKefu", uploadFile.absolutePath)
            TYPE_FILE -> YppUploadManager.uploadFileWithType3Default("bxKefu", uploadFile.absolutePath)
            else -> throw Throwable("暂不支持的消息类型")
        }

        val disposable = uploadFlowable.subscribe({
            if (it.isSuccess) {
                removeTask(taskId)
                val url = it.url.takeUnless { it.isNullOrEmpty() } ?: run {
                    LogUtil.e(logTag, "upload finish but url null")
                    ""
                }
                callback?.onUploadSuccess(taskId, url)
            } else {
                // A result that is not yet successful counts as progress; percent is a fraction,
                // so 0.42 is reported as 42.
                callback?.onProgress(taskId, (it.percent * 100).toInt())
            }

        }, {
            // The task is removed before the error callback runs, so the callback sees it as
            // already gone.
            removeTask(taskId)
            callback?.onUploadError(taskId, it)
        })

        synchronized(lock) {
            disposables[taskId] = disposable
            callbacks[taskId] = callback
            compositeDisposable.add(disposable)
        }
        return taskId
    }

    /**
     * 取消任务
     */
    fun cancelTask(taskId: String): Boolean {
        // Returns true even for an unknown id; onCancel fires only if a non-null callback was
        // registered for that id.
        removeTask(taskId, true)
        return true
    }

    fun clearAll() {
        synchronized(lock) {
            // Disposes every subscription at once without calling onCancel on any callback.
            compositeDisposable.clear()
            disposables.clear()
            callbacks.clear()
        }
    }

    private fun computeFileKey(file: File): String {
        return MD5Util.getMD5(file.absolutePath + file.length() + SystemClock.elapsedRealtime())
    }

    private fun removeTask(taskId: String, cancel: Boolean = false) {
        synchronized(lock) {
            disposables[taskId]?.apply {
                // CompositeDisposable.remove also disposes the subscription, and this is how a
                // cancel stops the upload.
                compositeDisposable.remove(this)
                disposables.remove(taskId)
            }

            callbacks[taskId]?.apply {
                if (cancel) this.onCancel(taskId)
                callbacks.remove(taskId)
            }
        }
    }
}
