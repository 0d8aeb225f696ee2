/*
 * Mirrors the live room's IM chat into the chat list of an in-game container for multi-link or PK
 * link rooms. An XBoxContainerInflaterSuccessEvent leads to onGameStart, which registers this
 * component as an IMMessageManager observer, binds the adapter and decoration to the container,
 * and seeds the list with up to 10 filtered messages from the room's main chat view.
 * XBoxContainerDestroyEvent, onRoomExit and onDestroy all reach onGameEnd, which unregisters,
 * empties the adapter and drops the cached container. In between, onMessageComing appends filtered
 * batches and trims the list, and a ClearScreenMessage resets it to the room notice. The cached
 * xBoxRoot is the shared state: onMessageComing and clearGameMessages do nothing while it is null.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import android.annotation.SuppressLint
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomActivityMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomLikeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomNewLikeMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUserEnterMessage
import com.ixrovio.baselive.im.msg.CRoomWelcomeMessage
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.im.msg.ClearScreenMessage
import com.ixrovio.baselive.im.msg.CommonRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.UnContractInformationFlowMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.LiveChatDecoration
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatUserClickImp
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.mivomex.common.util.ActivityUtils
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.TimeUnit
import org.json.JSONException

/**
 * 支持IM消息接入游戏
 */
class LiveMultiLinkXBoxGameMessageComponent : LiveComponent(), IMMessageManager.IMMessageObserver {
    /**
     * Cached game container, filled by getXboxGameRoot and set back to null by onGameEnd, so
     * message handling before a game starts or after it ends returns early.
     */
    private var xBoxRoot: XxqMultiLinkXboxGameContainer? = null
    /**
     * Handed to the container in initXBoxGameContainerMessageView; its data list is changed
     * directly, and each change is followed by a matching notify call.
     */
    private val gameMessageAdapter = CRoomMessageAdapter()
    private val gameChatDecoration = LiveChatDecoration()

    /**
     * Clears the game chat list, then re-adds the room notice as a welcome message when the notice
     * is non-empty, so the notice survives a clear-screen; reached through runOnUiThread from
     * onReceiveMsg.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun clearGameMessages() {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5862, 10)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94203)
        val boxRoot = xBoxRoot
        if (boxRoot == null) {
            AppMethodBeat.o(94203)
            return
        }
        this.gameMessageAdapter.data.clear()
        this.gameMessageAdapter.notifyDataSetChanged()
        this.xBoxRoot?.setChatListHidden(true)
        LiveRepository.instance.notice.let {
            if (it.isNotEmpty()) {
                gameMessageAdapter.addData(CRoomWelcomeMessage(it).build(false))
                gameMessageAdapter.notifyDataSetChanged()
                this.xBoxRoot?.clearChatMessages()
            }
        }
        AppMethodBeat.o(94203)
    }

    /**
     * Whitelist of message types shown in the game chat; every other type, ClearScreenMessage
     * included, is dropped both when seeding and for live batches.
     */
    private fun filterCertainMessage(msg: CRoomMessage): Boolean {
        return (msg is CRoomUserEnterMessage
                || msg is CRoomEnterMessage
                || msg is CRoomTextMessage
                || msg is GiftCollectMessage
                || msg is CRoomFollowMessage
                || msg is CRoomLikeMessage
                || msg is CRoomNewLikeMessage
                || msg is CRoomFansAddMessage
                || msg is NobilityOpenChatMessage
                || msg is NobilityExperienceMessage
                || msg is UnContractInformationFlowMsg
                || msg is CommonRoomMessage
                || msg is CRoomActivityMessage
                || msg is CRoomXBoxGamePropsSuccessMessage)
    }

    /**
     * Resolves the container once and caches it: R.id.xboxPKLinkRoot when LinkData's isPkLink
     * result passes booleanOrFalse, otherwise R.id.xboxMultiLinkRoot. If getView returns null the
     * field stays null and the next call looks again.
     */
    private fun getXboxGameRoot(): XxqMultiLinkXboxGameContainer? {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5862, 3)
        if (patchDispatch.isSupported) {
            return patchDispatch.result as XxqMultiLinkXboxGameContainer?
        }
        AppMethodBeat.i(94189)
        if (this.xBoxRoot == null) {
            val linkData = acquire(LinkData::class.java)
            getView<XxqMultiLinkXboxGameContainer>(
                if (linkData?.isPkLink().booleanOrFalse()) {
                    R.id.xboxPKLinkRoot

                } else {
                    R.id.xboxMultiLinkRoot
                }

            )?.let {
                this.xBoxRoot = it
            }
        }
        val boxRoot = xBoxRoot
        AppMethodBeat.o(94189)
        return boxRoot
    }

    private fun initMessageViewData() {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5862, 8)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94199)
        // The room's main chat view has a different id depending on whether the context is the
        // live-room activity; if the view found is not an XYZChatView, nothing is seeded.
        val inLiveRoomActivity = LiveRepository.instance.isInLiveRoomActivity(context)
        val chatView = if (inLiveRoomActivity) {
            getView<View>(R.id.chatViewStub)
        } else {
            getView<View>(R.id.messageView)
        } as? XYZChatView
        chatView?.let { cView ->
            val msgList = cView.adapter.data
            // Returning here also skips scheduling the delayed clearChatMessages call below.
            if (msgList.isNullOrEmpty()) {
                AppMethodBeat.o(94199)
                return
            } else {
                val filterList = arrayListOf<CRoomMessage>()
                msgList.forEach {
                    if (filterCertainMessage(it)) {
                        filterList.add(it)
                    }
                }
                // Only the newest 10 matching messages are copied; for example, if 14 of 25
                // messages pass the filter, the last 10 of those 14 are added.
                val cutMessageList = filterList.takeLast(10)
                this.gameMessageAdapter.addData(cutMessageList)
            }
            // The delayed clearChatMessages runs 500 ms later, is registered with addToComposite,
            // and is skipped if the activity has been destroyed by then.
            addToComposite(
                runAfterDelay(500L, TimeUnit.MILLISECONDS) {
                    AppMethodBeat.i(94172)
                    val patchDispatch =
                        PatchDispatcher.dispatch(arrayOf(), this, false, 5860, 0)
                    if (patchDispatch.isSupported) {
                        AppMethodBeat.o(94172)
                        return@runAfterDelay
                    }
                    AppMethodBeat.i(94173)
                    if (!ActivityUtils.isActivityDestroyed(context)) {
                        this@LiveMultiLinkXBoxGameMessageComponent.xBoxRoot?.clearChatMessages()
                    }
                    AppMethodBeat.o(94173)
                    AppMethodBeat.o(94172)
                })
        }
        AppMethodBeat.o(94199)
    }

    /**
     * The observer is added before getXboxGameRoot fills xBoxRoot, so a batch delivered while
     * xBoxRoot is still null is dropped by onMessageComing; the adapter and decoration must be
     * attached before initMessageViewData adds data.
     */
    private fun initXBoxGameContainerMessageView() {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5862, 6)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94195)
        IMMessageManager.addObserver(this)
        gameMessageAdapter.initItemClickListeners(XYZChatUserClickImp(), null, null, null)
        getXboxGameRoot()?.setMessageAdapter(gameMessageAdapter)
        getXboxGameRoot()?.addChatItemDecoration(gameChatDecoration)
        initMessageViewData()
        AppMethodBeat.o(94195)
    }

    /**
     * Reached from XBoxContainerDestroyEvent, onRoomExit and onDestroy, so it can run more than
     * once for one game; each run removes the observer and empties the list again.
     */
    private fun onGameEnd() {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5862, 2)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94187)
        IMMessageManager.removeObserver(this)
        this.gameMessageAdapter.data.clear()
        this.gameMessageAdapter.notifyDataSetChanged()
        // Nulling the cache makes the next game start look up the container again, choosing the id
        // by the link type at that moment.
        xBoxRoot = null
        AppMethodBeat.o(94187)
    }

    private fun onGameStart() {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5862, 1)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94185)
        initXBoxGameContainerMessageView()
        AppMethodBeat.o(94185)
    }

    override fun onDestroy() {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5862, 4)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94191)
        super.onDestroy()
        onGameEnd()
        AppMethodBeat.o(94191)
    }

    /**
     * messagePair.first is a millisecond timestamp compared with System.currentTimeMillis, and
     * messagePair.second is the incoming batch.
     */
    override fun onMessageComing(messagePair: Pair<Long, List<CRoomMessage>>) {
        val patchDispatch =
            PatchDispatcher.dispatch(arrayOf<Any>(messagePair), this, false, 5862, 7)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94198)

        val boxRoot = xBoxRoot
        if (boxRoot == null) {
            AppMethodBeat.o(94198)
            return
        }
        // Captured before the batch is added; it later decides between updating the message count
        // and calling setChatListHidden(false).
        val chatBoxVisible = boxRoot.isChatListShowing()
        this.xBoxRoot?.setChatListHidden(chatBoxVisible)
        // Also taken before adding, so the first batch into an empty list takes the
        // clearChatMessages branch below.
        val hasNoData = gameMessageAdapter.data.isEmpty()
        val timeStamp = messagePair.first
        val messages = arrayListOf<CRoomMessage>()
        messagePair.second.filterTo(messages) { filterCertainMessage(it) }

        if (messages.isEmpty()) {
            AppMethodBeat.o(94198)
            return
        }
        // Merging only applies to batches at most 2000 ms old. For example, a 3-message batch
        // starting with an enter message, arriving after an enter message, replaces the list's
        // last item and appends the other 2; a 1-message batch only replaces.
        if (System.currentTimeMillis() - timeStamp <= 2000
            && gameMessageAdapter.data.isNotEmpty()
        ) { // 列表中最后一条与新消息第一条均为进场消息时，替换最后一条
            val firstMsg = messages.first()
            if (gameMessageAdapter.data.last() is CRoomEnterMessage
                && firstMsg is CRoomEnterMessage
            ) {
                gameMessageAdapter.data[gameMessageAdapter.data.size - 1] = firstMsg
                // bottomDataPosition is used as the adapter position of the replaced last item,
                // which can differ from its index in the data list.
                gameMessageAdapter.notifyItemChanged(gameMessageAdapter.bottomDataPosition)
                if (messages.size > 1) {
                    messages.removeAt(0)
                    gameMessageAdapter.addData(messages)
                }
            } else {
                this.gameMessageAdapter.addData(messages)
            }
        } else {
            this.gameMessageAdapter.addData(messages)
        }
        val dataList = gameMessageAdapter.data
        // Trimming runs once per batch and removes the 100 oldest items: 201 items become 101,
        // while 200 items plus a 150-message batch give 350, which becomes 250.
        if (dataList.size > 200) {
            dataList.subList(0, 100).clear()
            gameMessageAdapter.notifyItemRangeRemoved(0, 100)
            this@LiveMultiLinkXBoxGameMessageComponent.xBoxRoot?.clearChatMessages()
        } else {
            if (hasNoData) {
                this@LiveMultiLinkXBoxGameMessageComponent.xBoxRoot?.clearChatMessages()
            } else if (chatBoxVisible) {
                this@LiveMultiLinkXBoxGameMessageComponent.xBoxRoot?.updateChatMessageCount(messages.size)
            } else {
                this@LiveMultiLinkXBoxGameMessageComponent.xBoxRoot?.setChatListHidden(false)
            }
        }
        AppMethodBeat.o(94198)
    }

    /**
     * A container inflation starts mirroring and a container destroy ends it; all other events
     * reach only super.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(event), this, false, 5862, 0)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94183)
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.XBoxContainerInflaterSuccessEvent -> {
                onGameStart()
            }
            is LiveEvent.XBoxContainerDestroyEvent -> {
                onGameEnd()
            }
            else -> {

            }
        }
        AppMethodBeat.o(94183)
    }

    /**
     * ClearScreenMessage is handled by posting clearGameMessages to the UI thread, since that call
     * changes the adapter and container views; other messages reach only super.
     */
    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        val patchDispatch =
            PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 5862, 9)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94201)
        super.onReceiveMsg(message)
        when (message) {
            is ClearScreenMessage -> {
                runOnUiThread {
                    clearGameMessages()
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(94201)
    }

    /**
     * Leaving the room ends mirroring the same way a container destroy does, after super has run.
     */
    override fun onRoomExit(type: WhereType) {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(type), this, false, 5862, 5)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94193)
        super.onRoomExit(type)
        onGameEnd()
        AppMethodBeat.o(94193)
    }
}
