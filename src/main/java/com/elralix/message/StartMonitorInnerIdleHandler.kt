/*
 * Runs when a monitored queue goes idle and flushes what was gathered since then. It logs an
 * idleTrigger marker, sends a MESSAGE_SLOW report if the cache was flagged, and clears the calling
 * thread's data. If the printer still holds pending messages, it raises an error and sends a
 * MESSAGE_UNHANDLED report unless one was already sent.
 */
package com.elralix.message

import android.os.MessageQueue
import android.os.SystemClock
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.message.MessageMonitor.InnerMessage
import com.elralix.message.MessageMonitor.InnerMessageMonitorData
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap
import android.os.Message

class StartMonitorInnerIdleHandler(
        private val data: InnerMessageMonitorData,
        private val pendingMessages: HashMap<Message?, InnerMessage>
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 18246, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32259)
        data.lagCache.put(System.nanoTime().toString(), "{ \"idleTrigger\":\"${SystemClock.uptimeMillis()}\"}")
        var reported = false
        if (data.lagCache.isExpend()) {
            MessageMonitor.report("System get idle at ${SystemClock.uptimeMillis()} and has lag or cost too much time", "MESSAGE_SLOW")
            reported = true
        }
        // Not forced, so lagCache survives unless clearAtIdle is set. It runs even when a report
        // above already cleared the data.
        MessageMonitor.clearMessageData(false)
        if (pendingMessages.size > 0) {
            MessageMonitor.getCallback()?.onError("MonitorMessageMissingError", "still cache some message in idle")
            if (!reported) {
                MessageMonitor.report("System get idle at ${SystemClock.uptimeMillis()} and has some message", "MESSAGE_UNHANDLED")
            }
            pendingMessages.clear()
        }
        AppMethodBeat.o(32259)
        // Returning true keeps this handler registered for later idle periods.
        return true
    }
}
