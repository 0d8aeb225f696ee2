/*
 * Keeps a queue of voice items and, once per second, counts down only the head item's duration,
 * removing the item when it reaches zero. Later items wait their turn behind it. The ticker starts
 * on first access to the object, when its init block runs, and emits its first tick one second
 * later on the Android main thread. enqueue may be called from any thread because the queue is
 * concurrent. peek returns the current head with its remaining duration.
 */
package com.elralix.chatroom.audio

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.model.VoiceModel
import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

object VoiceChangHelper {

    private val voiceQueue: ConcurrentLinkedQueue<VoiceModel> = ConcurrentLinkedQueue()

    init {
        AppMethodBeat.i(10227)
        startTimer()
        AppMethodBeat.o(10227)
    }

    fun enqueue(voiceModel: VoiceModel) {
        AppMethodBeat.i(10226)
        voiceQueue.add(voiceModel)
        AppMethodBeat.o(10226)
    }

    private fun startTimer() {
        AppMethodBeat.i(10227)
        Flowable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Any>() {
                override fun onNext(t: Any?) {
                    AppMethodBeat.i(10225)
                    onTick((t as Number).toLong())
                    AppMethodBeat.o(10225)
                }

                // Counts down the head voice each second and drops it once it has run out
                private fun onTick(long: Long) {
                    AppMethodBeat.i(10224)
                    if (voiceQueue.size > 0) {
                        val voiceModel = voiceQueue.peek()
                        voiceModel?.let {
                            // Example: a head with duration 3 goes 2, 1, 0 over three ticks and is
                            // polled on the third. An item enqueued with 0 or less is polled on
                            // the next tick with no decrement. The decrement changes the caller's
                            // own VoiceModel object.
                            if (voiceModel.duration > 0) {
                                voiceModel.duration = voiceModel.duration - 1
                            }

                            if (voiceModel.duration <= 0) {
                                voiceQueue.poll()
                            }
                        }
                    }
                    AppMethodBeat.o(10224)
                }
            })
        AppMethodBeat.o(10227)
    }

    fun peek(): VoiceModel? {
        AppMethodBeat.i(10228)
        val voiceModel = voiceQueue.peek()
        AppMethodBeat.o(10228)
        return voiceModel
    }

    fun clear() {
        AppMethodBeat.i(10227)
        voiceQueue.clear()
        AppMethodBeat.o(10227)
    }
}
