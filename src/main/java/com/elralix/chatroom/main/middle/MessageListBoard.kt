/*
 * Shows the room's chat messages in the middle list, buffering incoming messages and feeding them
 * to the adapter in timed batches. Text-append board messages go into messagePool, and a
 * MSG_CONSUME tick is started on a main-looper handler; each tick picks a MsgSpeedType from the
 * backlog size, moves up to that type's count into the adapter, and schedules the next tick 500 ms
 * later. The list follows the newest item until the user drags away from the bottom; then a tip
 * counts unseen messages, and tapping it jumps back. The pool and the adapter are each cut by
 * their oldest 100 entries once they hold 200. Tapping an item opens user info, and long-pressing
 * a text message opens a copy and report menu.
 */
package com.elralix.chatroom.main.middle

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.im.message.CRoomTextMessage
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomMessageList
import com.elralix.chatroom.main.UserInfoModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.gift.WrapContentLinearLayoutManager
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.msg.SimpleRoomMsgAdapter
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.util.CommonUtils
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.widget.BottomMenuDialog
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ResourceUtils
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * des:屏幕中间消息列表屏幕
 **/
class MessageListBoard(container: Container) : ChatRoomBoard(container), Handler.Callback {

    /**
     * MSG_CONSUME is the only message what that uiHandler sends and handles.
     */
    companion object {
        const val MSG_CONSUME = 1
    }

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var roomMsgAdapter: SimpleRoomMsgAdapter

    /**
     * True while the list follows the newest message; new batches then scroll instead of adding to
     * newMsgCount.
     */
    private var autoScrolling = true
    private val uiHandler = Handler(Looper.getMainLooper(), this)

    private lateinit var rcvRoomMsgList: RecyclerView
    private lateinit var tvNewMsgTip: TextView

    /**
     * Counts messages appended while auto scrolling was off; it drives the tip text and is reset
     * when auto scrolling turns back on.
     */
    private var newMsgCount = 0
    //缓存消息的列表
    private val messagePool = ConcurrentLinkedQueue<CRoomMessage>()

    /**
     * Recomputed at the start of every tick from the pool size, so the batch size and scroll speed
     * follow the current backlog.
     */
    private var mMsgSpeedType: MsgSpeedType = MsgSpeedType.LOW

    /**
     * One scroller per speed is built up front; smoothScroll2Position only switches between them.
     */
    private val mLowScroller = MessageScroller(MsgSpeedType.LOW.pixelSpeed, context)
    private val mMiddleScroller = MessageScroller(MsgSpeedType.MIDDLE.pixelSpeed, context)
    private val mHighScroller = MessageScroller(MsgSpeedType.HIGH.pixelSpeed, context)
    private var mCurrentScroller: MessageScroller = mLowScroller

    /**
     * Removing pending callbacks stops the consume loop, so no batch is appended after the board
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        messagePool.clear()
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun setup(root: ViewGroup) {
        rcvRoomMsgList = root.findViewById(R.id.rcvRoomMsgList)
        tvNewMsgTip = root.findViewById(R.id.tvNewMsgTip)

        layoutManager = WrapContentLinearLayoutManager(context)

        // The adapter starts from the list some other board last provided, which is the same list
        // append republishes.
        roomMsgAdapter = SimpleRoomMsgAdapter(acquire(CRoomMessageList::class.java)?.messages)
        rcvRoomMsgList.layoutManager = layoutManager
        rcvRoomMsgList.adapter = roomMsgAdapter
        // With no item animator, batched inserts and the 100-item range removals take effect
        // without animation.
        rcvRoomMsgList.itemAnimator = null
        acquire(CRoomMessageList::class.java)?.messages?.let {
            runOnUIThread(object : Runnable {
                override fun run() {
                    // The jump to the bottom is repeated after 200 ms so the list still ends at
                    // the last item if layout changes after the first jump.
                    layoutManager.scrollToPosition(getLayoutBottomPos())
                    rcvRoomMsgList.postDelayed(object : Runnable {
                        override fun run() {
                            layoutManager.scrollToPosition(getLayoutBottomPos())
                        }
                    }, 200)
                }
            })
        }

        rcvRoomMsgList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, auto scrolling is on only if the last visible item is
                    // at or past the bottom position.
                    setAutoScrolling(layoutManager.findLastVisibleItemPosition() >= getLayoutBottomPos())
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A drag that begins away from the bottom turns auto scrolling off, so
                    // incoming batches stop pulling the user down.
                    if (autoScrolling && layoutManager.findLastVisibleItemPosition() < getLayoutBottomPos()) {
                        setAutoScrolling(false)
                    }
                }
            }
        })

        tvNewMsgTip.setOnClickListener {
            setAutoScrolling(true)
            rcvRoomMsgList.scrollToPosition(getLayoutBottomPos())
        }

        initListener()
    }

    private fun setAutoScrolling(scrolling: Boolean) {
        // Turning auto scrolling on hides the tip and resets the count; turning it off shows the
        // tip only when unseen messages exist.
        if (scrolling) {
            tvNewMsgTip.visibility = View.GONE
            newMsgCount = 0
        } else if (newMsgCount > 0) {
            tvNewMsgTip.visibility = View.VISIBLE
            setNewMsgTip()
        }
        autoScrolling = scrolling
    }

    private fun setNewMsgTip() {
        if (newMsgCount > 0) {
            val builder = SpanUtils()
            // Counts above 99 are capped in the text, so 150 unseen messages show as 99+.
            builder.append("${if (newMsgCount > 99) "99+" else newMsgCount} ")
                .setFontSize(15, true)
                .setTypeface(Typeface.createFromAsset(tvNewMsgTip.context.assets, "fonts/DINCondensed-Bold.otf"))
            builder.append("条新消息").setFontSize(14, true)

            tvNewMsgTip.text = builder.create()
            tvNewMsgTip.visibility = View.VISIBLE
        } else {
            tvNewMsgTip.visibility = View.GONE
            tvNewMsgTip.text = ""
        }
    }


    private fun append(texts: List<CRoomMessage>) {
        roomMsgAdapter.addData(texts)
        if (autoScrolling) {
            smoothScroll2Position(getLayoutBottomPos())
        } else {
            newMsgCount += texts.size
            setNewMsgTip()
        }
        // After every batch, a fresh copy of the adapter data is published as CRoomMessageList for
        // other boards to acquire.
        provide(CRoomMessageList(CopyOnWriteArrayList(roomMsgAdapter.data)))
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType === BoardMessage.MSG_MSG_TEXT_APPEND || msgType === BoardMessage.MSG_MESSAGE_CLEAR
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_MSG_TEXT_APPEND -> {
                if (msg is CRoomMessage) {
                    onMessageComing(msg)
                }
            }
            BoardMessage.MSG_MESSAGE_CLEAR -> {
                // The clear runs on the UI thread and also drops queued messages and any pending
                // tick, so no old batch arrives afterwards.
                runOnUIThread(object : Runnable {
                    override fun run() {
                        messagePool.clear()
                        uiHandler.removeCallbacksAndMessages(null)
                        roomMsgAdapter.data.clear()
                        roomMsgAdapter.notifyDataSetChanged()
                    }
                })
            }
            else -> {
            }
        }
    }

    private fun smoothScroll2Position(position: Int) {
        // The running scroll is stopped before the scroller is swapped, so two smooth scrolls
        // never drive the layout manager at once.
        mCurrentScroller.stopScrolling()
        mCurrentScroller = when (mMsgSpeedType) {
            MsgSpeedType.LOW -> {
                mLowScroller
            }
            MsgSpeedType.MIDDLE -> {
                mMiddleScroller
            }
            MsgSpeedType.HIGH -> {
                mHighScroller
            }
        }

        mCurrentScroller.targetPosition = position
        layoutManager.startSmoothScroll(mCurrentScroller)
    }

    private fun onMessageComing(cRoomMessage: CRoomMessage) {
        // The pool is held under 200: when a message arrives at 200 queued, the oldest 100 are
        // dropped first, leaving 101 after the add.
        if (messagePool.size >= 200) {
            //丢弃100条消息
            for (index in 1..100) {
                messagePool.poll()
            }
        }

        messagePool.add(cRoomMessage)
        // Only one tick is ever queued; while the loop is running, the delayed message already
        // pending keeps this from sending another.
        if (!uiHandler.hasMessages(MSG_CONSUME)) {
            uiHandler.sendEmptyMessage(MSG_CONSUME)
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        if (msg?.what == MSG_CONSUME) {
            mMsgSpeedType = MsgSpeedType.speedTypeFor(messagePool.size)
            if (!messagePool.isEmpty()) {
                val consume = ArrayList<CRoomMessage>()
                // Up to count messages are taken; the null check covers a pool that empties before
                // count is reached.
                for (index in 1..mMsgSpeedType.count) {
                    val message = messagePool.poll()
                    if (message != null) {
                        consume.add(message)
                    }
                }
                append(consume)
                // The loop keeps rescheduling itself only while ticks find messages; a tick on an
                // empty pool sends nothing, and the next arrival restarts it.
                uiHandler.sendEmptyMessageDelayed(MSG_CONSUME, 500L)

                // The adapter is trimmed after the append: at 205 items, the oldest 100 are
                // removed, leaving 105.
                if (roomMsgAdapter.data.size >= 200) {
                    //删除集合到100个
                    roomMsgAdapter.data.subList(0, 100).clear()
                    roomMsgAdapter.notifyItemRangeRemoved(0, 100)
                }
            }
        }
        // Every message is reported as handled, including any what other than MSG_CONSUME.
        return true
    }

    private fun getLayoutBottomPos(): Int {
        return roomMsgAdapter.lastPosition
    }

    private fun initListener() {
        roomMsgAdapter.setOnItemClickListener { adapter, _, position ->
            if (position >= 0 && position < adapter.data.size) {
                val data = adapter.data.get(position)
                data as CRoomMessage
                val accId = data.accId
                val uid = data.uid
                // User info opens only when both uid and accId are non-empty and the item type is
                // neither 4 nor 6.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accId) && data.itemType != 4 && data.itemType != 6) {
                    YppTracker.trackClickLegacy("333010", "click_type", "1")
                    dispatchMessage(BoardMessage.MSG_USER_INFO, UserInfoModel(uid))
                }
            }
        }
        roomMsgAdapter.setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener { adapter, _, position ->
            val message = adapter.getItem(position) as CRoomMessage?
            if (message != null && message is CRoomTextMessage) {
                reportMessage(message)
                return@OnItemLongClickListener true
            }
            return@OnItemLongClickListener false
        })
    }

    private fun reportMessage(b: CRoomTextMessage) {
        val builder = BottomMenuDialog.BottomMenuBuilder()
        val dialog =
            builder.addMenuItem("复制文字", ResourceUtils.getColor(R.color.color1D9AFF),
                View.OnClickListener {
                    CommonUtils.copyToClipboard(b.content.toString())
                    showToast("复制成功")
                }
            )
                .addMenuItem("举报发言", ResourceUtils.getColor(R.color.color1D9AFF),
                    View.OnClickListener {
                        RouterManager.openChatRoomMessage(b.uid, getRoomId())
                    }
                ).build()
        // This requires the board's context to be a ChatRoomActivity, whose fragment manager hosts
        // the dialog.
        dialog.show((context as ChatRoomActivity).supportFragmentManager)
    }
}
