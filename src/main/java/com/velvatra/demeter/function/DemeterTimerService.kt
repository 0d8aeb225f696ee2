/*
 * Runs a repeating timer on its own HandlerThread. scheduleTick posts a tick message, and each
 * tick handled on that thread hands YppDemeterManager.onTimerTick to DemeterPoolExecutor's
 * executor and reposts itself after DemeterConstant.getTimerInterval(). The shared instance is
 * created lazily under a lock, and constructing it starts the thread. Calling scheduleTick more
 * than once queues extra ticks that each repost themselves, so the timer then fires that many
 * times per interval.
 */
package com.velvatra.demeter.function

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.demeter.utils.DemeterConstant
import com.velvatra.demeter.utils.DemeterPoolExecutor

class DemeterTimerService : Handler.Callback{

    /**
     * Message code that marks a tick; messages with any other code are consumed with no action.
     */
    private val tickWhat = 101
    private var handler:Handler? = null

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17843, 0)
            if (result.isSupported) return@lazy result.result as DemeterTimerService
            AppMethodBeat.i(28576);

            val components = DemeterTimerService()
            AppMethodBeat.o(28576);
            components
        }
    }

    init {
        AppMethodBeat.i(28608);
        val demeterThread = HandlerThread("DemeterTimerThread")
        demeterThread.start()
        handler = Handler(demeterThread.looper, this)

        AppMethodBeat.o(28608);
    }

    fun scheduleTick(){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17846, 0).isSupported) return

        AppMethodBeat.i(28603);
        handler?.sendEmptyMessage(tickWhat)

        AppMethodBeat.o(28603);
    }

    override fun handleMessage(msg: Message?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 17846, 1)
        if (result.isSupported) return result.result as Boolean

        AppMethodBeat.i(28606);

        if(handler==null){
            AppMethodBeat.o(28606);
            return true
        }

        msg ?:let {
            AppMethodBeat.o(28606);
            return true
        }

        if(msg.what==tickWhat){
            // The tick work runs on the executor rather than the timer thread, so a slow
            // onTimerTick does not hold up the repost below.
            DemeterPoolExecutor.executor.execute {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17845, 0).isSupported) {
                    return@execute
                }
                AppMethodBeat.i(28594);
                YppDemeterManager.onTimerTick()
                AppMethodBeat.o(28594);
            }
            // Re-arm the timer so the tick repeats
            handler!!.sendEmptyMessageDelayed(tickWhat,DemeterConstant.getTimerInterval())
        }

        AppMethodBeat.o(28606);
        // Returns true for every message, tick or not, so the Handler treats each one as fully
        // handled.
        return true
    }
}
