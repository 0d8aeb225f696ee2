/*
 * Downloads missing audio attachments into a cache subdirectory and uploads image, video or audio
 * files, reporting results to observers or a callback. For downloads, downloadAudioAttachment asks
 * getAudioAttachment whether a fetch is needed, marks the message transferring and enqueues a
 * task. The task's callbacks set the final status and path, then tell every registered observer.
 * For uploads, uploadFromPath checks that the file exists before calling uploadFile; uploadFile
 * and uploadFromUri each pick an upload stream by numeric type inside a new coroutine scope.
 * createUploadCallback turns the subscriber's events into UploadFileCallBack calls and error
 * reports tagged by kind.
 */
package com.velvatra.hermes.channel.fileupload

import android.net.Uri
import android.text.TextUtils
import com.elralix.net.exception.ApiException
import com.velvatra.downloadservice.DownloadService
import com.velvatra.downloadservice.Task
import com.velvatra.environment.EnvironmentService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.AttachStatusEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import io.reactivex.Flowable
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object AttachManager {

    /**
     * The lazy delegate creates the list only on the first getObservers call. CopyOnWriteArrayList
     * lets notifyObservers iterate a snapshot while other code adds or removes observers, without
     * a ConcurrentModificationException.
     */
    private val observers = lazy { CopyOnWriteArrayList<IMObserver<IMessage>>() }

    /**
     * Read once, when the object is first initialised, so EnvironmentService must already hold a
     * context by then.
     */
    val cacheDirPath: String = EnvironmentService.getInstance().context.cacheDir.path

    /**
     * Save directory for every download task below, so downloaded audio ends up under
     * cacheDir/imAudio.
     */
    val audioDirPath = cacheDirPath + "/imAudio"

    // Returns the audio attachment of msg only while its local file is still missing
    fun getAudioAttachment(msg: IMessage): AudioAttachment? {
        if (msg.msgType != MsgTypeEnum.audio) {
            return null
        }
        val attachment = msg.attachment
        if (attachment !is AudioAttachment) {
            return null
        }
        val audioAttachment = attachment as AudioAttachment
        // A null or empty local path counts as missing, so the attachment is returned and a
        // download is triggered.
        if (TextUtils.isEmpty(audioAttachment.hmpath)) {
            return audioAttachment
        }
        val file = File(audioAttachment.hmpath)
        // Only an existing regular file counts as present; a deleted file or a directory at that
        // path still returns the attachment.
        if (file.exists() && file.isFile) {
            return null
        }
        return audioAttachment
    }

    /**
     * Does nothing when getAudioAttachment returns null, because the message is not audio or its
     * file is already on disk. Otherwise the status moves to transferring and ends as fail or
     * transferred.
     */
    fun downloadAudioAttachment(msg: IMessage) {
        val attachment = getAudioAttachment(msg)
        if (attachment != null) {
            // A null url becomes an empty string, so one check covers both cases; such messages
            // are logged and keep their status.
            val url: String = attachment.hmurl ?: ""
            if (TextUtils.isEmpty(url)) {
                HLogUtil.error(
                    "AttachManager",
                    "url is empty msgId=" + msg.uuid + " fromAccId=" + msg.fromAccount
                )
                return
            }
            // Observers are not told about this change; they are notified only on fail or
            // transferred.
            msg.attachStatus = AttachStatusEnum.transferring
            DownloadService.getInstance().enqueue(object : Task() {

                override fun getSaveDir(): String {
                    return audioDirPath
                }


                override fun getPriority(): Task.TaskPriority {
                    return Task.TaskPriority.NORMAL
                }

                override fun getUrl(): String {
                    return url
                }

                // hmpath is left unchanged, so a later call still sees the file as missing and
                // downloads it again.
                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    HLogUtil.error(
                        "AttachManager",
                        "download error msgId=" + msg.uuid + " exception=" + e?.message
                    )
                    msg.attachStatus = AttachStatusEnum.fail
                    notifyObservers(msg)
                }


                // The returned path is stored on the attachment, so later getAudioAttachment calls
                // return null once it names an existing file. A null path leaves the attachment
                // counted as missing.
                override fun onSuccess(path: String?) {
                    super.onSuccess(path)
                    attachment.hmpath = path
                    msg.attachStatus = AttachStatusEnum.transferred
                    msg.attachment = attachment
                    notifyObservers(msg)
                }


            })
        }
    }

    /**
     * The ?. skips null entries, and each observer receives the same msg instance.
     */
    fun notifyObservers(msg: IMessage) {
        getObservers().forEach { it?.onEvent(msg) }
    }

    /**
     * A missing file is reported to the callback at once and no coroutine starts. An existing file
     * goes to uploadFile with the same type and callback.
     */
    fun uploadFromPath(filePath: String, fileType: Int, callback: UploadFileCallBack?) {
        val file = File(filePath)
        if (!file.exists()) {
            callback?.onError(ApiException("10006", "文件不存在"))
            return
        }
        uploadFile(file, fileType, callback)
    }

    /**
     * Returns immediately; results reach the callback only through the subscriber. For an
     * unsupported type the error is only logged and the callback gets nothing.
     */
    fun uploadFromUri(fileUri: Uri, fileType: Int, callback: UploadFileCallBack?) {
        CoroutinePool.newScope().launch {
            val desKey: String
            val upload: Flowable<UploadResult>
            // 1: image, 2: video, 3: audio
            when (fileType) {
                1 -> {
                    upload = YppUploadManager.uploadSingleUri("bxIm", fileUri)
                    // desKey becomes the tag in createUploadCallback; for example, type 2 gives
                    // the event name upload_video_error.
                    desKey = "image"
                }
                2 -> {
                    upload = YppUploadManager.uploadUriByType("bxIm", fileUri)
                    desKey = "video"
                }
                3 -> {
                    upload = YppUploadManager.uploadUriWithType3(
                        "bxIm",
                        fileUri
                    )
                    desKey = "audio"
                }
                else -> {
                    HLogUtil.error("AttachManager", "暂不支持该类型type=$fileType")
                    return@launch
                }
            }
            val subscriber = createUploadCallback(callback, desKey)
            // Subscribing starts the upload, and its events flow through the adapter built just
            // above.
            upload.subscribeWith(subscriber)
        }
    }

    /**
     * Uses the same type mapping as uploadFromUri, but passes the absolute path to a path-based
     * upload method for each type.
     */
    fun uploadFile(file: File, fileType: Int, callback: UploadFileCallBack?) {
        CoroutinePool.newScope().launch {
            val desKey: String
            val upload: Flowable<UploadResult>
            // 1: image, 2: video, 3: audio
            when (fileType) {
                1 -> {
                    upload = YppUploadManager.uploadFilePath(
                        "bxIm",
                        file.absolutePath
                    )
                    desKey = "image"
                }
                2 -> {
                    upload = YppUploadManager.uploadFileWithChannelDefault(
                        "bxIm",
                        file.absolutePath
                    )
                    desKey = "video"
                }
                3 -> {
                    upload = YppUploadManager.uploadFileWithType3Default(
                        "bxIm",
                        file.absolutePath
                    )
                    desKey = "audio"
                }
                else -> {
                    HLogUtil.error("AttachManager", "暂不支持该类型type=$fileType")
                    return@launch
                }
            }
            val subscriber = createUploadCallback(callback, desKey)
            upload.subscribeWith(subscriber)
        }
    }

    /**
     * Both failure paths first call callback.onError and then report an event named "upload_" +
     * tag + "_error".
     */
    private fun createUploadCallback(
        callback: UploadFileCallBack?,
        tag: String
    ): UploadResultSubscriber {
        return object : UploadResultSubscriber() {
            override fun onSingleFileUploadFailure(result: UploadResult?) {
                // If result is null, string concatenation writes "null" for both the code and the
                // message.
                val msg = ("上传失败 error code=" + result?.failureCode
                        + " msg=" + result?.failureMessage)
                callback?.onError(Exception(msg))
                HLogUtil.reportEvent(
                    "AttachManager",
                    "upload_" + tag + "_error",
                    tag + "上传失败", msg
                )
            }

            override fun onError(t: Throwable?) {
                // A null throwable is replaced, so the callback always gets a non-null error; a
                // null message is reported as an empty string.
                val error = t ?: Exception("unknown reason")
                callback?.onError(error)
                HLogUtil.reportEvent(
                    "AttachManager",
                    "upload_" + tag + "_error",
                    tag + "上传失败", error.message ?: ""
                )
            }

            override fun onProgress(result: UploadResult?) {
                super.onProgress(result)
                // Progress with a null result is dropped; otherwise fileKey and percent are passed
                // on.
                if (result != null) {
                    callback?.progress(result.fileKey, result.percent)
                }
            }

            override fun onSingleFileUploadSuccess(result: UploadResult?) {
                // Passes the result through unchanged, even when it is null.
                callback?.onResult(result)
            }
        }
    }

    /**
     * Observers register by adding to the list this returns.
     */
    fun getObservers(): CopyOnWriteArrayList<IMObserver<IMessage>> {
        return observers.value
    }

}
