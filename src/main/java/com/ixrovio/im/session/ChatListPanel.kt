/*
 * ChatListPanel drives a chat RecyclerView through one MessageAdapter, keeping its list in step
 * with history pages, live messages and per-item state such as send status, image progress,
 * avatar, avatar frame and the playing voice clip. Older history arrives through appendHistory and
 * is inserted at the top, while live messages arrive through onNewMessages or addIncomingMessage
 * and are added at the bottom. When the user nears the top, onUpFetch marks the adapter as
 * fetching, and the next appendHistory call clears that flag again. Scrolls to the bottom run
 * through a main-looper Handler with what 1, delayed 300 ms, and release cancels them.
 * latestPeerMessage supplies the avatar copied onto items, and currentPlayPosition tracks the
 * adapter position of the voice item last clicked.
 */
package com.ixrovio.im.session

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.basemoments.manager.AudioPlayerManager
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.CouplePatterInfo
import com.ixrovio.im.data.bean.MessageState
import com.ixrovio.im.helper.IPictureLargeListener
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.MessageHelper
import com.ixrovio.im.msg.msg.MessageStatus
import com.ixrovio.im.msg.msg.content.ImageContent
import com.ixrovio.lux.perviewphoto.DefaultNumIndicator
import com.mivomex.common.SingleLiveData
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.IImageAttachment
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import net.lanrorel.mojito.Mojito
import net.lanrorel.mojito.impl.SimpleMojitoViewCallback

/**
 * 聊天消息列表面板，负责展示聊天消息。
 *
 * 封装了消息列表的滚动、上拉加载、点击事件等交互逻辑。
 */
class ChatListPanel(private val recyclerView: RecyclerView) : IPictureLargeListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.UpFetchListener,
    Handler.Callback {

    /** 是否已无更多历史消息。 */
    var isNoMoreHistory: Boolean = false
        /**
         * Only appendHistory writes this, setting it when a page holds fewer than 20 messages.
         */
        private set

    /** 历史消息全部加载完毕时的回调。 */
    private var loadCallback: (() -> Unit)? = null

    /** 最近一条对端消息，用于同步头像。 */
    private var latestPeerMessage: IMMessageWrapper? = null
    /**
     * Kept as a field because isAtBottom queries it for the last fully visible position.
     */
    private val layoutManager = LinearLayoutManager(recyclerView.context)
    /**
     * Held so the sheet's own listener can dismiss it after a choice.
     */
    private var actionSheet: LuxActionSheet? = null
    private var audioPlayer: AudioPlayerManager? = null
    /**
     * Captured in init from the RecyclerView. It is used as the context for the image viewer and
     * the download call.
     */
    private var context: Context? = null
    /**
     * Stays true until the first non-null history page is handled. It decides both the first-page
     * duplicate check and the single initial scroll to the bottom.
     */
    private var firstLoad = true
    /**
     * This panel is the callback. Message what 1 means scroll to the last item, and handleMessage
     * handles no other code.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    /**
     * Copied into every wrapper built from incoming data. updateAvatarFrame replaces it and pushes
     * the new value onto received items.
     */
    private var avatarFrame: String? = ""
    /**
     * Adapter position of the voice item last clicked, or -1 before any clip has played.
     */
    private var currentPlayPosition = -1
    /**
     * Built on first access, which happens in setupRecyclerView during init, with this panel
     * passed in as the second argument.
     */
    private val adapterLazy = lazy { MessageAdapter(null, this) }
    private val adapter: MessageAdapter by adapterLazy

    /** 上滑加载更多信号。 */
    val upFetchSignal = SingleLiveData<Void>()
    /** 重新发送失败消息的通知（仅图片消息，文字/表情由 Panel 内部处理）。 */
    val retryMessage = MutableLiveData<IMMessageWrapper>()

    /**
     * Order matters: context is read before setup, and the adapter must exist before any messages
     * arrive.
     */
    init {
        context = recyclerView.context
        setupRecyclerView()
        initAudioPlayer()
    }

    /**
     * 初始化 RecyclerView。
     */
    private fun setupRecyclerView() {
        adapter.setUpFetchEnable(true)
        adapter.setEnableLoadMore(false)
        // Threshold handed to the adapter for firing onUpFetch as the list nears its top.
        adapter.setStartUpFetchPosition(10)
        adapter.onItemChildClickListener = this
        adapter.setUpFetchListener(this)

        // Item-change animation is disabled below, so the frequent notifyItemChanged calls for
        // progress, status and voice playback redraw rows in place.
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // 关闭 ItemAnimator 的动画时长和 change 动画
        recyclerView.itemAnimator?.setChangeDuration(0)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // ==================== 音频管理 ====================

    /**
     * 初始化音频播放器。
     */
    private fun initAudioPlayer() {
        // The listener stops playback itself once progress reaches 100, which also clears the
        // item's playing flag.
        audioPlayer = AudioPlayerManager(object : AudioPlayerManager.OnAudioProgressListener {
            override fun onPreparing() {}

            override fun onProgress(curProgress: Float, currentTime: Int) {
                if (curProgress == 100f) {
                    stopCurrentAudio()
                }
            }
        })
    }

    /**
     * 停止当前正在播放的音频。
     */
    fun stopCurrentAudio() {
        LogUtil.log("VoicePlay ChatListPanel stopCurrentAudio mPrePosition:$currentPlayPosition")
        // Nothing has been played yet, so there is no item to reset.
        if (currentPlayPosition == -1) {
            return
        }
        // The bounds check guards against a list that has shrunk since the click. The row is
        // refreshed only if it is still flagged as playing, but the player is stopped either way.
        if (adapter.data.size > currentPlayPosition
            && adapter.data[currentPlayPosition].needPlay
        ) {
            adapter.data[currentPlayPosition].needPlay = false
            adapter.refreshNotifyItemChanged(currentPlayPosition)
        }
        audioPlayer?.stopAudio()
    }

    /**
     * 停止语音播放。
     */
    fun stopPlayback() {
        stopCurrentAudio()
    }

    // ==================== 消息数据管理 ====================

    /**
     * 滚动列表到底部。
     */
    fun scrollToBottom() {
        refreshScroll()
    }

    /**
     * 判断指定 uuid 的消息在列表中的索引。
     *
     * @return 消息索引位置，-1 表示不在列表中
     */
    fun indexOfMessage(uuid: String): Int {
        // TextUtils.equals also treats two nulls as equal. The first match wins.
        return adapter.data.indexOfFirst { item ->
            TextUtils.equals(uuid, item.localMsgId)
        }
    }

    /**
     * 刷新适配器（重新设置会话ID和最后聊天时间）。
     */
    fun refreshAdapter() {
        // The read marker is recomputed right away, but the full redraw is posted to run after the
        // current frame.
        val dataList = adapter.data
        updateLoadMarker(dataList)
        recyclerView.post {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 移除指定消息。
     */
    fun removeMessage(messageId: String) {
        val index = indexOfMessage(messageId)
        // An unknown id is ignored.
        if (index >= 0) {
            val messageWrapper = adapter.data[index]
            adapter.data.remove(messageWrapper)
            adapter.notifyItemRemoved(index)
        }
    }

    /**
     * 更新消息状态（成功/失败）。
     */
    fun updateMessageState(messageState: MessageState) {
        val index = indexOfMessage(messageState.localMsgId)
        if (index >= 0) {
            val messageWrapper = adapter.data[index]
            // Only the boolean result is used, so every state maps to either success or fail.
            messageWrapper.msgStatus =
                if (messageState.success) MessageStatus.success else MessageStatus.fail
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * 更新图片消息的发送进度。
     */
    fun updateImageProgress(messageWrapper: IMMessageWrapper) {
        val localMsgId = messageWrapper.localMsgId
        val index = indexOfMessage(localMsgId)
        if (index >= 0) {
            val targetWrapper = adapter.data[index]
            // Both sides are cast to ImageContent, so this must only be called for image messages.
            // Only imgProgress is copied across.
            val targetImageContent = targetWrapper.messageContent as ImageContent
            val currentImageContent = messageWrapper.messageContent as ImageContent
            targetImageContent.imgProgress = currentImageContent.imgProgress
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * 前插一条消息到列表头部。
     */
    fun prependMessage(messageWrapper: IMMessageWrapper?) {
        if (messageWrapper != null) {
            // Inserted at the top with no timestamp marking, unlike the other add paths.
            adapter.addData(0, messageWrapper)
        }
    }

    /**
     * 添加收到的新消息。
     */
    fun addIncomingMessage(messageWrapper: IMMessageWrapper) {
        // Timestamps are marked before insertion. The delayed scroll then runs even when the user
        // is reading older messages, unlike onNewMessages.
        adapter.markTimeStamps(listOf(messageWrapper))
        adapter.addData(messageWrapper)
        handler.sendEmptyMessageDelayed(1, 300)
    }

    /**
     * 追加历史消息列表。
     *
     * 过滤管理员消息，记录最近对端消息、设置头像和时间戳。
     * 首次加载时滚动到底部。
     *
     * @param messages 消息列表
     */
    fun appendHistory(messages: List<IMessage>?) {
        // Cleared before the null check, so a failed load still lets the next up-fetch fire.
        adapter.setUpFetching(false)
        if (messages == null) {
            return
        }

        // A page size of 20 is assumed. A page of 13 sets loadedAll, disables up-fetch and invokes
        // loadCallback after insertion, while a page of exactly 20 leaves another fetch possible.
        val loadedAll = messages.size < 20
        isNoMoreHistory = loadedAll
        if (loadedAll) {
            adapter.setUpFetchEnable(false)
        }

        val wrapperList = ArrayList<IMMessageWrapper>()
        // 首次加载且列表不为空时去重
        val checkDuplicate = firstLoad && adapter.data.size > 0
        for (message in messages) {
            if (checkDuplicate) {
                removeDuplicate(message)
            }
            val messageWrapper = IMMessageWrapper(message).also {
                it.avatarFrame = avatarFrame
            }
            // Admin-sent messages are wrapped but dropped.
            if (!messageWrapper.isAdminSend) {
                wrapperList.add(messageWrapper)
            }
        }
        // This must run before applyAvatars so the avatar comes from the newest incoming message
        // in this page.
        markFirstIncoming(wrapperList)
        applyAvatars(wrapperList)
        // Older messages go to index 0 as one block, so timestamps are marked from the end of the
        // batch.
        adapter.markTimeStampsFromEnd(wrapperList)
        adapter.addData(0, wrapperList)

        val dataList = adapter.data
        // The marker is computed over the whole list, not just the new page.
        updateLoadMarker(dataList)

        if (firstLoad) {
            firstLoad = false
            // Only the first page scrolls. Later pages keep the user's scroll position.
            refreshScroll()
        }

        if (loadedAll) {
            loadCallback?.invoke()
        }
    }

    /**
     * 设置历史加载完成的回调。
     */
    fun setLoadCallback(callback: (() -> Unit)?) {
        loadCallback = callback
    }

    /**
     * 禁用上拉加载。
     */
    fun disableUpFetch() {
        adapter.setUpFetchEnable(false)
    }

    /**
     * 更新头像框。
     */
    fun updateAvatarFrame(anotherInfo: AnotherInfo?) {
        // A null anotherInfo or anotherUser leaves a null frame, and only received items are
        // updated.
        avatarFrame = anotherInfo?.anotherUser?.avatarFrame
        val dataList = adapter.data
        if (dataList.isNotEmpty()) {
            for (message in dataList) {
                if (message.isReceivedMessage) {
                    message.avatarFrame = avatarFrame
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 处理新消息列表。
     * 如果对端头像发生变化，刷新列表中所有消息的头像。
     */
    fun onNewMessages(messages: List<IMessage>) {
        // This is read before insertion, because after adding, the last visible position would
        // trail the new bottom.
        val isAtBottom = isAtBottom()
        val wrapperList = ArrayList<IMMessageWrapper>()

        var needUpdateLastPeer = false
        for (message in messages) {
            val messageWrapper = IMMessageWrapper(message)
            messageWrapper.avatarFrame = avatarFrame
            if (!messageWrapper.isAdminSend) {
                wrapperList.add(messageWrapper)
            }
            if (isIncoming(message)) {
                val latestPeer = latestPeerMessage
                // The record is replaced only when one already exists and its avatar differs.
                if (latestPeer != null && latestPeer.avatar != messageWrapper.avatar) {
                    latestPeerMessage = messageWrapper
                    needUpdateLastPeer = true
                }
            }
            // Any copy of this message already in the list is removed, so a re-delivered message
            // appears once, at the bottom.
            removeDuplicate(message)
        }

        // A changed peer avatar is reapplied to every item, not just the new ones, and then the
        // whole list is redrawn.
        if (needUpdateLastPeer) {
            adapter.markTimeStamps(wrapperList)
            adapter.addData(wrapperList)
            // 重新设置头像
            val dataList = adapter.data
            applyAvatars(dataList)
            adapter.notifyDataSetChanged()
        } else {
            adapter.markTimeStamps(wrapperList)
            adapter.addData(wrapperList)
        }

        // Auto-scroll happens only if the user was already at the bottom before the new items
        // arrived.
        if (isAtBottom) {
            handler.sendEmptyMessageDelayed(1, 300)
        }
    }

    // ==================== 生命周期 ====================

    /**
     * 空实现。
     */
    fun onResume() {}

    /**
     * 释放资源。
     */
    fun release() {
        // Pending scroll messages are dropped so nothing scrolls the list after release.
        handler.removeMessages(1)
        loadCallback = null
        audioPlayer?.release()
    }

    // ==================== 内部实现 ====================

    /**
     * 判断列表是否处于底部。
     */
    private fun isAtBottom(): Boolean {
        // True when the last fully visible row is at or past the adapter's bottom data position.
        return layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.bottomDataPosition
    }

    /**
     * URLs come out in list order among image items. Server messages give their attachment url,
     * and local-only wrappers without a message give their content path.
     */
    private fun getImageUrls(): ArrayList<String> {
        val imageWrapperList = adapter.data
            .filter { it.itemType == MessageViewType.IMAGE.viewType }

        val imageUrls = ArrayList<String>()
        for (wrapper in imageWrapperList) {
            val message = wrapper.message
            if (message != null) {
                (message.attachment as? IImageAttachment)?.let { imageUrls.add(it.url) }
                continue
            }
            (wrapper.messageContent as? ImageContent)?.path?.let { imageUrls.add(it) }
        }
        return imageUrls
    }

    /**
     * Only the first match is removed. The loop stops right away because removal shifts the later
     * indices.
     */
    private fun removeDuplicate(imessage: IMessage?) {
        if (imessage == null) {
            return
        }
        val dataList = adapter.data
        val size = dataList.size
        for (i in 0 until size) {
            val localMessage = dataList[i]?.message
            if (localMessage != null && localMessage.isTheSame(imessage)) {
                adapter.remove(i)
                break
            }
        }
    }

    /**
     * 滚动到最后一条数据的位置。
     */
    fun refreshScroll() {
        recyclerView.scrollToPosition(adapter.bottomDataPosition)
    }

    /**
     * 判断一条消息是否为接收消息（非自己发出的、非系统通知）。
     */
    private fun isIncoming(msg: IMessage?): Boolean {
        // A null message yields false. Otherwise the message must be inbound and be neither a tip
        // nor a notification.
        return !((msg?.direct) != MsgDirectionEnum.In || msg.msgType == MsgTypeEnum.tip)
                && msg.msgType != MsgTypeEnum.notification
    }

    /**
     * 从末尾查找最近一条收到的消息并记录。
     */
    private fun markFirstIncoming(wrapperList: MutableList<IMMessageWrapper>) {
        // The loop walks from newest to oldest and assigns at every step. For example, [A out, B
        // in, C out] visits C, then B, and stops on B. A page with no incoming message ends on its
        // oldest wrapper, and an empty list leaves the field unchanged.
        for (i in wrapperList.indices.reversed()) {
            val wrapper = wrapperList[i]
            latestPeerMessage = wrapper
            if (isIncoming(wrapper.message)) {
                break
            }
        }
    }

    /**
     * 使用最近对端消息的头像设置所有消息的头像。
     */
    private fun applyAvatars(wrapperList: MutableList<IMMessageWrapper>) {
        // Every wrapper, outgoing ones included, gets the peer avatar. Nothing changes while no
        // peer message is known.
        for (wrapper in wrapperList) {
            if (latestPeerMessage == null) {
                break
            }
            wrapper.avatar = latestPeerMessage?.avatar
        }
    }

    /**
     * 判断消息是否已被对方已读。
     *
     * 条件：P2P 会话 + Out 方向 + 普通消息（非 tip/notification）+ 远程已读。
     */
    private fun isOutgoingRead(imessage: IMessage): Boolean {
        return (imessage.sessionType === SessionTypeEnum.P2P
                && imessage.direct === MsgDirectionEnum.Out
                && imessage.msgType != MsgTypeEnum.tip
                && imessage.msgType != MsgTypeEnum.notification
                && imessage.isRemoteRead)
    }

    /**
     * 更新已读消息标记（最后已读消息的 sessionId 和 lastTime）。
     */
    private fun updateLoadMarker(messageList: MutableList<IMMessageWrapper>) {
        // The loop scans from the newest item and stops at the first outgoing message the peer has
        // read. If none is found, the adapter keeps its earlier session id and time.
        for (i in messageList.indices.reversed()) {
            val uiMessage = messageList[i]
            val message = uiMessage.message
            if (message != null && isOutgoingRead(message)) {
                adapter.setSessionId(message.uuid)
                adapter.setLastTime(message.time)
                break
            }
        }
    }

    // ==================== Listener 实现 ====================

    override fun onPictureClick(view: ImageView, url: String) {
        val imageUrls = getImageUrls()
        // A URL missing from the list opens the viewer at the first image.
        var index = imageUrls.indexOf(url)
        if (index == -1) {
            index = 0
        }

        // The clicked view is repeated for every position as the transition source.
        val views = Array<View>(imageUrls.size) { view }
        Mojito.create(context)
            .setImageUrls(imageUrls)
            .withPosition(index)
            .withViews(views)
            .setIndicator(DefaultNumIndicator())
            .setMojitoListener(object : SimpleMojitoViewCallback() {
                override fun onLongClick(
                    interfaceFragmentActivity: FragmentActivity?,
                    view: View,
                    xy: Float,
                    yy: Float,
                    pos: Int,
                ) {
                    // pos indexes the same list handed to the viewer.
                    val imageUrl = imageUrls[pos]
                    showSaveImageSheet(imageUrl)
                }
            })
            .start()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // The position may no longer map to an item, or to a wrapper.
        if (item != null && item is IMMessageWrapper) {
            when (view.id) {
                // 点击头像，进入用户详情
                R.id.message_item_portrait_left -> {
                    val targetUid = item.uid
                    ARouter.getInstance().build("/userCenter/personal/detail")
                        .withString("uid", targetUid)
                        .navigation()
                    YppTracker.trackClickLegacy("ElementId-6FD3773H", "user_id", targetUid)
                }

                // 点击聊天报错之后的重发按钮
                R.id.message_item_alert -> {
                    // Status is set to sending before resending. Text and emoticons are resent
                    // here, images go out through retryMessage to its observer, and other types
                    // are not resent.
                    item.msgStatus = MessageStatus.sending
                    when (item.messageViewType) {
                        MessageViewType.TEXT -> {
                            MessageHelper.sendTextMessage(item.xxqIMessage, null)
                        }
                        MessageViewType.IMAGE -> {
                            retryMessage.value = item
                        }
                        MessageViewType.EMOTICON -> {
                            MessageHelper.sendEmoticon(item.xxqIMessage, null)
                        }
                        else -> {}
                    }
                }

                // 点击CP玩法框
                R.id.rlCpMessage -> {
                    val serverPatterInfo = item.patternInfo
                    val cpPatterInfo = serverPatterInfo as? CouplePatterInfo
                    // Received items open fromLinkUrl and sent ones open linkUrl. The URL is null
                    // when the pattern is not a CouplePatterInfo.
                    val url = if (item.isReceivedMessage) cpPatterInfo?.fromLinkUrl
                    else cpPatterInfo?.linkUrl
                    ARouter.getInstance().build("/webpage/entry")
                        .withString("url", url)
                        .navigation()
                }

                R.id.clVoiceMsgRoot -> {
                    // 更新接受消息的音频为已读
                    item.message?.let { message ->
                        if (message.direct == MsgDirectionEnum.In
                            && message.msgType == MsgTypeEnum.audio
                            && message.msgAttachState != 1) {
                            // An inbound voice message is marked read locally and through the
                            // message manager only once, guarded by msgAttachState.
                            message.msgReadState = 1
                            message.msgAttachState = 1
                            IMService.getInstance().messageManager
                                .updateMsgReadState(item.message, 1)
                        }
                    }

                    // 播放音频
                    val audioPath = item.showContent
                    // The item's duration, run through longOrZero, is what playAudio receives as
                    // its second argument.
                    val streamType = longOrZero(item.duration).toInt()
                    // Clicking the item that is already playing restarts it without stopping
                    // first.
                    if (currentPlayPosition != position) {
                        // 如果点击的不是当前播放的语音，停止其他语音的播放
                        stopCurrentAudio()
                    }
                    LogUtil.log("VoicePlay ChatListPanel Click position:$position")
                    item.needPlay = true
                    // This is the panel's own adapter, not the listener's parameter of the same
                    // name.
                    this.adapter.refreshNotifyItemChanged(position)
                    currentPlayPosition = position
                    audioPlayer?.playAudio(audioPath, streamType)
                }
            }
        }
    }

    override fun onUpFetch() {
        // The fetching flag stays set until appendHistory clears it, which blocks repeat triggers
        // while a page loads.
        adapter.setUpFetching(true)
        // 通知订阅者加载更多历史消息
        upFetchSignal.clear()
    }

    // ==================== Handler.Callback 实现 ====================

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // 滚动到底部
                refreshScroll()
            }
        }
        // false is returned for every code.
        return false
    }

    /**
     * 展示保存图片的操作面板。
     */
    private fun showSaveImageSheet(imageUrl: String) {
        val builder = LuxActionSheet.Builder()
        val saveImageModel = ActionSheetModel(ResourceUtil.getString2(R.string.im_save_image_text))
        val modelList = ArrayList<ActionSheetModel>()
        modelList.add(saveImageModel)
        builder.setModels(modelList)
        builder.setListener(object : ActionSheetListener {
            override fun onItemSelected(position: Int) {
                actionSheet?.dismiss()
                // The sheet has a single entry, so only index 0 saves.
                if (position == 0) {
                    SnackBarUtil.showErrorToast(
                        ResourceUtil.getString2(R.string.im_download_image_to_native)
                    )
                    DownloadImage().download(context, imageUrl)
                }
            }

            override fun onCancel() {}
        })

        val appLifecycleManager = AppLifecycleManager.getInstance()
        // The current activity is assumed to be a FragmentActivity so its fragment manager can
        // host the sheet.
        val activity = appLifecycleManager.currentActivity as FragmentActivity
        actionSheet = builder.show(activity.supportFragmentManager)
    }

    companion object
}
