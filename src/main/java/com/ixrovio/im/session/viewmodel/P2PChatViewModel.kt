/*
 * Drives a one-to-one chat screen: bindChat stores the P2PChatExt, registers IM observers and
 * starts loading the other user's info, the emoticon tabs, the first history page, the user detail
 * and the chat state. Every result reaches the screen only through the LiveData fields. History is
 * paged through the message manager using lastTimestamp as the anchor. Incoming messages are
 * filtered to the bound contact. Text, image, voice and emoticon sends go through MessageHelper,
 * and successful sends clear the contact's unread count. bindChat must run first because most
 * methods read chatExt, and onCleared cancels the coroutine scope and removes every observer
 * registered at bind time.
 */
package com.ixrovio.im.session.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baseim.sp.IMSpUtil
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.im.data.api.IMApi
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.ContactChatState
import com.ixrovio.im.data.bean.MessageState
import com.ixrovio.im.data.bean.XxqImUserInfo
import com.ixrovio.im.helper.UploadEmpiricHelper
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.MessageBuilder
import com.ixrovio.im.msg.MessageHelper
import com.ixrovio.im.msg.attachment.GiftAttachment
import com.ixrovio.im.msg.attachment.WarnAttachment
import com.ixrovio.im.msg.msg.XxqIMessage
import com.ixrovio.im.session.GlobalMessageStatusManager
import com.ixrovio.lux.widget.emoticon.EmoticonInfo
import com.ixrovio.lux.widget.emoticon.EmoticonTabInfo
import com.ixrovio.lux.widget.emoticon.Emoticons
import com.ixrovio.network.CoroutineErrorHandle
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.awaitResponse
import com.ixrovio.network.dataOrNull
import com.mivomex.common.SimpleCallback
import com.mivomex.common.SingleLiveData
import com.mivomex.common.extensions.isSameDay
import com.mivomex.common.util.XYZUserInfoService
import com.mivomex.common.util.cache.CacheMemoryUtils
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.MessageConfig
import com.velvatra.imservice.model.MessageReceipt
import com.velvatra.imservice.model.P2PIMMessageResult
import com.velvatra.imservice.model.SessionInfo
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.imservice.sdk.RequestCallbackWrapper
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class P2PChatViewModel(application: Application) : RxViewModel(application),
        GlobalMessageStatusManager.MessageStatusListener {

    companion object {
        private const val TAG = "xxq-im"
        const val INNER_NOTICE_ADD_BLACK = 2
        const val INNER_NOTICE_CANCEL_ADD_BLACK = 3
    }

    /**
     * Paging anchor for history queries. It starts at 0 and is replaced by each result's
     * lastTimestamp, so every later loadDbHistory asks for the page after the previous one.
     */
    private var lastTimestamp: Long = 0
    private var chatExt: P2PChatExt? = null
    var conversed = false

    /**
     * SupervisorJob keeps one failed launch from cancelling the other launches. The Main
     * dispatcher lets the launches assign LiveData.value directly. The scope is cancelled in
     * onCleared.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineErrorHandle())

    //region LiveData

    private val pageSize = 20

    /**
     * 消息发送状态
     */
    var messageState = MutableLiveData<MessageState>()

    /**
     * 接收消息
     */
    var messages = MutableLiveData<List<IMessage>>()

    /**
     * 消息回执
     */
    var singleEvent = SingleLiveData<Void>()

    var voidEvent = MutableLiveData<Void>()

    /**
     * 发送消息
     */
    var sentMessage = MutableLiveData<IMMessageWrapper>()

    /**
     * Receives the built message after a send succeeds in the text, voice, emoticon and new-image
     * paths.
     */
    var sendingMessage = MutableLiveData<IMMessageWrapper>()

    /**
     * 清空界面
     */
    var clearEvent = MutableLiveData<Void>()

    /**
     * 加载历史记录
     */
    var historyMessages = MutableLiveData<List<IMessage>>()

    /**
     * 关注状态
     */
    var followState = MutableLiveData<Boolean>()

    /**
     * Makes handleHistory send a read receipt for the first page only. Later pages are older
     * history and do not send one.
     */
    private var firstLoad = true

    /**
     * The first value is INNER_NOTICE_ADD_BLACK or INNER_NOTICE_CANCEL_ADD_BLACK, and the second
     * is the "msg" string from the notification data, which may be null.
     */
    var toastMessage = MutableLiveData<Pair<Int?, String?>>()

    //对方用户信息
    val anotherInfo = MutableLiveData<AnotherInfo>()

    val userInfo = MutableLiveData<XxqImUserInfo>()

    //表情库
    val emoticonTabs = MutableLiveData<ArrayList<EmoticonTabInfo>>()
    val emoticonDetail = MutableLiveData<EmoticonInfo>()

    //删除消息
    var lastMsgId = MutableLiveData<String>()

    //endregion

    private val iMNotificationObserver = object : IMNotificationManager.IMNotificationObserver {
        // Each notification type is matched as a string. Unmatched types are ignored.
        override fun onCustomNotificationComing(type: String, data: JSONObject?) {
            Log.v(TAG, "P2PChatViewModel.onCustomNotificationComing type: $type")
            when (type) {
                "1006" -> {
                    val messages = ArrayList<IMessage>()
                    val warnAttachment = WarnAttachment()
                    warnAttachment.content = "您已拉黑对方，请解除黑名单后重新发送信息"

                    val uid = XYZUserInfoService.getUserId()
                    // The warning is built against a SessionInfo for the current user's own id,
                    // not the contact's. It is pushed through messages as a single-item list and
                    // is not sent anywhere.
                    val sessionInfo = SessionInfo(uid)
                    val message = IMService.getInstance().messageBuilder.buildMessage(sessionInfo, SessionTypeEnum.P2P, warnAttachment)

                    messages.add(message)

                    this@P2PChatViewModel.messages.value = messages
                }

                "1016" -> {
                    val msg = data?.getString("msg")
                    this@P2PChatViewModel.toastMessage.value = Pair(INNER_NOTICE_ADD_BLACK, msg)
                }

                "1017" -> {
                    val msg = data?.getString("msg")
                    this@P2PChatViewModel.toastMessage.value = Pair(INNER_NOTICE_CANCEL_ADD_BLACK, msg)
                }
            }
        }
    }

    private val receiptObserver = object : IMObserver<List<MessageReceipt>> {
        override fun onEvent(t: List<MessageReceipt>?) {
            // The receipts themselves are ignored. Any receipt batch only triggers clear() on
            // singleEvent.
            this@P2PChatViewModel.singleEvent.clear()
        }
    }

    private val messageObserver = object : IMObserver<List<IMessage>> {
        override fun onEvent(messages: List<IMessage>?) {
            if (!messages.isNullOrEmpty()) {

                val list = ArrayList<IMessage>()
                var latestIn: IMessage? = null
                // Messages from other sessions are skipped. latestIn is overwritten on each pass,
                // so it ends as the last incoming message in batch order.
                for (message in messages) {
                    val sessionId = message.sessionId
                    if (!TextUtils.equals(sessionId, this@P2PChatViewModel.chatExt?.contactId)) {
                        continue
                    }

                    val incoming = message.direct == MsgDirectionEnum.In
                    val isGiftMessage = message.attachment is GiftAttachment
                    if (incoming) {
                        latestIn = message
                    } else {
                        // For outgoing messages, a remote extension whose "sessionType" is 3001
                        // triggers clearUnreadCount.
                        val remoteExtension = message.remoteExtension
                        if (remoteExtension != null) {
                            val type = remoteExtension["sessionType"]
                            if (type == 3001) {
                                clearUnreadCount()
                            }
                        }
                    }

                    // Outgoing messages are dropped unless they carry a GiftAttachment. For
                    // example, a batch holding one outgoing text and one outgoing gift posts only
                    // the gift.
                    if (incoming || isGiftMessage) {
                        list.add(message)
                    }
                }

                if (list.isEmpty()) {
                    return
                }

                // This is postValue rather than value, so the update is queued onto the main
                // thread.
                this@P2PChatViewModel.messages.postValue(list)

                if (latestIn != null) {
                    sendReadReceipt(latestIn)
                }

                loadConversedState(this@P2PChatViewModel.chatExt?.uid.stringOrEmpty())
            }
        }
    }

    /**
     * MessageHelper receives this callback from registerObservers. Each send result it reports
     * updates messageState, then may send the push-tip message, then refreshes conversed.
     */
    private val sendCallback = SimpleCallback<String?> { success, result ->
        this@P2PChatViewModel.messageState.value = MessageState(success, result)
        checkNeedSendOpenPushMessage()
        loadConversedState(this@P2PChatViewModel.chatExt?.uid.stringOrEmpty())
    }

    /**
     * 加载历史记录回调
     */
    private val callback = object : RequestCallbackWrapper<List<IMessage>?>() {
        override fun onCompleted(code: Int, result: List<IMessage>?, exception: Throwable?) {
            // Any code other than 200 clears the screen through clearEvent instead of posting a
            // page.
            if (code != 200) {
                postClearEvent()
            } else {
                handleHistory(result)
            }
        }
    }

    /**
     * 开启关闭横幅通知
     */
    fun loadFollowState(fromUid: String, toUid: String) {
        // followState is only ever set to true here, and only on success. On failure it keeps its
        // previous value.
        register(IMApi.closeRiseNotice(fromUid, toUid)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(t: Boolean?) {
                        super.onSuccesses(t)
                        followState.setValue(true)
                    }
                }))
    }

    /**
     * 刷新历史记录
     */
    fun refreshHistory() {
        // lastTimestamp is not reset, so this loads the next page after the last one returned, not
        // the newest page.
        loadDbHistory()
    }

    fun bindChat(p2pChatExt: P2PChatExt, stackHasLive: Boolean) {
        chatExt = p2pChatExt
        // chatExt must already be set here, because the GlobalMessageStatusManager listener is
        // keyed by its contactId.
        registerObservers(true)

        loadOtherUserInfo(p2pChatExt.uid, p2pChatExt.contactId)
        fetchEmoticonsList()
        loadDbHistory()
        loadUserDetail(p2pChatExt.uid)
        val uid = p2pChatExt.uid
        loadConversedState(uid)
    }

    /**
     * 加载历史记录
     */
    private fun loadDbHistory() {
        val config = MessageConfig()
        config.unread = true

        // Without a contact id nothing is queried. The history callback is given an exception with
        // no Throwable instead.
        if (TextUtils.isEmpty(chatExt?.contactId)) {
            callback.onException(null)
            return
        }

        IMService.getInstance().messageManager.queryHistoryMessages(
            chatExt?.contactId, "",
            lastTimestamp, pageSize, config, object : RequestCallback<P2PIMMessageResult?> {
                override fun onSuccess(p2PIMMessageResult: P2PIMMessageResult?) {
                    // A null result returns silently, so neither clearEvent nor historyMessages
                    // fires.
                    if (p2PIMMessageResult == null) {
                        return
                    }

                    lastTimestamp = p2PIMMessageResult.lastTimestamp
                    // The page is reversed in place before it reaches handleHistory, so
                    // historyMessages receives it in the opposite order from the query result.
                    p2PIMMessageResult.list?.reverse()

                    Log.v(TAG, "P2PChatViewModel.loadDBHistoryMessage size: ${p2PIMMessageResult.list?.size}, " +
                            "end: ${p2PIMMessageResult.end}")
                    callback.onSuccess(p2PIMMessageResult.list)
                }

                override fun onFailed(code: Int) {
                    callback.onFailed(code)
                }

                override fun onException(exception: Throwable) {
                    callback.onException(exception)
                }
            })
    }

    private fun postClearEvent() {
        // The value is null because the observer change itself is the signal.
        clearEvent.value = null
    }


    private fun handleHistory(messages: List<IMessage>?) {
        if (messages == null) {
            return
        }
        historyMessages.value = messages

        if (firstLoad) {
            firstLoad = false
            // Finds the last incoming message in the delivered list order and sends the read
            // receipt for it.
            val latestIn = messages.findLast { it?.direct == MsgDirectionEnum.In }
            if (latestIn != null) {
                sendReadReceipt(latestIn)
            }
        }
    }

    /**
     * One method both registers and unregisters, depending on the flag. The
     * GlobalMessageStatusManager key is read from chatExt each time, so contactId must not change
     * between bind and onCleared.
     */
    private fun registerObservers(register: Boolean) {
        val messageManager = IMService.getInstance().messageManager
        messageManager.observeReceiveMessage(messageObserver, register)
        messageManager.observeMessageReceipt(receiptObserver, register)
        MessageHelper.setCallback(sendCallback, register)
        IMNotificationManager.registerObserver(iMNotificationObserver, register)
        if (register) {
            GlobalMessageStatusManager.addListener(this, chatExt?.contactId.stringOrEmpty())
        } else {
            GlobalMessageStatusManager.removeListener(this, chatExt?.contactId.stringOrEmpty())
        }
    }

    fun sendImage(imgPath: String?, message: XxqIMessage) {
        // Null or empty paths are ignored, and the supplied message is not sent.
        if (imgPath.isNullOrEmpty()) {
            return
        }
        sendMsgToRemote(imgPath, message)
    }

    fun sendImages(imgList: List<MediaItem>) {
        // Each item with a file path is sent as its own newly built image message. Items without a
        // path are skipped.
        imgList.forEach { mediaItem ->
            if (mediaItem.filePath != null) {
                val imgPath = mediaItem.filePath
                sendMsgToRemote(imgPath, null)
            }
        }
    }

    fun sendVoice(voicePath: String, duration: Long) {
        sendVoiceToRemote(voicePath, duration)
    }

    /**
     * 发送文件消息
     */
    private fun sendMsgToRemote(imgPath: String, iMessage: XxqIMessage?) {
        val file = File(imgPath)

        // When an existing message is given, the result goes to sentMessage whether or not it
        // succeeded, and the last argument is true. A newly built message instead goes to
        // sendingMessage on success and to sentMessage on failure.
        if (iMessage != null) {
            MessageHelper.sendImageMessage(iMessage, file, { _, result: XxqIMessage ->
                sentMessage.value = IMMessageWrapper(result)
            }, true)
        } else {
            val imageMessage = MessageBuilder.buildImageMessage(chatExt, file)
            MessageHelper.sendImageMessage(imageMessage, file, { success, result: XxqIMessage ->
                if (success) {
                    sendingMessage.value = IMMessageWrapper(result)

                    trackSendEvent(imageMessage?.sessionId.stringOrEmpty(), "3")
                    Log.v(TAG, "P2PChatViewModel.sendMsgToRemote")
                    clearUnreadCount()
                } else {
                    sentMessage.value = IMMessageWrapper(result)
                }
            }, false)
        }
    }

    /**
     * 发送语音消息
     */
    private fun sendVoiceToRemote(voicePath: String, duration: Long) {
        val file = File(voicePath)
        val voiceMessage = MessageBuilder.buildAudioMessage(chatExt, file, duration)
        // A failed voice send posts nothing, so the screen gets no failure signal from this
        // callback.
        MessageHelper.sendVoiceMessage(voiceMessage, file) { success, result ->
            if (success) {
                sendingMessage.value = IMMessageWrapper(result)

                Log.v(TAG, "P2PChatViewModel.sendVoiceToRemote")
                trackSendEvent(voiceMessage?.sessionId.stringOrEmpty(), "4")

                clearUnreadCount()
            }
        }
    }

    /**
     * 文字消息
     */
    fun sendMessage(content: String) {
        val textMessage = MessageBuilder.buildTextMessage(chatExt, content)
        // Only the text path passes the message content to tracking. It also shares the
        // uploadEmpiric call with the emoticon path.
        MessageHelper.sendTextMessage(textMessage) { success, result ->
            if (success) {
                sendingMessage.value = IMMessageWrapper(result)

                Log.v(TAG, "P2PChatViewModel.sendMessage")
                trackSendEvent(textMessage?.sessionId.stringOrEmpty(), "1", content)
                clearUnreadCount()
                UploadEmpiricHelper.uploadEmpiric(chatExt?.contactId, 2, 1)
            }
        }
    }

    /**
     * 表情
     */
    fun sendEmoticon(emoticonInfo: EmoticonInfo) {
        scope.launch {
            // The server is asked for the emoticon before sending; a null emojiId is looked up as
            // 0. If no data comes back, a toast is shown and nothing is sent.
            val response = IMBusinessApi.getEmoticonInfo(emoticonInfo.emojiId.intOrZero()).awaitResponse()
            val value = response.dataOrNull()

            if (value == null) {
                LuxToast.showIconToast("当前表情已下架")
                return@launch
            }

            val emoticonMessage = MessageBuilder.buildEmoticonMessage(chatExt, emoticonInfo)
            MessageHelper.sendEmoticon(emoticonMessage) { success, result ->
                if (success) {
                    sendingMessage.value = IMMessageWrapper(result)

                    Log.v(TAG, "P2PChatViewModel.sendEmoticon")
                    trackSendEvent(emoticonMessage?.sessionId.stringOrEmpty(), "2")
                    clearUnreadCount()
                    UploadEmpiricHelper.uploadEmpiric(chatExt?.contactId, 2, 1)
                }
            }
        }
    }

    /**
     * The type code differs per send path: "1" text, "2" emoticon, "3" image, "4" voice. content
     * defaults to an empty string for the non-text paths.
     */
    private fun trackSendEvent(toUserId: String, type: String, content: String = "") {
        val params = HashMap<String, String>()
        params["targetUser"] = toUserId
        params["type"] = type
        params["content"] = content
        //埋点需要
        YppTracker.trackClickWithParams(
            "ElementId-DH78C275", "PageId-85BDC88A",
            params
        )
    }

    /**
     * 查询会话状态
     */
    fun loadConversedState(otherUid: String) {
        IMBusinessApi.getContactChatState(otherUid)
            .subscribeWith(object : XxqResultSubscriber<ContactChatState>() {
                override fun onSuccesses(result: ContactChatState?) {
                    super.onSuccesses(result)
                    // A null result or null flag sets conversed to false rather than keeping the
                    // earlier value.
                    conversed = result?.conversed.booleanOrFalse()
                }
            }).addDisposable()
    }

    /**
     * 发送小助手消息
     */
    private fun checkNeedSendOpenPushMessage() {
        val context = EnvironmentService.getInstance().context
        // Nothing is sent when float-window permission is already granted.
        if (YppPermission.isFloatWindowPermitted(context)) {
            Log.v(TAG, "checkNeedSendOpenPushMessage, canNotification")
            return
        }

        //同一天内不再发
        if (IMSpUtil.getInstance().getSystemNotifyChatTipTime().isSameDay(System.currentTimeMillis())) {
            Log.v(TAG, "checkNeedSendOpenPushMessage, isSameDay")
            return
        }

        Log.v(TAG, "checkNeedSendOpenPushMessage, sendCustomTip")
        val message = MessageBuilder.buildPushTipMessage(chatExt)
        MessageHelper.sendMessageForPushTip(message) { success, _ ->
            if (success) {
                Log.v(TAG, "checkNeedSendOpenPushMessage, changeLocalMsg")
                clearUnreadCount()
            }
        }
    }

    /**
     * 发送回执
     */
    private fun sendReadReceipt(lastMessage: IMessage) {
        // Called with the latest incoming message, either from the live observer or from the first
        // history page.
        MessageHelper.saveReceivedMessage(lastMessage, chatExt?.contactId)
    }

    override fun onCleared() {
        super.onCleared()
        // The scope is cancelled first, so pending emoticon or send launches stop before the
        // observers are removed.
        scope.cancel()
        registerObservers(false)
    }

    /**
     * 加载用户详情
     */
    private fun loadUserDetail(uid: String?) {
        IMBusinessApi.getUserInfo(uid)
                .subscribeWith(object : XxqResultSubscriber<XxqImUserInfo>() {
                    override fun onSuccesses(t: XxqImUserInfo?) {
                        super.onSuccesses(t)
                        t?.let { userInfo.value = t }
                    }
                }).addDisposable()
    }

    private fun loadOtherUserInfo(uid: String?, sessionId: String?) {
        IMApi.fetchAnotherInfo(uid, sessionId)
                .subscribeWith(object : XxqResultSubscriber<AnotherInfo>() {
                    override fun onSuccesses(t: AnotherInfo?) {
                        super.onSuccesses(t)
                        t?.let {
                            anotherInfo.value = it
                        }
                    }
                }).addDisposable()
    }

    /**
     * 获取表情
     */
    fun fetchEmoticonsList(refresh: Boolean = false) {
        scope.launch {
            // Tabs come from an in-memory cache under "im_emoticon" unless refresh is true or the
            // cache is empty.
            val cache: ArrayList<EmoticonTabInfo>? = CacheMemoryUtils.getDefault().get("im_emoticon")
            if (!refresh && !cache.isNullOrEmpty()) {
                emoticonTabs.value = cache
                return@launch
            }

            val response = IMBusinessApi.getEmoticons().awaitResponse()
            val emoticons = response.dataOrNull<Emoticons>()

            // An empty or failed response leaves both emoticonTabs and the cache unchanged.
            if (!emoticons?.emojiGroupList.isNullOrEmpty()) {
                emoticonTabs.value = emoticons?.emojiGroupList
                CacheMemoryUtils.getDefault().put("im_emoticon", emoticons?.emojiGroupList)
            }
        }
    }

    /**
     * 获取表情详情
     */
    fun getEmoticonDetail(emoticonId: Int) {
        scope.launch {
            val response = IMBusinessApi.getEmoticonInfo(emoticonId).awaitResponse()
            val emoticonInfo = response.dataOrNull<EmoticonInfo>()
            // A missing detail posts nothing, so emoticonDetail keeps its previous value.
            if (emoticonInfo != null) {
                emoticonDetail.value = emoticonInfo
            }
        }
    }

    fun clearUnreadCount() {
        val contactId = chatExt?.contactId

        // This does nothing before bindChat, or when the contact id is null.
        if (contactId != null) {
            IMService.getInstance().contactManager.clearUnreadCount(contactId)
        }
    }

    override fun onMessageDeleted(sessionId: String?, msgId: String?) {
        // The message id is published only when both ids are non-empty and the session is the
        // bound contact.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(msgId)) {
            if (TextUtils.equals(sessionId, chatExt?.contactId)) {
                lastMsgId.value = msgId
            }
        }
    }

    /**
     * A member extension that hands the disposable to RxViewModel's register so it follows this
     * view model's lifetime. It returns the same instance.
     */
    fun Disposable.addDisposable(): Disposable? {
        register(this)
        return this
    }
}
