/*
 * Uploads image and video messages through UploadManager and reports their progress to one
 * MessageObserver as integer events. upload picks a path by message type. An image goes up as a
 * single task. A video with a cover file first uploads the cover and only starts the video file
 * once the cover succeeds. Task callbacks write remoteUrl, coverRemoteUrl or progress onto the
 * message before dispatching, and uploadTaskIds keeps the newest task id per messageId so that
 * cancelAll can reach the tasks. The caller's ResultCallback only learns whether an upload was
 * started, not how it ended.
 */
package com.velvatra.webcs.upload

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import com.velvatra.webcs.common.MessageObserver
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.message.ImageMessage
import com.velvatra.webcs.message.Message
import com.velvatra.webcs.message.VideoMessage
import java.io.File
import java.util.HashMap

class MessageUploader {

    /**
     * Initializers and init blocks run in declaration order, so this block runs before the fields
     * below and the second init block runs after them.
     */
    init {
        AppMethodBeat.i(66531)
    }

    private val TAG = "UploadManager"

    private var observer: MessageObserver? = null

    /**
     * Creates the UploadManager on first access only, or takes one from the dispatcher when it
     * supplies one. Kotlin's default lazy is synchronized, so concurrent first calls share one
     * instance.
     */
    private val uploadManagerLazy: Lazy<UploadManager> = lazy {
        AppMethodBeat.i(66510)
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 13834, 0)
        var uploadManager = (if (patchResult.isSupported) patchResult.result else null) as? UploadManager
        if (uploadManager == null) {
            AppMethodBeat.i(66511)
            uploadManager = UploadManager()
            AppMethodBeat.o(66511)
        }
        AppMethodBeat.o(66510)
        uploadManager
    }

    /**
     * Every access asks the dispatcher first, so a supported dispatch can return a manager other
     * than the lazy one.
     */
    private val uploadManager: UploadManager
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 13837, 0)
            if (patchResult.isSupported) {
                return patchResult.result as UploadManager
            }
            AppMethodBeat.i(66521)
            val manager = uploadManagerLazy.value
            AppMethodBeat.o(66521)
            return manager
        }

    /**
     * Maps messageId to the newest task id for that message. A later upload for the same message
     * overwrites the earlier entry; for example, the video task replaces its cover task.
     */
    private val uploadTaskIds = HashMap<String?, String?>()

    init {
        AppMethodBeat.o(66531)
    }

    /**
     * Returns once an upload has been queued or rejected. The callback gets onSuccess when a task
     * was started, and onFailure when the file is missing or the type is unsupported. Progress and
     * outcome arrive later through dispatchEvent.
     */
    fun upload(message: Message, callback: ResultCallback<Message?>?) {
        // Apart from setObserver, each method here first asks PatchDispatcher and skips its own
        // body when the call is reported as supported.
        if (PatchDispatcher.dispatch(arrayOf(message, callback), this, false, 13837, 1).isSupported) {
            return
        }
        AppMethodBeat.i(66522)
        when (message) {
            is VideoMessage -> uploadVideo(message, callback)
            is ImageMessage -> uploadImage(message, callback)
            else -> {
                // Any message type other than video or image is rejected here, and uploadTaskIds
                // is left untouched.
                callback?.onFailure(Throwable("暂不支持的消息类型"))
                LogUtil.e(TAG, "Upload:暂不支持的消息类型, ${message.javaClass.name}")
            }
        }
        AppMethodBeat.o(66522)
    }

    private fun uploadImage(message: ImageMessage, callback: ResultCallback<Message?>?) {
        if (PatchDispatcher.dispatch(arrayOf(message, callback), this, false, 13837, 3).isSupported) {
            return
        }
        AppMethodBeat.i(66524)
        // A null, empty or non-file path fails at once, so no task id is stored and no events are
        // sent.
        if (!isFileValid(message.localPath)) {
            callback?.onFailure(Throwable("文件不存在"))
            AppMethodBeat.o(66524)
            return
        }
        // upload type 1 is used for images, 2 for videos
        val taskId = uploadManager.upload(File(message.localPath), 1, object : UploadCallback {
            // Stores the remote URL and forces progress to 100 before sending event 5, so the
            // observer sees a finished message even if the last progress report was lower.
            override fun onUploadSuccess(taskId: String, remoteUrl: String) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, remoteUrl), this, false, 13833, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(66506)
                message.remoteUrl = remoteUrl
                message.progress = 100
                dispatchEvent(5, message)

                AppMethodBeat.o(66506)
            }

            override fun onProgress(taskId: String, percent: Int) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, percent), this, false, 13833, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(66507)
                message.progress = percent
                dispatchEvent(3, message)
                AppMethodBeat.o(66507)
            }

            // The message keeps its last progress value, and the throwable is not passed on; only
            // event 6 marks the failure.
            override fun onUploadError(taskId: String, throwable: Throwable?) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, throwable), this, false, 13833, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(66508)
                dispatchEvent(6, message)
                AppMethodBeat.o(66508)
            }

            override fun onCancel(taskId: String) {
                if (PatchDispatcher.dispatch(arrayOf(taskId), this, false, 13833, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(66509)
                dispatchEvent(7, message)
                AppMethodBeat.o(66509)
            }
        })
        // Stored after upload returns, so that cancelAll can reach this task.
        uploadTaskIds[message.messageId] = taskId
        // onSuccess here only means the task was queued. Event 2 is sent after this callback
        // returns.
        callback?.onSuccess(message)
        dispatchEvent(2, message)
        AppMethodBeat.o(66524)
    }

    /**
     * Checks the video file the same way uploadImage checks its file, but no started event 2 is
     * sent on this path.
     */
    private fun uploadVideo(message: VideoMessage, callback: ResultCallback<Message?>?) {
        if (PatchDispatcher.dispatch(arrayOf(message, callback), this, false, 13837, 4).isSupported) {
            return
        }
        AppMethodBeat.i(66525)
        if (!isFileValid(message.localPath)) {
            callback?.onFailure(Throwable("文件不存在"))
            AppMethodBeat.o(66525)
            return
        }
        // A cover that exists as a file is uploaded first, and the video waits for that upload to
        // succeed. Otherwise the video goes up at once and coverRemoteUrl keeps its constructor
        // value.
        if (isFileValid(message.coverPath)) {
            uploadCover(message)
        } else {
            uploadVideoFile(message)
        }
        // Called as soon as the first task is queued, before either the cover or the video has
        // finished.
        callback?.onSuccess(message)
        AppMethodBeat.o(66525)
    }

    /**
     * Also runs from the cover's success callback. For a message with a cover, it therefore runs
     * after uploadVideo has already returned.
     */
    fun uploadVideoFile(message: VideoMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 13837, 5).isSupported) {
            return
        }
        AppMethodBeat.i(66526)
        val taskId = uploadManager.upload(File(message.localPath), 2, object : UploadCallback {
            override fun onUploadSuccess(taskId: String, remoteUrl: String) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, remoteUrl), this, false, 13836, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(66517)
                // Follows the same completion rule as images: remoteUrl is set, progress is forced
                // to 100, then event 5 is sent.
                message.remoteUrl = remoteUrl
                message.progress = 100
                dispatchEvent(5, message)
                AppMethodBeat.o(66517)
            }

            override fun onProgress(taskId: String, percent: Int) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, percent), this, false, 13836, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(66518)
                message.progress = percent
                dispatchEvent(3, message)
                AppMethodBeat.o(66518)
            }

            override fun onUploadError(taskId: String, throwable: Throwable?) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, throwable), this, false, 13836, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(66519)
                dispatchEvent(6, message)
                AppMethodBeat.o(66519)
            }

            override fun onCancel(taskId: String) {
                if (PatchDispatcher.dispatch(arrayOf(taskId), this, false, 13836, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(66520)
                dispatchEvent(7, message)
                AppMethodBeat.o(66520)
            }
        })
        // Replaces the cover task id that uploadCover stored under the same messageId.
        uploadTaskIds[message.messageId] = taskId
        AppMethodBeat.o(66526)
    }

    private fun uploadCover(message: VideoMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 13837, 6).isSupported) {
            return
        }
        AppMethodBeat.i(66527)
        val taskId = uploadManager.upload(File(message.coverPath), 1, object : UploadCallback {
            override fun onUploadSuccess(taskId: String, remoteUrl: String) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, remoteUrl), this, false, 13835, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(66513)
                // Event 4 is sent with coverRemoteUrl already set and before the video task is
                // created.
                message.coverRemoteUrl = remoteUrl
                dispatchEvent(4, message)
                uploadVideoFile(message)
                AppMethodBeat.o(66513)
            }

            // Cover progress is ignored, so message.progress reflects only the video file.
            override fun onProgress(taskId: String, percent: Int) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, percent), this, false, 13835, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(66514)
                AppMethodBeat.o(66514)
            }

            // A failed or canceled cover stops the chain. uploadVideoFile is never called, and the
            // observer gets event 6 or 7 for the message.
            override fun onUploadError(taskId: String, throwable: Throwable?) {
                if (PatchDispatcher.dispatch(arrayOf(taskId, throwable), this, false, 13835, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(66515)
                dispatchEvent(6, message)
                AppMethodBeat.o(66515)
            }

            override fun onCancel(taskId: String) {
                if (PatchDispatcher.dispatch(arrayOf(taskId), this, false, 13835, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(66516)
                dispatchEvent(7, message)
                AppMethodBeat.o(66516)
            }
        })
        uploadTaskIds[message.messageId] = taskId
        AppMethodBeat.o(66527)
    }

    // Event types sent here: 2 started, 3 progress, 4 cover uploaded, 5 uploaded, 6 failed, 7 canceled
    fun dispatchEvent(eventType: Int, message: Message) {
        if (PatchDispatcher.dispatch(arrayOf(eventType, message), this, false, 13837, 8).isSupported) {
            return
        }
        AppMethodBeat.i(66529)
        // With no observer set, events are dropped.
        observer?.onMessage(eventType, message)
        AppMethodBeat.o(66529)
    }


    /**
     * Cancels each recorded task id, then calls clearAll on the manager.
     */
    fun cancelAll() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 13837, 9).isSupported) {
            return
        }
        AppMethodBeat.i(66530)
        for ((_, taskId) in uploadTaskIds.entries) {
            // The !! throws NullPointerException if any stored task id is null, which ends the
            // loop before clearAll runs.
            uploadManager.cancelTask(taskId!!)
        }
        uploadManager.clearAll()
        AppMethodBeat.o(66530)
    }

    /**
     * Returns true only for a non-empty path that names an existing regular file. Null or "" gives
     * false, and so does a directory path, because isFile fails.
     */
    private fun isFileValid(path: String?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 13837, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(66528)
        if (path.isNullOrEmpty()) {
            AppMethodBeat.o(66528)
            return false
        }
        val file = File(path)
        if (file.exists() && file.isFile) {
            AppMethodBeat.o(66528)
            return true
        }
        AppMethodBeat.o(66528)
        return false
    }

    /**
     * Replaces any earlier observer; passing null stops dispatchEvent from delivering. No
     * dispatcher check runs here.
     */
    fun setObserver(observer: MessageObserver?) {
        this.observer = observer
    }
}
