/*
 * Receives chat-room messages from the IM SDK, batches them on the main thread and delivers each
 * batch to registered observers, while keeping a capped local history. Incoming messages go
 * through enqueueMessage into a concurrent pending queue, and a self-rescheduling handler message
 * (what 1001) drains it in batches of at most 16 every 300 ms, collapsing runs of enter messages.
 * Every delivery, including history and welcome or notice messages, is a pair of the last
 * enter-batch timestamp and a copy of the list, and is then appended to cachedMessages.
 * registerConsumer starts the flow; release detaches the consumer, drops scheduled drains and
 * clears both queues.
 */
package com.ixrovio.live.liveroom.chatcontainer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.core.MessageConsumer
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomNoticeMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomWelcomeMessage
import com.ixrovio.baselive.im.msg.LiveCustomMessageParser
import com.ixrovio.live.liveroom.common.LiveRepository
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

object IMMessageManager : Handler.Callback {
    val instance: IMMessageManager = this

    /**
     * A copy-on-write set lets observers add or remove themselves inside onMessageComing without
     * breaking the iteration in notifyObservers.
     */
    private var observers: CopyOnWriteArraySet<IMMessageObserver?>? = CopyOnWriteArraySet()

    /**
     * Bound to the main looper with this object as callback, so handleMessage and appendMessages
     * run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    // 消息队列
    private val pendingMessages = ConcurrentLinkedQueue<CRoomMessage>()
    // 缓存队列
    private val cachedMessages = ArrayList<CRoomMessage>()

    /**
     * Time of the last appended batch that ended with an enter message; 0 means none yet, which
     * keeps the 2000 ms merge window in appendMessages closed.
     */
    private var lastEnterTimeMillis: Long = 0

    fun clearCache() {
        if (pendingMessages.isNotEmpty()) {
            pendingMessages.clear()
        }

        if (cachedMessages.isNotEmpty()) {
            cachedMessages.clear()
        }

        lastEnterTimeMillis = 0
    }

    /**
     * Only enter messages also have their long-click listener removed; other cached messages lose
     * just the name-click listener.
     */
    fun clearClickListeners() {
        cachedMessages.forEach {
            it.setOnNameClickedListener(null)
            if (it is CRoomEnterMessage) {
                it.setOnNameLongClickListener(null)
            }
        }
    }

    fun notifyObservers(data: Pair<Long, List<CRoomMessage>>) {
        observers?.forEach {
            it?.onMessageComing(data)
        }
    }

    /**
     * Replays the whole cache as one batch; nothing is sent when it is empty.
     */
    fun notifyCachedMessages() {
        if (cachedMessages.isNotEmpty()) {
            notifyObservers(Pair(lastEnterTimeMillis, ArrayList(cachedMessages)))
        }
    }

    /**
     * 拼装用户进房前发过的消息
     */
    fun addHistoryMessages(historyList: List<String>?) {
        if (historyList == null || historyList.isEmpty()) {
            return
        }
        val items = ArrayList<CRoomMessage>()
        // Every history message is built with true when the live type is not video.
        val isNotVideo = !LiveRepository.instance.getLiveTypeEnum().isVideo
        for (item in historyList) {
            // Entries that do not parse to an AbsCRoomMessage are skipped; if all are skipped,
            // observers still receive an empty list.
            val attachment = LiveCustomMessageParser.parse(item) as? AbsCRoomMessage ?: continue
            val message = attachment.build(isNotVideo)
            if (message is CRoomTextMessage) {
                message.isEnterRoomHistoryMessage = true
            }
            items.add(message)
        }

        notifyObservers(Pair(lastEnterTimeMillis, ArrayList(items)))
        cachedMessages.addAll(items)
    }

    fun addWelcomeAndNotice() {
        val items = ArrayList<CRoomMessage>()
        val notice = LiveRepository.instance.notice
        val liveNotice = LiveRepository.instance.liveNotice
        if (!TextUtils.isEmpty(notice)) {
            items.add(CRoomWelcomeMessage(notice).build(false))
        }

        if (!TextUtils.isEmpty(liveNotice)) {
            // TextUtils.isEmpty returns true for null, so the non-null assertion is reached only
            // with text.
            items.add(CRoomNoticeMessage(liveNotice!!).build(false))
        }
        if (items.isEmpty()) return

        notifyObservers(Pair(lastEnterTimeMillis, ArrayList(items)))
        cachedMessages.addAll(items)
    }

    fun addWelcomeMessage() {
        val items = ArrayList<CRoomMessage>()
        val notice = LiveRepository.instance.notice
        if (!TextUtils.isEmpty(notice)) {
            items.add(CRoomWelcomeMessage(notice).build(false))
        }
        if (items.isEmpty()) return

        notifyObservers(Pair(lastEnterTimeMillis, ArrayList(items)))
        cachedMessages.addAll(items)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1001 -> {
                // An empty queue ends the drain chain without rescheduling; enqueueMessage starts
                // it again.
                if (pendingMessages.isNotEmpty()) {
                    val items: MutableList<CRoomMessage> = ArrayList()
                    var message = pendingMessages.poll()
                    while (message != null) {
                        items.add(message)
                        // The check follows the add, so the 16th message is kept and the rest stay
                        // queued for the next tick.
                        if (items.size >= 16) break
                        // 连续的进房消息只保留第一条
                        if (message is CRoomEnterMessage) {
                            // Following enter messages are polled and discarded; e.g. E1, E2, T1,
                            // E3 yields E1, T1, E3.
                            do {
                                message = pendingMessages.poll()
                            } while (message is CRoomEnterMessage)
                        } else {
                            message = pendingMessages.poll()
                        }
                    }
                    appendMessages(items)
                    // The next tick always runs; if the queue is empty by then, the chain stops.
                    handler.sendEmptyMessageDelayed(1001, 300)
                }
            }
        }
        return true
    }

    private fun appendMessages(messages: MutableList<CRoomMessage>) {
        if (messages.isEmpty()) return
        notifyObservers(Pair(lastEnterTimeMillis, ArrayList(messages)))

        val now = System.currentTimeMillis()
        // Within 2000 ms of the last enter batch, a batch starting with an enter message replaces
        // a cached tail enter message instead of being added; e.g. cache [..., E1] and batch [E2,
        // T1] give [..., E2, T1]. Observers have already received the full batch.
        if (now - lastEnterTimeMillis <= 2000 && cachedMessages.isNotEmpty()) {
            val firstEnterMessage = messages[0]
            val lastCachedMessage = cachedMessages[cachedMessages.size - 1]
            if (lastCachedMessage is CRoomEnterMessage && firstEnterMessage is CRoomEnterMessage) {
                cachedMessages[cachedMessages.size - 1] = firstEnterMessage
                if (messages.size > 1) {
                    messages.removeAt(0)
                    cachedMessages.addAll(messages)
                }
            } else {
                cachedMessages.addAll(messages)
            }
        } else {
            cachedMessages.addAll(messages)
        }
        if (messages[messages.size - 1] is CRoomEnterMessage) {
            lastEnterTimeMillis = now
        }

        // Trims the oldest 100 once the size passes 200, e.g. 201 entries become 101.
        if (cachedMessages.size > 200) {
            cachedMessages.subList(0, 100).clear()
        }
    }

    private fun enqueueMessage(message: CRoomMessage) {
        // Every message reaches ChatRoomMessageManager, including ones dropped by the filter
        // below.
        ChatRoomMessageManager.instance.handleMessage(message)
        if (message.needFilter()) {
            // 需要过滤掉的消息
            return
        }
        // At 400 pending, the oldest 200 are dropped before adding, leaving 201.
        if (pendingMessages.size >= 400) {
            for (i in 1..200) {
                pendingMessages.poll()
            }
        }
        pendingMessages.add(message)

        // Starts a drain only when none is already scheduled, so one chain runs at a time.
        if (!handler.hasMessages(1001)) {
            handler.sendEmptyMessage(1001)
        }
    }

    fun registerConsumer() {
        IMSdk.getInstance().addConsumer(messageConsumer)
    }

    fun addObserver(observer: IMMessageObserver?) {
        observers?.add(observer)
    }

    /**
     * Observers stay registered; only the consumer, handler work and caches are cleared.
     */
    fun release() {
        IMSdk.getInstance().removeConsumer(messageConsumer)

        handler.removeCallbacksAndMessages(null)
        clearCache()
    }

    fun removeObserver(observer: IMMessageObserver?) {
        if (observers?.contains(observer) == true) {
            observers?.remove(observer)
        }
    }

    private val messageConsumer = MessageConsumer<CRoomMessage> {
        enqueueMessage(it)
    }

    /**
     * Receives each batch as a pair whose first value is lastEnterTimeMillis at delivery time and
     * whose second is a list copy that is not shared with the cache.
     */
    interface IMMessageObserver {
        /**
         * 消息回调
         *
         * @param data Pair<first:进房时间戳, second: 消息数据集>
         */
        fun onMessageComing(data: Pair<Long, List<CRoomMessage>>)
    }
}
