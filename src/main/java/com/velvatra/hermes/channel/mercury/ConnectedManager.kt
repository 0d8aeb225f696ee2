/*
 * Runs a callback once the Mercury channel connects or fails, or after a fifteen-second wait,
 * whichever comes first. afterConnect either calls back at once or registers a one-shot state
 * observer together with a delayed coroutine job. That job is stored in the shared jobs map, keyed
 * by the callback's hashCode, so the observer, putJob, cancelJob and cancelAll can all find and
 * cancel it. Cancelling a job detaches its observer through the job's finally block, so that wait
 * ends without calling back.
 */
package com.velvatra.hermes.channel.mercury

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.ChannelStateLocalError
import com.velvatra.hermes.channel.ichannel.ChannelStateNetError
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

object ConnectedManager {
    /**
     * Pending timeout jobs keyed by the callback's hashCode; each key holds at most one job, since
     * putJob cancels any job it replaces.
     */
    var jobs: ConcurrentHashMap<Int, Job> = ConcurrentHashMap()

    fun putJob(key: Int, job: Job) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(key, job), this, false, 15285, 1).isSupported) return
        AppMethodBeat.i(63725);
        // put returns the job previously stored under this key, and that job is cancelled; calling
        // afterConnect twice with one lambda leaves only the second job, while the first job's
        // finally removes the first observer.
        jobs.put(key, job)?.cancel()
        AppMethodBeat.o(63725);
    }

    fun afterConnect(onConnected: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(onConnected), this, false, 15285, 0).isSupported) return
        AppMethodBeat.i(63722);
        val channel = MercuryChannel
        // When the channel is already connected, the callback runs synchronously and no observer
        // or job is created.
        if (channel.state is ChannelStateConnected) {
            onConnected.invoke()
        } else {
            val observer = object : IChannelStateObserver {
                override fun onStateChanged(channelState: ChannelState) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(channelState), this, false, 15283, 0).isSupported) return
                    AppMethodBeat.i(63711);
                    // Connected and NetError are compared by equality, while any LocalError
                    // instance matches by type; all three end the wait, so the callback runs on
                    // failure as well as on success.
                    if (channelState == ChannelStateConnected
                        || channelState == ChannelStateNetError
                        || channelState is ChannelStateLocalError
                    ) {
                        MercuryChannel.removeObserver(this)
                        // Cancelling the stored timeout job before invoking keeps the delayed
                        // branch below from calling the callback again.
                        cancelJob(onConnected.hashCode())
                        onConnected.invoke()
                    }
                    AppMethodBeat.o(63711);
                }
            }
            channel.addObserver(observer)
            // Stop waiting for the connection after 15 seconds and run the callback anyway
            val job = CoroutinePool.newScope().launch {
                // The finally block runs whether the delay finishes or is cancelled, so cancelJob
                // and cancelAll also detach the observer.
                try {
                    delay(15000)
                } finally {
                    MercuryChannel.removeObserver(observer)
                }
                HLogUtil.info("ConnectedManager", "socket time out")
                // This is checked again because the job can be cancelled after the delay has
                // returned.
                if (isActive) {
                    onConnected.invoke()
                }
            }

            // The key is the lambda's hashCode, so passing the same lambda again cancels and
            // replaces the stored job.
            putJob(onConnected.hashCode(), job)
        }
        AppMethodBeat.o(63722);
    }


    fun cancelAll() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15285, 3).isSupported) return
        AppMethodBeat.i(63730);
        // Each cancelled job leaves its delay through the finally block and removes its observer,
        // so none of the pending callbacks run.
        jobs.forEach {
            it.value.cancel()
        }
        jobs.clear()
        AppMethodBeat.o(63730);
    }

    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15285, 4).isSupported) return
        AppMethodBeat.i(63732);
        cancelAll()
        AppMethodBeat.o(63732);
    }

    fun cancelJob(key: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(key), this, false, 15285, 2).isSupported) return
        AppMethodBeat.i(63727);
        // Removal and cancellation happen in one step; an unknown key yields null and nothing is
        // cancelled.
        jobs.remove(key)?.cancel()
        AppMethodBeat.o(63727);
    }
}
