/*
 * Mirrors part of the room's chat into the barrage game container while that game is shown. A
 * BarrageGameInflaterSuccessEvent registers this component as an IM observer, attaches its own
 * adapter and decoration to the container, and seeds it with recent messages from the main chat
 * view. After that, each incoming batch goes through onMessageComing, which filters it, merges
 * back-to-back enter messages and trims the list. A BarrageGameDestroyEvent or onDestroy
 * unregisters the observer, empties the adapter and drops the container reference, so later
 * callbacks that check that reference do nothing.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.annotation.SuppressLint
import android.view.View
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomActivityMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomLikeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUserEnterMessage
import com.ixrovio.baselive.im.msg.CRoomWelcomeMessage
import com.ixrovio.baselive.im.msg.ClearScreenMessage
import com.ixrovio.baselive.im.msg.CommonRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.UnContractInformationFlowMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.LiveChatDecoration
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.util.ActivityUtils
import org.json.JSONException
import java.util.concurrent.TimeUnit

class StmBarrageGameMessageComponent : StmComponent(), IMMessageManager.IMMessageObserver {

    private var barrageGameRoot: BarrageGameContainer? = null

    private val gameMessageAdapter = CRoomMessageAdapter()
    private val gameChatDecoration = LiveChatDecoration()

    @SuppressLint("NotifyDataSetChanged")
    private fun barrageGameEnd() {
        // Used by both the destroy event and onDestroy, so it can run twice for one game.
        IMMessageManager.instance.removeObserver(this)
        gameMessageAdapter.data.clear()
        gameMessageAdapter.notifyDataSetChanged()
        // Setting this to null stops onMessageComing and the delayed seeding callback, because
        // both read the field rather than looking the view up again.
        barrageGameRoot = null
    }

    private fun barrageGameStart() {
        initXBoxGameContainerMessageView()
    }

    /**
     * clear GameMessages
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun clearGameMessages() {
        // A clear-screen message that arrives before the game has started is ignored.
        if (barrageGameRoot == null) {
            return
        }
        gameMessageAdapter.data.clear()
        gameMessageAdapter.notifyDataSetChanged()
        barrageGameRoot?.setMessagesHidden(true)

        //添加欢迎消息
        LiveRepository.getInstanceLazy().notice?.takeIf {
            it.isNotEmpty()
        }?.also {
            gameMessageAdapter.addData(CRoomWelcomeMessage(it).build(false))
            gameMessageAdapter.notifyDataSetChanged()
            barrageGameRoot?.clearMessages()
        }
    }

    /**
     * Whitelist of message types shown in the game view; any other type is dropped both when
     * seeding and on live batches.
     */
    private fun filterCertainMessage(it: CRoomMessage) =
        it is CRoomUserEnterMessage
                || it is CRoomEnterMessage
                || it is CRoomTextMessage
                || it is GiftCollectMessage
                || it is CRoomFollowMessage
                || it is CRoomLikeMessage
                || it is CRoomFansAddMessage
                || it is NobilityOpenChatMessage
                || it is NobilityExperienceMessage
                || it is UnContractInformationFlowMsg
                || it is CommonRoomMessage
                || it is CRoomActivityMessage



    private fun getBarrageGameRoot(): BarrageGameContainer? {
        if (barrageGameRoot == null) {
            val view = getView<BarrageGameContainer>(R.id.barrageGameRoot)
            // Only a found view is cached, so a lookup made before the container is inflated is
            // retried on the next call.
            if (view != null) barrageGameRoot = view
        }
        return barrageGameRoot
    }

    /**
     * 填充消息数据
     */
    private fun initMessageViewData() {
        // Nothing is seeded if the message view is missing or is not an XYZChatView.
        val messageView = getView<View>(R.id.messageView) as? XYZChatView ?: return

        val oldAdapterData = messageView.adapter.data
        if (oldAdapterData.isEmpty()) {
            return
        }

        // For example, 30 old messages of which 14 pass the filter: the oldest 4 are dropped and
        // the newest 10 are added in their original order.
        oldAdapterData
            //过滤需要展示的消息
            .filter { filterCertainMessage(it) }
            //只取最近10条
            .takeLast(10)
            //添加到新的容器看中
            .also { data ->
                gameMessageAdapter.addData(data)
            }.also {
                addToComposite(
                    runAfterDelay(500, TimeUnit.MILLISECONDS) {
                        // The delayed callback can outlive the activity, so it checks the activity
                        // before touching the container.
                        if (ActivityUtils.isActivityDestroyed(context)) {
                            return@runAfterDelay
                        }
                        barrageGameRoot?.clearMessages()
                    })
            }
    }

    private fun initXBoxGameContainerMessageView() {
        IMMessageManager.instance.addObserver(this)
        // All four click listeners are null, so items in the game view react to no clicks through
        // this adapter.
        gameMessageAdapter.initItemClickListeners(null,
            null,
            null,
            null)
        // This must run before initMessageViewData, because that method's delayed callback uses
        // the field that this call fills in.
        getBarrageGameRoot()?.setMessageAdapter(gameMessageAdapter)
        getBarrageGameRoot()?.addItemDecoration(gameChatDecoration)
        initMessageViewData()
    }

    override fun onDestroy() {
        super.onDestroy()
        barrageGameEnd()
    }

    override fun onMessageComing(data: Pair<Long, List<CRoomMessage>>) {
        barrageGameRoot?.let { container ->
            var isListHidden = false
            container?.let {
                isListHidden = it.isMessageListVisible()
                it.setMessagesHidden(isListHidden)
            }

            // This is captured before the new messages are added, so the first batch after an
            // empty list takes the clearMessages branch below.
            val isEmpty = gameMessageAdapter.data.isEmpty()
            // The pair's first value is a timestamp in milliseconds, compared with the current
            // time for the merge window.
            val lastTime = data.first
            val messages = mutableListOf<CRoomMessage>().apply {
                addAll(data.second.filter { m -> filterCertainMessage(m) })
            }

            if (messages.isEmpty()) {
                return
            }

            //合并连续的进入消息
            if (System.currentTimeMillis() - lastTime <= 2000 && !gameMessageAdapter.data.isEmpty()) {
                val message = messages.first()
                val lastMessage = gameMessageAdapter.data.last()

                if (lastMessage is CRoomEnterMessage
                    && message is CRoomEnterMessage
                ) {
                    // For example, if the list ends with enter A and the batch is [enter B, text
                    // C], then A is replaced by B and only C is appended.
                    gameMessageAdapter.data[gameMessageAdapter.data.size -1] =  message
                    gameMessageAdapter.notifyItemChanged(gameMessageAdapter.bottomDataPosition)
                    if (messages.size > 1) {
                        messages.removeAt(0)
                        gameMessageAdapter.addData(messages)
                    }
                } else {
                    gameMessageAdapter.addData(messages)
                }

            } else {
                gameMessageAdapter.addData(messages)
            }

            // Adding 10 messages to 195 gives 205; the oldest 100 are removed, leaving 105. This
            // keeps the list at no more than 200 entries after each batch.
            if (gameMessageAdapter.data.size > 200) {
                gameMessageAdapter.data.subList(0, 100).clear()
                gameMessageAdapter.notifyItemRangeRemoved(0, 100)
                barrageGameRoot?.clearMessages()
            } else if (isEmpty) {
                barrageGameRoot?.clearMessages()
            } else if (isListHidden) {
                barrageGameRoot?.trimMessages(messages.size)
            } else {
                barrageGameRoot?.setMessagesHidden(false)
            }
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.BarrageGameInflaterSuccessEvent) {
            barrageGameStart()
        } else if (event is LiveEvent.BarrageGameDestroyEvent) {
            barrageGameEnd()
        }
    }

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is ClearScreenMessage) {
            // The clear runs on the UI thread because it changes adapter data and sends notify
            // calls.
            runOnUiThread {
                clearGameMessages()
            }
        }
    }
}
