/*
 * Sends chat messages through IMApi and reports delivery results to one listener stored in the
 * object. Most send methods call their own per-call callback with true as soon as the request is
 * subscribed. The server's actual answer goes later to the stored SimpleCallback, as a flag plus a
 * local message id. Voice and image sends first upload the file, write the returned url into the
 * message content, and then send it the same way as text. Push tips report their outcome to the
 * per-call callback instead, and received messages are read from the remote extension only to send
 * a receipt.
 */
package com.ixrovio.im.msg

import android.net.Uri
import com.ixrovio.baseim.sp.IMSpUtil
import com.ixrovio.im.data.api.IMApi
import com.ixrovio.im.msg.msg.IMessageImpl
import com.ixrovio.im.msg.msg.XxqIMessage
import com.ixrovio.im.msg.msg.content.ImageContent
import com.ixrovio.im.msg.msg.content.VoiceContent
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleCallback
import com.mivomex.common.util.CommonUtils
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.imservice.IMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object MessageHelper {
    /**
     * The one listener shared by every send path. Each registration replaces it. While it is null,
     * asynchronous results are dropped.
     */
    private var callback: SimpleCallback<String?>? = null

    /**
     * Passing register as false clears whatever listener is stored, whatever callback is passed
     * in.
     */
    fun setCallback(callback: SimpleCallback<String?>?, register: Boolean) {
        if (register) {
            this.callback = callback
        } else {
            this.callback = null
        }
    }

    // 发送文本消息
    fun sendTextMessage(message: XxqIMessage?, callback: ((Boolean, XxqIMessage) -> Unit)?) {
        message?.let {
            // The subscription sets no scheduler. The per-call callback below fires before the
            // server answers, so its true means the message was handed off, not that it was
            // delivered.
            IMApi.sendMessage(message)
                .subscribe(object : XxqResultSubscriber<String>(null, true, "", true) {
                    override fun onSuccesses(localMsgId: String?) {
                        // On success the id reported is the value the subscriber receives. On
                        // failure it is the message's own localMessageId.
                        this@MessageHelper.callback?.onResult(true, localMsgId)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        this@MessageHelper.callback?.onResult(false, message.localMessageId)
                    }
                })
            callback?.invoke(true, message)
        }
    }


    fun sendEmoticon(message: XxqIMessage?, callback: ((Boolean, XxqIMessage) -> Unit)?) {
        message?.let {
            IMApi.sendCustomMessage(message)
                .subscribe(object : XxqResultSubscriber<String>(null, true, "", true) {
                    override fun onSuccesses(localMsgId: String?) {
                        // Unlike the text path, success reports the message's own localMessageId,
                        // not the value the subscriber receives.
                        this@MessageHelper.callback?.onResult(true, message.localMessageId)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        this@MessageHelper.callback?.onResult(false, message.localMessageId)
                    }
                })
            callback?.invoke(true, message)
        }
    }

    /**
     * 推送提示
     * */
    fun sendMessageForPushTip(message: XxqIMessage?, callback: ((Boolean, XxqIMessage) -> Unit)?) {
        message?.let {
            // This is the only send path whose per-call callback gets the real result. The tip
            // time is recorded only on success.
            IMApi.sendSpecialCustomMessage(message)
                .subscribe(object : XxqResultSubscriber<String>(null, true, "", true) {
                    override fun onSuccesses(localMsgId: String?) {
                        IMSpUtil.getInstance().setSystemNotifyChatTipTime(System.currentTimeMillis())
                        callback?.invoke(true, message)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        callback?.invoke(false, message)
                    }
                })
        }
    }

    /**
     * 发送语音消息
     * @param message 基础消息体
     * @param file 上传的文件
     * @param callback 回调
     */
    fun sendVoiceMessage(
        message: XxqIMessage?,
        file: File,
        callback: ((Boolean, XxqIMessage) -> Unit)?
    ) {
        // The upload runs asynchronously, so the callback below returns true before it finishes.
        // Upload or send failures reach only the shared listener.
        message?.let {
            uploadVoiceAndSend(it, file)
            callback?.invoke(true, message)
        }
    }

    /**
     * Called from the upload path with a null callback, so only the shared listener hears the
     * outcome.
     */
    private fun sendVoiceMessageInner(message: XxqIMessage?, callback: ((Boolean, XxqIMessage) -> Unit)?) {
        message?.let {
            IMApi.sendMessage(message)
                .subscribe(object : XxqResultSubscriber<String>(null, true, "", true) {
                    override fun onSuccesses(localMsgId: String?) {
                        this@MessageHelper.callback?.onResult(true, localMsgId)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        this@MessageHelper.callback?.onResult(false, message.localMessageId)
                    }
                })
            callback?.invoke(true, message)
        }
    }

    private fun uploadVoiceAndSend(message: XxqIMessage, file: File) {
        // 上传
        val uri = Uri.fromFile(file)
        // A null path from the Uri is sent as an empty string. The upload runs on the io scheduler
        // and its results arrive on the main thread.
        YppUploadManager.uploadFileWithType3Default("xxqUser", uri.path ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    // A null result ends quietly and neither callback fires.
                    result?.let {
                        // The message content must be a VoiceContent; otherwise this cast throws.
                        val voiceContent = message.content as VoiceContent
                        voiceContent.url = it.url
                        sendVoiceMessageInner(message, null)
                    }
                }

                override fun onError(t: Throwable) {
                    // Both a stream error and a reported upload failure send false with the local
                    // id to the shared listener.
                    this@MessageHelper.callback?.onResult(false, message.localMessageId)
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    this@MessageHelper.callback?.onResult(false, message.localMessageId)
                }

            })
    }

    /**
     * Passing isRetry as true skips the immediate true callback. Progress callbacks still fire.
     */
    fun sendImageMessage(
        message: XxqIMessage?,
        file: File,
        callback: ((Boolean, XxqIMessage) -> Unit)?,
        isRetry: Boolean
    ) {
        message?.let {
            uploadImageAndSend(it, file, callback, isRetry)
        }
    }

    private fun uploadImageAndSend(
        message: XxqIMessage,
        file: File,
        callback: ((Boolean, XxqIMessage) -> Unit)?,
        isRetry: Boolean
    ) {
        // 上传
        val uri = Uri.fromFile(file)
        YppUploadManager.uploadFilePath("xxqUser", uri.path ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    result?.let {
                        // The message content must be an ImageContent; otherwise this cast throws.
                        val imageContent = message.content as ImageContent
                        imageContent.url = it.url
                        sendImageMessageInner(message, null)
                    }
                }

                override fun onError(t: Throwable) {
                    this@MessageHelper.callback?.onResult(false, message.localMessageId)
                }

                override fun onProgress(result: UploadResult) {
                    super.onProgress(result)
                    // percent is a fraction. For example, 0.456 × 100 truncates to 45 and is shown
                    // as "45%".
                    val progress = (result.percent * 100).toInt()
                    val imageContent = message.content as ImageContent
                    imageContent.imgProgress = "$progress%"
                    // During upload the per-call callback receives false for progress updates, so
                    // false here does not mean failure.
                    callback?.invoke(false, message)
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    this@MessageHelper.callback?.onResult(false, message.localMessageId)
                }

            })
        // 重试时不回调
        if (!isRetry) {
            // Runs right after the upload is subscribed, without waiting for it to finish.
            callback?.invoke(true, message)
        }
    }

    private fun sendImageMessageInner(
        message: XxqIMessage,
        callback: ((Boolean, XxqIMessage) -> Unit)?
    ) {
        // Reached only after a successful upload, with the uploaded url already set on the
        // content.
        IMApi.sendMessage(message)
            .subscribe(object : XxqResultSubscriber<String>(null, true, "", true) {
                override fun onSuccesses(localMsgId: String?) {
                    this@MessageHelper.callback?.onResult(true, localMsgId)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    this@MessageHelper.callback?.onResult(false, message.localMessageId)
                }
            })
        // The callback is null when this is called from the upload path, so nothing fires here in
        // that case.
        callback?.invoke(true, message)
    }

    /**
     * 保存接收消息
     */
    fun saveReceivedMessage(iMessage: IMessage, contactId: String?) {
        val imMessage = IMessageImpl()
        // 会话id
        val remoteExtension = iMessage.getRemoteExtension()
        // Each field is read by key name from the remote extension map via
        // CommonUtils.getStringValue.
        imMessage.sessionId = CommonUtils.getStringValue(remoteExtension, "sessionId")
        // 消息id
        imMessage.messageId = CommonUtils.getStringValue(remoteExtension, "messageId")
        // 发送者id
        imMessage.fromUserId = CommonUtils.getStringValue(remoteExtension, "userId")
        // 发送者名字
        imMessage.fromName = CommonUtils.getStringValue(remoteExtension, "fromName")
        // 发送者头像
        imMessage.fromAvatar = CommonUtils.getStringValue(remoteExtension, "fromAvatar")
        // 接收者id
        imMessage.toUserId = CommonUtils.getStringValue(remoteExtension, "toUserId")
        // 接收者名字
        imMessage.toNickName = CommonUtils.getStringValue(remoteExtension, "toNickName")
        // 接收者头像
        imMessage.toAvatar = CommonUtils.getStringValue(remoteExtension, "toAvatar")

        // Without a message id, no receipt is sent.
        if (imMessage.messageId.isNullOrEmpty()) {
            return
        }
        // contactId is passed through as given, even if null. The returned stream is subscribed
        // with no handlers, so its result is ignored.
        IMApi.sendReceipt(imMessage.messageId, contactId).subscribe()
    }

}
