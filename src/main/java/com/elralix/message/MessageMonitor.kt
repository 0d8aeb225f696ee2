/*
 * Tracks how long each message on a looper waited and ran, keeps per-thread state for those
 * timings, and turns that state into JSON reports for a registered callback. The printer and idle
 * handler in this package feed it. A record is created at dispatch and passed to innerProcess at
 * the Finished line. There, bindMessage works out wait and run times, MonitorConfig thresholds
 * flag the record, and its JSON goes into the thread's lagCache. report and getMainLooperReport
 * copy a thread's InnerMessageMonitorData and build the report from that copy, and report then
 * clears the live data. The printer and this object share state through threadMap and the single
 * currentMessage slot.
 */
package com.elralix.message

import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.message.storage.SuperCache
import com.velvatra.avenger.base.PatchDispatcher
import java.lang.reflect.Field
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * msg监控
 * 目前从Message和MessageQueue两个地方监听，前后基本的监听逻辑
 *
 * Message:
 * 通过Dispatching to和Finished to来监听日志，然后通过
 *    - MessageQueue.mMessages
 * 等字段获取Message对象，并存储在 messageMap
 *
 * 当前通过innerProcess对数据进行处理，包括更新|分析数据。。
 *
 * 当前设置超过monitorConfig.lagTime认为是lag，更新data.lagCache 打开记录标志
 *
 * MessageQueue:
 * 通过IdleHandler，在闲时，
 * 1. 判断是否需要上报，如果需要上报，上报后清空缓存
 * 2. 不需要上报，判断缓存|处理中消息数量是否大于0，大于0，清空，因为没区分messageMap，所以可能会有多
 *       上报的可能
 *
 */
object MessageMonitor {
    /**
     * Callers reach the object as MessageMonitor.instance.
     */
    @JvmField
    val instance: MessageMonitor = this

    /**
     * Receives onMessage reports and onError notices. Each shown call on it is null-safe, so with
     * no callback set, reports and errors are dropped.
     */
    private var monitorCallback: MonitorCallback? = null

    /**
     * Timing record for one dispatched message. nanoStart and startTime are taken when the
     * dispatch line is logged, and these two values alone make up its identity in equals and
     * hashCode.
     */
    class InnerMessage(val nanoStart: Long, val startTime: Long) {
        /**
         * False when bindMessage got a null message or its reflective read of when threw. Lag is
         * only computed and flagged while this is true.
         */
        var whenSuccess = true
            private set
        private var obj: Any? = null
        private var arg1: Int = 0
        private var arg2: Int = 0
        private var data: String = ""
        var handler: String = ""
        var callback: String = ""
        var what = 0

        // msg的执行前等待时长
        var lagTime: Long = -1

        /**
         * Set by innerProcess when lagTime exceeds MonitorConfig.lagTime. markFinished also sets
         * it when the start came more than 50 ms after when.
         */
        var isLag = false

        /**
         * Milliseconds from the chosen start point to the end of bindMessage; bindMessage decides
         * which start point is used.
         */
        var cost = 0L
            private set

        private var msg: String = ""
        private var noTarget = false

        /**
         * Set by the printer when the queue head could not be read at dispatch. A fake record
         * never gets a lagTime and is never flagged as lagging.
         */
        var isFake = false

        // during time fields
        private var whenTime = 0L
        private var endTime = 0L
        private var nanoEnd = 0L
        private var nanoCost = 0L
        private var nanoDispatchCost = 0L
        /**
         * Nanosecond time at which the Finished log line arrived. The printer sets it before
         * innerProcess runs, and recordFinish measures nanoEndCost from it.
         */
        var realStartTime = 0L
        private var nanoEndCost = 0L
        private var nanoCleanCost = 0L

        /**
         * Copies the message's target, callback, what, args and data into this record and derives
         * lagTime and cost, all in uptime milliseconds. Example: when 1000, startTime 1600 and end
         * 1700 give lagTime 600 and cost 100, measured from startTime. With no lagTime but when
         * 1000, cost is 1700 - 1000 = 700. With neither, cost is 0.
         */
        fun bindMessage(it: Message?) {
            // When the dispatcher reports this call as supported, the body is skipped; many
            // methods here open with the same guard.
            PatchDispatcher.dispatch(arrayOf(it), this, false, 18241, 6).isSupported && return
            // AppMethodBeat.i and .o bracket the body with the same number and stay paired on each
            // return path.
            AppMethodBeat.i(32046)
            whenSuccess = it != null
            // A reflective read that throws clears whenSuccess and leaves whenTime 0. A null field
            // also yields 0 but does not clear whenSuccess.
            whenTime = try {
                getMessageWhenField()?.get(it) as? Long ?: 0L
            } catch (e: Throwable) {
                whenSuccess = false
                0L
            }
            endTime = SystemClock.uptimeMillis()
            handler = it?.target?.toString() ?: ""
            callback = it?.callback?.toString() ?: ""
            noTarget = it?.target == null
            obj = it?.obj
            arg1 = it?.arg1 ?: 0
            arg2 = it?.arg2 ?: 0
            // With a null message, data and msg below both become the text "null", not an empty
            // string.
            data = it?.data.toString()
            what = it?.what ?: 0

            if (!isFake && whenSuccess && whenTime > 0 && startTime > 0) {
                lagTime = startTime - whenTime
            }

            // startTime is used as the base only once lagTime was set; otherwise cost is measured
            // from when.
            val validMessageTime = if (lagTime > -1 && startTime > 0) startTime else whenTime
            cost = if (lagTime > -1 || whenTime > 0) endTime - validMessageTime else 0
            msg = it.toString()
            AppMethodBeat.o(32046)
        }

        /**
         * Used when a report closes messages that never reached their Finished line. It rebinds
         * the message and flags lag if the start came over 50 ms after when. It then marks the
         * record slow and waiting in every case.
         */
        fun markFinished(it: Message?) {
            PatchDispatcher.dispatch(arrayOf(it), this, false, 18241, 7).isSupported && return
            AppMethodBeat.i(32049)
            bindMessage(it)
            if (!isFake && startTime - whenTime > 50) {
                isLag = true
            }
            isSlow = true
            isWaiting = true
            AppMethodBeat.o(32049)
        }

        // 需要处理的，如果是待处理的，直接结束
        private var isWaiting = false

        /**
         * Nanoseconds from record creation to this call, which the printer makes at the end of its
         * Dispatching branch.
         */
        fun recordDispatchCost() {
            PatchDispatcher.dispatch(arrayOf(), this, false, 18241, 4).isSupported && return
            AppMethodBeat.i(32040)
            nanoDispatchCost = System.nanoTime() - nanoStart
            AppMethodBeat.o(32040)
        }

        /**
         * Splits the total time since dispatch. Example: nanoStart 0, dispatch cost 100,
         * realStartTime 5000 and now 5200 give nanoCost 5200 and nanoEndCost 200. nanoCleanCost is
         * then 5200 - 200 - 100 = 4900.
         */
        fun recordFinish() {
            PatchDispatcher.dispatch(arrayOf(), this, false, 18241, 5).isSupported && return
            AppMethodBeat.i(32043)
            nanoEnd = System.nanoTime()
            nanoCost = nanoEnd - nanoStart
            nanoEndCost = nanoEnd - realStartTime
            nanoCleanCost = nanoCost - nanoEndCost - nanoDispatchCost
            AppMethodBeat.o(32043)
        }

        // 由于意外导致的数据异常的情况 耗时异常等
        var isSlow = false

        /**
         * Builds a JSON-shaped object with each value written as a quoted string. buildReportData
         * joins these into its array, and innerProcess stores them in lagCache.
         */
        override fun toString(): String {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 18241, 8)
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(32050)
            val s = "{" +
                "\"what\":\"$what\"," +
                "\"endTime\":\"$endTime\"," +
                "\"whenTime\":\"$whenTime\"," +
                "\"isLag\":\"$isLag\"," +
                "\"isSlow\":\"$isSlow\"," +
                "\"lagTime\":\"$lagTime\"," +
                "\"cost\":\"$cost\"," +

                "\"handler\":\"$handler\"," +
                "\"callback\":\"$callback\"," +

                "\"isWaiting\":\"$isWaiting\"," +
                "\"isFake\":\"$isFake\"," +

                "\"obj\":\"$obj\"," +
                "\"arg1\":\"$arg1\"," +
                "\"arg2\":\"$arg2\"," +
                "\"data\":\"$data\"," +

                "\"whenSuccess\":\"$whenSuccess\"," +
                "\"startTime\":\"$startTime\"," +
                "\"nanoStart\":\"$nanoStart\"," +
                "\"nanoEnd\":\"$nanoEnd\"," +
                "\"nanoCost\":\"$nanoCost\"," +
                "\"nanoDispatchCost\":\"$nanoDispatchCost\"," +
                "\"nanoEndCost\":\"$nanoEndCost\"," +
                "\"nanoCleanCost\":\"$nanoCleanCost\"," +
                "\"msg\":\"$msg\"" +
                "}"

            AppMethodBeat.o(32050)
            return s
        }

        /**
         * True when the bound message had no target handler; buildReportData leaves such entries
         * out.
         */
        fun hasNoTarget(): Boolean {
            return noTarget
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InnerMessage) return false

            if (nanoStart != other.nanoStart) return false
            if (startTime != other.startTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = nanoStart.hashCode()
            result = 31 * result + startTime.hashCode()
            return result
        }
    }

    /**
     * One thread's monitoring state: its thresholds, the in-flight messages keyed by Message, and
     * lagCache, the keyed log of finished-message JSON and markers that reports read. Equality and
     * hash cover all three members.
     */
    class InnerMessageMonitorData(val monitorConfig: MonitorConfig, val messageMap: HashMap<Message, InnerMessage>, val lagCache: SuperCache<String, String>) {
        override fun equals(other: Any?): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf(other), this, false, 18242, 3)
            if (result.isSupported) return (result.result as Boolean)
            AppMethodBeat.i(32255)
            if (this === other) return true.also { AppMethodBeat.o(32255) }
            if (other !is InnerMessageMonitorData) return false.also { AppMethodBeat.o(32255) }
            if (monitorConfig != other.monitorConfig) return false.also { AppMethodBeat.o(32255) }
            if (messageMap != other.messageMap) return false.also { AppMethodBeat.o(32255) }
            if (lagCache != other.lagCache) return false.also { AppMethodBeat.o(32255) }
            AppMethodBeat.o(32255)
            return true
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 18242, 2)
            if (patchResult.isSupported) return (patchResult.result as Int)
            AppMethodBeat.i(32254)
            var result = monitorConfig.hashCode()
            result = 31 * result + messageMap.hashCode()
            result = 31 * result + lagCache.hashCode()
            AppMethodBeat.o(32254)
            return result
        }

        override fun toString(): String {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 18242, 1)
            if (result.isSupported) return (result.result as String)
            AppMethodBeat.i(32252)
            val s = StringBuilder("InnerMessageMonitorData(monitorConfig=").append(monitorConfig).append(", messageMap=").append(messageMap).append(", lagCache=").append(lagCache).append(")").toString()
            AppMethodBeat.o(32252)
            return s
        }
    }

    /**
     * Thresholds in milliseconds. innerProcess flags a lagTime above lagTime as lag and a cost
     * above messageCost as slow, both with a strict greater-than, so exactly 500 is not flagged.
     * clearAtIdle lets idle clearing also empty lagCache.
     */
    class MonitorConfig(val maxCount: Int = 100, val duration: Long = 5000, val saveCount: Int = 20, val lagTime: Long = 500, val messageCost: Long = 500, val clearAtIdle: Boolean = false)

    /**
     * Per-thread monitoring state, looked up by thread identity in findMonitorData.
     */
    private val threadMap = HashMap<Thread, InnerMessageMonitorData>()
    /**
     * Backed by one background thread, so reports built by innerReport run one at a time in
     * submission order.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    /**
     * Reflective handles to Message.when, MessageQueue.mMessages and Message.monitorInfo; each is
     * null when its lookup fails.
     */
    private val messagesField: Field?
    private val messageWhenField: Field?
    private val monitorInfoField: Field?

    init {
        AppMethodBeat.i(32278)
        messageWhenField = findField(Message::class.java.name, "when")
        /**
         * Only the queue-head field is made accessible here, and the printer reads it on every
         * dispatch and finish line.
         */
        messagesField = findField(MessageQueue::class.java.name, "mMessages")?.also {
            it.isAccessible = true
        }
        monitorInfoField = findField(Message::class.java.name, "monitorInfo")
        AppMethodBeat.o(32278)
    }

    private fun getMessageWhenField() = messageWhenField
    fun getMessagesField() = messagesField

    /**
     * Single slot shared with the printer. It holds the record of a dispatch whose message could
     * not be read and is reset to null at each Finished line.
     */
    private var currentMessage: InnerMessage? = null

    fun getCurrentMessage(): InnerMessage? = currentMessage

    fun setCurrentMessage(message: InnerMessage?) {
        currentMessage = message
    }

    fun getCallback(): MonitorCallback? = monitorCallback

    /**
     * The default argument resolves to the calling thread's data. messageMap is always emptied,
     * but lagCache only when forced or when clearAtIdle is set. A startMonitor marker is then
     * added; it has no what key, so on its own it does not make a MESSAGE_SLOW report non-empty.
     */
    fun clearMessageData(forceClear: Boolean, messageData: InnerMessageMonitorData? = getCurrentMonitorData()) {
        PatchDispatcher.dispatch(arrayOf(forceClear, messageData), this, false, 18247, 5).isSupported && return
        AppMethodBeat.i(32266)
        if (forceClear || messageData?.monitorConfig?.clearAtIdle == true) {
            messageData?.lagCache?.clear()
        }
        messageData?.messageMap?.clear()
        messageData?.lagCache?.put(System.nanoTime().toString(), "{ \"startMonitor\":\"${SystemClock.uptimeMillis()}\"}")
        AppMethodBeat.o(32266)
    }

    /**
     * Returns null instead of throwing when the class or field is absent.
     */
    private fun findField(className: String, fieldName: String): Field? {
        val f = PatchDispatcher.dispatch(arrayOf(className, fieldName), this, false, 18247, 0)
        if (f.isSupported) {
            return f.result as Field?
        }
        AppMethodBeat.i(32260)
        return kotlin.runCatching { Class.forName(className).getDeclaredField(fieldName) }.getOrNull().also { AppMethodBeat.o(32260) }
    }

    /**
     * For MESSAGE_SLOW, every lagCache entry is copied into the array first, but only entries
     * containing what count as content. Each in-flight message is then closed with markFinished
     * and appended unless it has no target. Example: a cache holding only two markers and an empty
     * map builds "[marker,marker]", yet hasSomething stays false and the result is "".
     */
    private fun buildReportData(innerData: InnerMessageMonitorData, type: String): String {
        val f = PatchDispatcher.dispatch(arrayOf(innerData, type), this, false, 18247, 10)
        if (f.isSupported) {
            return f.result as String
        }
        AppMethodBeat.i(32274)
        val lags = StringBuilder("[")
        var hasSomething = false
        val iterator = innerData.lagCache.getCache().iterator()
        if (type == "MESSAGE_SLOW") {
            while (iterator.hasNext()) {
                val next = iterator.next()
                lags.append(next.value).append(",")
                if (!hasSomething && next.value.contains("what")) {
                    hasSomething = true
                }
            }
        }

        // markFinished changes the InnerMessage objects themselves, and a HashMap copy shares
        // those objects with the live map.
        for (message in innerData.messageMap.entries) {
            if (message.key == null) continue
            val innerMessage = message.value

            // todo 这个过程会将还没处理的msg结束并上报，会可能存在漏过的情况
            innerMessage.markFinished(message.key)
            if (innerMessage.hasNoTarget()) {
                continue
            }

            hasSomething = true
            lags.append(innerMessage.toString()).append(",")
        }

        //        last one is ',' need to delete it
        if (lags.length > 1 && lags.lastIndexOf(",") > 0) {
            // Removes only the final comma, so "[a,b," becomes "[a,b". When nothing was appended,
            // lags is just "[" and nothing is removed.
            lags.deleteCharAt(lags.lastIndexOf(","))
        }
        lags.append("]")

        AppMethodBeat.o(32274)
        // An array without real content becomes an empty string, which innerReport treats as
        // nothing to send.
        return if (hasSomething) lags.toString() else ""
    }

    /**
     * Looks up the state of the calling thread, so callers get the data of whichever thread they
     * run on.
     */
    fun getCurrentMonitorData(): InnerMessageMonitorData? {
        val f = PatchDispatcher.dispatch(arrayOf(), this, false, 18247, 11)
        if (f.isSupported) {
            return f.result as InnerMessageMonitorData?
        }
        AppMethodBeat.i(32275)
        val thread = Thread.currentThread()
        val findMonitorData = findMonitorData(thread)
        AppMethodBeat.o(32275)
        return findMonitorData
    }

    /**
     * Builds a MESSAGE_SLOW report for the main looper from a copy of its state and leaves the
     * live state untouched. Returns "" after an onError when the main thread has no entry.
     */
    fun getMainLooperReport(): String {
        val f = PatchDispatcher.dispatch(arrayOf(), this, false, 18247, 9)
        if (f.isSupported) {
            return f.result as String
        }
        AppMethodBeat.i(32273)
        val mainLooper = Looper.getMainLooper()
        val findMonitorData = findMonitorData(mainLooper.thread)
        if (findMonitorData == null) {
            monitorCallback?.onError("GetMonitorDataError", "MonitorError: getMainReportMessageData get monitorCache == null")
            AppMethodBeat.o(32273)
            return ""
        }

        val snapshot = InnerMessageMonitorData(findMonitorData.monitorConfig, HashMap(findMonitorData.messageMap), SuperCache.copy(findMonitorData.lagCache))
        val buildReportData = buildReportData(snapshot, "MESSAGE_SLOW")
        AppMethodBeat.o(32273)
        return buildReportData
    }

    /**
     * Linear scan of threadMap that compares threads by reference.
     */
    private fun findMonitorData(thread: Thread): InnerMessageMonitorData? {
        val f = PatchDispatcher.dispatch(arrayOf(thread), this, false, 18247, 12)
        if (f.isSupported) {
            return f.result as InnerMessageMonitorData?
        }
        AppMethodBeat.i(32276)
        return threadMap.asIterable().find { it.key === thread }?.value.also { AppMethodBeat.o(32276) }
    }


    /**
     * Called by the printer at each Finished line with that dispatch's record. It flags lag when
     * lagTime exceeds the configured lagTime (e.g. 600 > 500) and slowness when cost exceeds
     * messageCost. Either case sets the cache's expend flag, which the idle handler checks through
     * isExpend. It then stamps the nanosecond split and appends the record's JSON under a nanoTime
     * key.
     */
    fun innerProcess(message: Message?, innerMessage: InnerMessage) {
        PatchDispatcher.dispatch(arrayOf(message, innerMessage), this, false, 18247, 6).isSupported && return
        AppMethodBeat.i(32270)
        val messageData = getCurrentMonitorData()
        if (messageData == null) {
            monitorCallback?.onError("GetMonitorDataError", "MonitorError: innerProcess get monitorCache == null")
            AppMethodBeat.o(32270)
            return
        }
        innerMessage.bindMessage(message)

        if (!innerMessage.isFake && innerMessage.whenSuccess && innerMessage.lagTime > messageData.monitorConfig.lagTime) {
            getCurrentMonitorData()?.lagCache?.setExpend(true)
            innerMessage.isLag = true
        }
        if (innerMessage.cost > messageData.monitorConfig.messageCost) {
            getCurrentMonitorData()?.lagCache?.setExpend(true)
            innerMessage.isSlow = true
        }
        getCurrentMonitorData()?.lagCache?.let {
            val key = System.nanoTime().toString()
            innerMessage.recordFinish()
            it.put(key, innerMessage.toString())
        }
        AppMethodBeat.o(32270)
    }


    /**
     * Hands a snapshot to the executor, then force-clears the live data on the caller's thread
     * without waiting for the background build. The build therefore only ever sees the copy.
     */
    private fun innerReport(innerData: InnerMessageMonitorData?, reason: String, type: String) {
        PatchDispatcher.dispatch(arrayOf(innerData, reason, type), this, false, 18247, 7).isSupported && return
        AppMethodBeat.i(32271)
        if (innerData != null) {
            // 由于这里可能会有一定异步的延时，这里先做一份数据copy，避免数据干扰
            val data = InnerMessageMonitorData(innerData.monitorConfig, HashMap(innerData.messageMap), SuperCache.copy(innerData.lagCache))
            executor.execute(object : Runnable {
                override fun run() {
                    PatchDispatcher.dispatch(arrayOf(), this, false, 18244, 0).isSupported && return
                    AppMethodBeat.i(32257)
                    val s = MessageMonitor.buildReportData(data, type)
                    if (s.isNotBlank()) {
                        // The sent JSON wraps the reason and the array built above; the type is
                        // passed separately as the first argument.
                        MessageMonitor.monitorCallback?.onMessage(type, "{\"reason\": \"$reason\",\"messageData\": $s}")
                    }
                    AppMethodBeat.o(32257)
                }
            })
            // 上报阶段 复制数据然后处理，这里用完了手动清理
            clearMessageData(true, innerData)
            AppMethodBeat.o(32271)
            return
        }
        AppMethodBeat.o(32271)
    }


    /**
     * Reports and clears the calling thread's data; does nothing when that thread has no entry.
     */
    fun report(reason: String, type: String) {
        PatchDispatcher.dispatch(arrayOf(reason, type), this, false, 18247, 3).isSupported && return
        AppMethodBeat.i(32264)
        innerReport(getCurrentMonitorData(), reason, type)
        AppMethodBeat.o(32264)
    }

}
