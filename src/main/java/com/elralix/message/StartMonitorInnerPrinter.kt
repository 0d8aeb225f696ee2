/*
 * Parses the looper's dispatch log lines to time each message. A Dispatching line creates an
 * InnerMessage, tries to read the message from the queue head through MessageMonitor's reflective
 * field, and records it in pendingMessages. A Finished line finds the matching record, either from
 * that map or from the shared current-message slot, and passes it to MessageMonitor.innerProcess.
 * Looper.myQueue() is read on the calling thread, so it relies on the printing looper's own
 * thread.
 */
package com.elralix.message

import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Printer
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.message.MessageMonitor.InnerMessage
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.jvm.internal.Ref

class StartMonitorInnerPrinter(
        private val lastMessageRef: Ref.ObjectRef<Message?>,
        private val pendingMessages: HashMap<Message?, InnerMessage>
) : Printer {
    override fun println(x: String?) {
        PatchDispatcher.dispatch(arrayOf(x), this, false, 18245, 0).isSupported && return
        AppMethodBeat.i(32258)

        if (x?.startsWith(">>>>> Dispatching to") == true) {
            val nanoTime = System.nanoTime()
            val message = MessageMonitor.getMessagesField()?.get(Looper.myQueue()) as? Message
            val currentMessage = InnerMessage(nanoTime, SystemClock.uptimeMillis())
            // When the message cannot be read, the record is marked fake and is filled in by
            // parsing the log line instead.
            if (message == null) {
                MessageMonitor.setCurrentMessage(currentMessage)
                currentMessage.isFake = true
                //   >>>>> Dispatching to Handler (android.os.Handler) {15876ada} ...$1@e0484b0: 0
                val body = x.substring(20, x.length).trim()
                val head = body.substringBeforeLast(": ")
                MessageMonitor.getCurrentMessage()?.apply {
                    handler = head.substringBeforeLast(" ")
                    callback = head.substringAfterLast(" ")
                    what = kotlin.runCatching { body.substringAfterLast(": ").toInt() }.getOrElse { 0 }
                }
            }

            lastMessageRef.element = message

            // A current record that has not been reset takes precedence over the new one; a null
            // message is stored under the null key.
            pendingMessages[message] = MessageMonitor.getCurrentMessage() ?: currentMessage
            currentMessage.recordDispatchCost()
        }

        if (x?.startsWith("<<<<< Finished to ") == true) {
            val nanoTime = System.nanoTime()
            var message: Message? = MessageMonitor.getMessagesField()?.get(Looper.myQueue()) as? Message
            // Falls back to whichever pending entry the iterator yields first, since HashMap
            // iteration order is unspecified.
            if (message == null && pendingMessages.isNotEmpty()) {
                val next = pendingMessages.iterator().next()
                message = next.key
                // 保障finish生效
                if (MessageMonitor.getCurrentMessage() == null) {
                    MessageMonitor.setCurrentMessage( next.value)
                }
            }

            var lastMonitorMessage = pendingMessages.remove(message) ?: MessageMonitor.getCurrentMessage()

            if (lastMonitorMessage == null && message != null) {
                // With startTime 0, bindMessage computes no lagTime, so cost falls back to end
                // minus when.
                lastMonitorMessage = InnerMessage(nanoTime, 0)
            }
            // 这里是message实际处理的结束时间
            // 注意：startTime是指真正开始处理的时间，没有延迟的情况是whenTime，存在延迟情况和真正timeCost计算都使用start
            lastMonitorMessage?.realStartTime = nanoTime
            // With no record, innerProcess is skipped and only this error is sent.
            if (lastMonitorMessage == null) {
                MessageMonitor.getCallback()?.onError("MessageMissing", "couldn't get message in Finished, message: $message")
            }

            lastMonitorMessage?.let { MessageMonitor.innerProcess(message, it) }
            // This reference and the current-message slot are both cleared, so the next
            // Dispatching line starts without a stale record.
            lastMessageRef.element = null

            // reset
            MessageMonitor.setCurrentMessage(null)
        }
        AppMethodBeat.o(32258)
    }
}
