/*
 * Connects the Mercury tunnel to the messaging layer through one shared channel object. Outgoing
 * messages go to MercuryTaskPool, and image, audio and video messages are uploaded through
 * AttachManager first. Incoming tunnel frames are routed by command to handlers that feed
 * MessageCenter. Server send acks complete the pooled task and dispatch a status change for the
 * message's session. Request-response exchanges outside the task pool, such as the config request,
 * sit in pendingCallbacks under an int key until the matching response or a 15-second timeout
 * resolves them. Offline session sync is a separate call through Mercury.syncSessionInfo whose
 * JSON reply is parsed into a typed Response.
 */
package com.velvatra.hermes.channel.mercury

import android.net.Uri
import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.velvatra.environment.EnvironmentService
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.channel.attachment.FileAttachment
import com.velvatra.hermes.channel.attachment.ImageAttachment
import com.velvatra.hermes.channel.attachment.VideoAttachment
import com.velvatra.hermes.channel.fileupload.AttachManager
import com.velvatra.hermes.channel.fileupload.UploadFileCallBack
import com.velvatra.hermes.channel.ichannel.ChannelService
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.ChannelStateConnecting
import com.velvatra.hermes.channel.ichannel.ChannelStateInvalid
import com.velvatra.hermes.channel.ichannel.ChannelStateLocalError
import com.velvatra.hermes.channel.ichannel.ChannelStateNetError
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.notification.NotificationCenter
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.ClientReceiveAck
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.channel.repository.model.Response
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.ServerReceipt
import com.velvatra.hermes.channel.repository.model.ServerReceiveAck
import com.velvatra.hermes.channel.util.TimeSync
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.PathUtils
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.util.log.LogUtil
import java.io.File
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object MercuryChannel : ChannelService(), IMercury {
    /**
     * Maps a request key to its timeout job and its result callback. Whichever runs first removes
     * the entry: the response in handleYunxinConfigResponse or the timeout in sendAccessMessage.
     */
    private val pendingCallbacks = ConcurrentHashMap<Int, Pair<Job, (Boolean, String?) -> Unit>>()

    /**
     * Built once and reused, so its hashCode gives the same key when sendNimConfigMessage
     * registers the callback and when the response handler looks it up.
     */
    internal val nimConfigMessage: AccessMessage by lazy {
        AccessMessage().apply {
            type = 245
            subType = CommandEnum.CLIENT_YUNXIN_CONFIG.command
            flags = 4
            headers = mutableListOf()
            body = byteArrayOf()
        }
    }

    /**
     * The callback gets true with the response body as text (null if the frame has no body), or
     * false with null after 15 seconds without a reply.
     */
    fun sendNimConfigMessage(lambda: ((Boolean, String?) -> Unit)) {
        sendAccessMessage(nimConfigMessage, nimConfigMessage.hashCode(), lambda)
    }

    /**
     * Wraps the serialized object in a receipt frame and sends it over the tunnel. If
     * serialization yields null or there is no tunnel, nothing is sent and no error is reported.
     */
    fun sendJsonMessage(message: Serializable) {
        JsonUtil.toJsonString(message)?.let {
            Mercury.instance.tunnel?.send(buildReceiptMessage(it.toByteArray()))
        }
    }

    /**
     * Outcomes reported to callback: "Gson Error" if the request cannot be serialized, and
     * "Response Error" when the call fails or returns an empty body. "Empty Response" means the
     * body could not be parsed. onSuccess fires only when success, the code and a non-null result
     * all hold; otherwise a HermesException carries both the request and response text.
     */
    @WorkerThread
    fun syncOfflineSession(request: OfflineSessionSyncRequest,
                           accessToken: String,
                           callback: Callback<OfflineSessionSyncRequest, OfflineSessionSync>) {
        JsonUtil.toJsonString(request)?.let { json ->
            PerfMonitor.stepScene(request.syncTimestamp, PerfMonitor.channelStartSyncScene)
            Mercury.instance.syncSessionInfo(json.toByteArray(), accessToken) { success, body ->
                PerfMonitor.stepScene(request.syncTimestamp, PerfMonitor.channelRecSyncScene)
                if (success && body != null && body.isNotEmpty()) {
                    val responseStr = String(body)
                    val response = JsonUtil.fromJsonType<Response<OfflineSessionSync>>(responseStr,
                            object : TypeToken<Response<OfflineSessionSync>>() {})
                    // "8000" is the server's success code
                    if (response == null) {
                        callback.onFailure(request, Throwable("Empty Response"))
                    } else if (response.success && response.code == "8000" && response.result != null) {
                        callback.onSuccess(request, response.result)
                    } else {
                        callback.onFailure(request, HermesException(response.success, response.code, "syncOfflineSession request=$json response=$responseStr"))
                    }
                } else {
                    callback.onFailure(request, Throwable("Response Error"))
                }
            }
        } ?: callback.onFailure(request, Throwable("Gson Error"))
    }

    /**
     * Maps the attachment class to its upload type code: image 1, video 2, audio 3. Any other
     * FileAttachment subclass throws, which aborts sendFileMessage and sendFileUriMsg before an
     * upload starts.
     */
    internal fun getAttachmentType(attachment: FileAttachment): Int {
        return if (attachment is ImageAttachment) {
            1
        } else if (attachment is AudioAttachment) {
            3
        } else if (attachment is VideoAttachment) {
            2
        } else {
            throw IllegalArgumentException("unsupported attachment!")
        }
    }

    // An image upload failing with "103" in its message may be retried from the file uri
    private fun isRetryableUploadError(fileUri: Uri?, fileToken: Int, errorMsg: String?): Boolean {
        // fileToken is the code from getAttachmentType, so only images qualify. For example, an
        // image (1) with a uri and the error text "upload failed 103" is retried. The same error
        // on a video (2), or on an image with a null uri, is not.
        return fileUri != null && 1 == fileToken
                && !errorMsg.isNullOrEmpty() && errorMsg.contains("103")
    }

    override fun onTunnelStatus(tunnelStatus: TunnelStatus) {
        // Only four tunnel statuses change the channel state. Any other status yields null and
        // leaves the current state untouched. A disconnect while the device still has a network is
        // a local error with code 0; a disconnect without a network is a network error.
        val state: ChannelState? = when (tunnelStatus) {
            TunnelStatus.CONNECTED -> ChannelStateConnecting
            TunnelStatus.HANDSHAKE_SUCCESS -> ChannelStateConnected
            TunnelStatus.DISCONNECT -> if (Common.isNetworkConnected()) ChannelStateLocalError(0) else ChannelStateNetError
            TunnelStatus.IDLE -> ChannelStateInvalid
            else -> null
        }
        state?.let { MercuryChannel.updateChannelState(it) }
    }

    fun onMsgReadReceipt(mercuryMessage: MercuryMessage) {
        mercuryMessage.body?.let {
            val ackData = String(it)
            HLogUtil.info("MercuryChannel", "ackData=$ackData")
            val serverReceipt = JsonUtil.fromJsonType<ServerReceipt>(ackData,
                    object : TypeToken<ServerReceipt>() {})
            // Receipts with a missing or empty sessionId are discarded; only the raw ackData
            // logged above records them.
            serverReceipt?.sessionId?.let {
                if (it.isNotEmpty()) {
                    MessageCenter.dispatchReadReceipt(ChannelSocket, it, serverReceipt.op, serverReceipt.readTime)
                }
            }
        }
    }

    fun handleYunxinConfigResponse(mercuryMessage: MercuryMessage) {
        // A response acts only if it finds a pending entry. Cancelling the job stops the timeout
        // from also reporting failure. A response that arrives after the timeout has removed the
        // entry is ignored.
        pendingCallbacks.remove(nimConfigMessage.hashCode())?.let { (job, callback) ->
            job.cancel()
            val body = mercuryMessage.body?.let { String(it) }
            callback(true, body)
        }
    }

    override fun dispatchMercuryMessage(mercuryMessage: MercuryMessage) {
        // Commands not listed here are ignored without logging.
        when (mercuryMessage.command) {
            CommandEnum.SERVER_IM_P2P.command -> {
                handleP2PMessage(mercuryMessage)
            }

            CommandEnum.SERVER_IM_RECEIVE_ACK.command -> {
                onSendMessageCallback(mercuryMessage)
            }

            CommandEnum.SERVER_IM_RECEIPT.command -> {
                onMsgReadReceipt(mercuryMessage)
            }

            CommandEnum.SERVER_YUNXIN_CONFIG.command -> {
                handleYunxinConfigResponse(mercuryMessage)
            }
        }
    }

    override fun handleNotificationContent(content: String) {
        HLogUtil.info("MercuryChannel", "onReceiveNotification: content:$content")
        NotificationCenter.onReceiveNotification(content)
    }

    fun handleP2PMessage(mercuryMessage: MercuryMessage) {
        val message = MercuryMessageMapping.fromMercuryMessage(mercuryMessage)
        if (message != null) {
            // A message without a session cannot be routed to a conversation, so it is logged and
            // dropped.
            if (message.sessionId.isNullOrEmpty()) {
                HLogUtil.error("MercuryChannel", "Mercury receive Message sessionId=null msgId=${message.clientMsgId}")
                return
            }
            MessageCenter.dispatchMessageContent(MessageInstantWrapper(message.sessionId,
                    ChannelSocket, message, message.sessionType))
        } else {
            HLogUtil.error("MercuryChannel", "Mercury Message Format Exception")
        }
    }

    fun onSendMessageCallback(mercuryMessage: MercuryMessage) {
        mercuryMessage.body?.let {
            val ackData = String(it)
            HLogUtil.info("MercuryChannel", "ackData=$ackData")
            val serverReceiveAck = JsonUtil.fromJsonType<ServerReceiveAck>(ackData,
                    object : TypeToken<ServerReceiveAck>() {})

            if (serverReceiveAck != null) {
                val clientMsgId = serverReceiveAck.clientMsgId
                if (clientMsgId != null) {
                    val sendSuccess = serverReceiveAck.isSendSuccess()
                    val code = serverReceiveAck.code
                    val desc = serverReceiveAck.msg
                    // The task is completed for every ack that has a clientMsgId, even when no
                    // session is found for the status change below. A null code is passed as an
                    // empty string.
                    MercuryTaskPool.completeTask(clientMsgId, sendSuccess, code ?: "", desc)

                    // The ack's own sessionId takes priority; the task pool is asked for one only
                    // when the ack lacks it.
                    if (!serverReceiveAck.sessionId.isNullOrEmpty()) {
                        MessageCenter.dispatchStatusChange(ChannelSocket, serverReceiveAck.sessionId,
                                clientMsgId, serverReceiveAck.isSendSuccess(), serverReceiveAck.sendTime)
                        return
                    }

                    val sessionId = MercuryTaskPool.getSessionId(serverReceiveAck.clientMsgId)
                    if (sessionId != null) {
                        MessageCenter.dispatchStatusChange(ChannelSocket, sessionId,
                                clientMsgId, serverReceiveAck.isSendSuccess(), serverReceiveAck.sendTime)
                        return
                    }
                }
                // Reached both when clientMsgId is null and when no session could be resolved for
                // it.
                HLogUtil.error("MercuryChannel", "onSendMessageCallback ClientMsgId Empty:$ackData")
            } else {
                HLogUtil.error("MercuryChannel", "onSendMessageCallback Json format Error:$ackData")
            }
        }
    }

    private fun buildReceiptMessage(data: ByteArray): AccessMessage {
        return AccessMessage().apply {
            type = 245
            subType = CommandEnum.CLIENT_IM_RECEIPT.command
            flags = 4
            headers = mutableListOf()
            body = data
        }
    }

    private fun sendAccessMessage(message: AccessMessage, uuid: Int,
                                  callback: ((Boolean, String?) -> Unit)) {
        // After 15000 ms without a response, reports false with no body and then drops the entry.
        val timeout = CoroutinePool.newScope().launch {
            delay(15000L)
            pendingCallbacks[uuid]?.second?.invoke(false, null)
            pendingCallbacks.remove(uuid)
        }
        // put returns any entry already stored under this key, and that entry's timer is
        // cancelled. Only the newest callback per key stays pending, and the replaced callback is
        // never invoked.
        pendingCallbacks.put(uuid, Pair(timeout, callback))?.first?.cancel()
        // Sent through Mercury.send, whereas sendJsonMessage and sendReceiveAck go through the
        // tunnel object directly.
        Mercury.instance.send(message)
    }

    private fun sendFileMessage(message: IMessage, hmSI: String?,
                                resultCallback: ResultCallback<Boolean>?) {
        val attachment = message.attachment
        val fileAttachment = if (attachment is FileAttachment) {
            attachment
        } else {
            throw IllegalArgumentException("unsupported attachment!")
        }
        val hmpath = fileAttachment.hmpath
        // The type is computed before the path check, so an unsupported attachment throws even
        // when the path is empty.
        val uploadType = getAttachmentType(fileAttachment)
        if (hmpath.isNullOrEmpty()) {
            resultCallback?.onFailure(HermesException.FilePathException("Upload Error：file path is null"))
            return
        }
        // Read once up front and sent with every progress event. File.length returns 0 for a
        // missing file.
        val fileSize = File(hmpath).length()
        val uploadCallback = object : UploadFileCallBack {
            override fun onResult(result: UploadResult?) {
                result?.let { res ->
                    fileAttachment.hmurl = res.url
                    // After a successful upload the attachment carries the remote url and no local
                    // file uri. It then goes to saveAndSendMessage, the same path the uri retry
                    // uses.
                    fileAttachment.hmFileUri = null
                    message.attachment = fileAttachment
                    MercuryChannel.saveAndSendMessage(message, hmSI, resultCallback)
                } ?: run {
                    // A null result counts as failure: the caller is told, and listeners see the
                    // message marked failed.
                    resultCallback?.onFailure(Throwable("Upload Error"))
                    updateMessageStatus(false)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                LogUtil.e("Upload Error: $e")
                // There is at most one retry, because sendFileUriMsg's own onError never retries.
                if (MercuryChannel.isRetryableUploadError(fileAttachment.fileUri, uploadType, e.message)) {
                    MercuryChannel.sendFileUriMsg(message, hmSI, resultCallback)
                } else {
                    var throwable = e
                    // For media messages the upload error is replaced by a type-specific
                    // HermesException. Any other type keeps the original throwable.
                    if (message.msgType == MsgTypeEnum.image) {
                        throwable = HermesException.ImageUploadException()
                    } else if (message.msgType == MsgTypeEnum.audio) {
                        throwable = HermesException.VoiceUploadException()
                    } else if (message.msgType == MsgTypeEnum.video) {
                        throwable = HermesException.VideoUploadException()
                    }
                    resultCallback?.onFailure(throwable)
                    updateMessageStatus(false)
                }
            }

            override fun progress(key: String?, percent: Double) {
                MessageCenter.dispatchAttachProgress(ChannelSocket, message.uuid, percent, fileSize)
            }

            private fun updateMessageStatus(result: Boolean) {
                MessageCenter.dispatchStatusChange(ChannelSocket, message.sessionId,
                        message.uuid, result, message.time)
            }
        }
        if (hmpath.isNotEmpty()) {
            AttachManager.uploadFile(File(hmpath), uploadType, uploadCallback)
        } else {
            resultCallback?.onFailure(Throwable("Upload Error：文件不存在"))
        }
    }

    private fun sendFileUriMsg(message: IMessage, hmSI: String?,
                               resultCallback: ResultCallback<Boolean>?) {
        val attachment = message.attachment
        val fileAttachment = if (attachment is FileAttachment) {
            attachment
        } else {
            throw IllegalArgumentException("unsupported attachment!")
        }
        val fileUri = fileAttachment.fileUri
        if (fileUri == null) {
            resultCallback?.onFailure(Throwable("Upload Error：文件不存在"))
            return
        }
        val context = EnvironmentService.getInstance().context
        // The resolved path is used only for the size reported with progress; the upload itself
        // reads from the uri.
        val filePath = PathUtils.getPath(context, fileUri)
        if (filePath.isNullOrEmpty()) {
            resultCallback?.onFailure(Throwable("Upload Error：文件不存在"))
            return
        }
        val uploadType = getAttachmentType(fileAttachment)
        val fileSize = File(filePath).length()
        val uploadCallback = object : UploadFileCallBack {
            override fun onResult(result: UploadResult?) {
                result?.let { res ->
                    fileAttachment.hmurl = res.url
                    // Unlike the path-based upload, this also clears hmpath, leaving hmurl as the
                    // attachment's only file reference.
                    fileAttachment.hmpath = null
                    fileAttachment.hmFileUri = null
                    message.attachment = fileAttachment
                    MercuryChannel.saveAndSendMessage(message, hmSI, resultCallback)
                } ?: run {
                    resultCallback?.onFailure(Throwable("Upload Error"))
                    updateMessageStatus(false)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                LogUtil.e("Upload Error: $e")
                var throwable = e
                if (message.msgType == MsgTypeEnum.image) {
                    throwable = HermesException.ImageUploadException()
                } else if (message.msgType == MsgTypeEnum.audio) {
                    throwable = HermesException.VoiceUploadException()
                } else if (message.msgType == MsgTypeEnum.video) {
                    throwable = HermesException.VideoUploadException()
                }
                resultCallback?.onFailure(throwable)
                updateMessageStatus(false)
            }

            override fun progress(key: String?, percent: Double) {
                MessageCenter.dispatchAttachProgress(ChannelSocket, message.uuid, percent, fileSize)
            }

            private fun updateMessageStatus(result: Boolean) {
                MessageCenter.dispatchStatusChange(ChannelSocket, message.sessionId,
                        message.uuid, result, message.time)
            }
        }
        AttachManager.uploadFromUri(fileUri, uploadType, uploadCallback)
    }

    internal fun sendReceiveAck(clientMsgId: String?, channelType: ChannelType) {
        // A null clientMsgId sends nothing. The ack carries the channel's type code and the synced
        // clock's current time.
        clientMsgId?.let {
            JsonUtil.toJsonString(ClientReceiveAck(it,
                    channelType.getTypeCode(), TimeSync.currentTime()))?.let {
                Mercury.instance.tunnel?.send(AccessMessageBuilder.instance.buildReceiveAckMessage(it.toByteArray()))
            }
        }
    }

    internal fun sendMessage(message: IMessage, hmSI: String?,
                             resultCallback: ResultCallback<Boolean>?) {
        // Media types are uploaded first and reach MercuryTaskPool only after the upload succeeds.
        // Custom, location and text messages go straight to the pool. Any other type throws rather
        // than reporting through resultCallback.
        when (message.msgType) {
            MsgTypeEnum.audio, MsgTypeEnum.image, MsgTypeEnum.video -> {
                sendFileMessage(message, hmSI, resultCallback)
            }

            MsgTypeEnum.custom, MsgTypeEnum.location, MsgTypeEnum.text -> {
                MercuryTaskPool.sendMessage(message, hmSI, resultCallback)
            }

            else -> throw HermesException.InvalidAttachmentException()
        }
    }

    private fun saveAndSendMessage(message: IMessage, hmSI: String?,
                                   callback: ResultCallback<Boolean>?) {
        // The attachment JSON with the new url goes to MessageCenter against the message's dbMsgId
        // before the send is queued.
        MessageCenter.dispatchAttachment(message.sessionId, message.dbMsgId, message.attachment.toJson(false))
        MercuryTaskPool.sendMessage(message, hmSI,callback)
    }
}
