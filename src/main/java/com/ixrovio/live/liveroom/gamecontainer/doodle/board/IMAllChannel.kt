/*
 * Puts whiteboard conference operations (open, join, leave, close and data validation) behind
 * IIMChannel by forwarding each one to a single IMMercuryChannel. createSession and joinSession
 * run open and join inside an RxJava Observable subscribed on the io scheduler. They fold either
 * the listener outcome or a synchronously returned error into one RTSRxEntity, then unpack it back
 * into onSuccess or onError on the caller's listener. Most methods and callbacks start with a
 * PatchDispatcher guard that can return early, and then bracket their work with AppMethodBeat.i
 * and AppMethodBeat.o calls that share the same number.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * IM通道，具体操作委托给 IMMercuryChannel
 */
class IMAllChannel : IIMChannel {
    /**
     * The one delegate this object owns. Each method body here forwards to it, so any state it
     * keeps between open, join, leave and close is shared by the plain calls and the Rx-wrapped
     * ones.
     */
    private val mercuryChannel: IMMercuryChannel = IMMercuryChannel()

    override fun openConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError? {
        // When the dispatch result reports isSupported, its result is cast and returned at once,
        // skipping the AppMethodBeat bracket and the delegate. Otherwise execution falls through.
        // The guards on the other methods and callbacks below follow this same shape.
        PatchDispatcher.dispatch(arrayOf(conference, onRTSResultListener), this, false, 5415, 3).also { if (it.isSupported) return it.result as RTSError? }
        AppMethodBeat.i(87057)
        // also runs the closing AppMethodBeat.o after the delegate returns, so the close pairs
        // with the opening 87057 and the delegate's value passes through unchanged.
        return mercuryChannel.openConference(conference, onRTSResultListener).also {
            AppMethodBeat.o(87057)
        }
    }

    override fun joinConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError? {
        // No threading is added here, so listener callbacks arrive on whatever thread the delegate
        // uses. createSession and joinSession differ in this respect.
        PatchDispatcher.dispatch(arrayOf(conference, onRTSResultListener), this, false, 5415, 2).also { if (it.isSupported) return it.result as RTSError? }
        AppMethodBeat.i(87055)
        return mercuryChannel.joinConference(conference, onRTSResultListener).also {
            AppMethodBeat.o(87055)
        }
    }

    fun createSession(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError? {
        PatchDispatcher.dispatch(arrayOf(conference, onRTSResultListener), this, false, 5415, 0).also { if (it.isSupported) return it.result as RTSError? }
        AppMethodBeat.i(87044)
        // Holds the error that openConference returns directly. Null means the delegate accepted
        // the call and will report through the listener.
        var element: RTSError? = null
        // 结果通过 onRTSResultListener 回调
        Observable.create<RTSRxEntity>(object : ObservableOnSubscribe<RTSRxEntity> {
            override fun subscribe(emitter: ObservableEmitter<RTSRxEntity>) {
                PatchDispatcher.dispatch(arrayOf(emitter), this, false, 5410, 0).also { if (it.isSupported) return }
                AppMethodBeat.i(86988)
                // The listener passed to the delegate never reaches the caller directly. Each
                // callback is turned into an RTSRxEntity so that success, callback failure and
                // returned failure all travel the same path to handleEntity.
                element = mercuryChannel.openConference(conference, object : OnRTSResultListener {
                    override fun onSuccess(conference: RTSConference) {
                        PatchDispatcher.dispatch(arrayOf(conference), this, false, 5409, 0).also { if (it.isSupported) return }
                        AppMethodBeat.i(86959)
                        // In RxJava's create emitter, onComplete disposes the emitter, so only the
                        // first entity is emitted. For example, if onError fires synchronously and
                        // openConference also returns an error, the later check on element sees
                        // isDisposed and skips it.
                        if (!emitter.isDisposed) {
                            RTSRxEntity(isSuccess = true,
                                    conference = conference).also {
                                emitter.onNext(it)
                                emitter.onComplete()
                            }
                        }
                        AppMethodBeat.o(86959)
                    }

                    override fun onError(error: RTSError) {
                        PatchDispatcher.dispatch(arrayOf(error), this, false, 5409, 1).also { if (it.isSupported) return }
                        AppMethodBeat.i(86961)
                        if (!emitter.isDisposed) {
                            RTSRxEntity(isSuccess = false,
                                    conference = null,
                                    error = error).also {
                                emitter.onNext(it)
                                emitter.onComplete()
                            }
                        }
                        AppMethodBeat.o(86961)
                    }

                })
                // A non-null return is treated as an immediate failure and wrapped the way onError
                // would wrap it. If a callback has already completed the emitter, this step emits
                // nothing.
                element?.let { error ->
                    if (!emitter.isDisposed) {
                        emitter.onNext(RTSRxEntity(isSuccess = false, conference = null, error = error))
                        emitter.onComplete()
                    }
                }
                AppMethodBeat.o(86988)
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<RTSRxEntity> {
                    override fun accept(entity: RTSRxEntity) {
                        AppMethodBeat.i(86995)
                        handleEntity(entity)
                        AppMethodBeat.o(86995)
                    }

                    private fun handleEntity(entity: RTSRxEntity) {
                        PatchDispatcher.dispatch(arrayOf(entity), this, false, 5411, 0).also { if (it.isSupported) return }
                        AppMethodBeat.i(86999)
                        // result is inferred as Any?, holding the conference on success and the
                        // error on failure. If isSuccess is true with a null conference, or false
                        // with a null error, neither branch of the when matches and the listener
                        // is not called.
                        val result =
                        if (entity.isSuccess) entity.conference
                        else entity.error
                        when (result) {
                            is RTSConference -> {
                                onRTSResultListener?.onSuccess(result)
                            }
                            is RTSError -> {
                                onRTSResultListener?.onError(result)
                            }
                        }
                        AppMethodBeat.o(86999)
                    }
                })
        // element is written inside the subscribe block, which runs on the subscribeOn scheduler,
        // so this return does not wait for mercuryChannel.openConference to finish. The outcome
        // reaches the caller through onRTSResultListener.
        return element.also {
            AppMethodBeat.o(87044)
        }
    }

    /**
     * Mirrors createSession, with joinConference as the delegate call. It has the same
     * single-emission rule, the same io-thread subscription and the same early return of element.
     */
    fun joinSession(
            conference: RTSConference,
            onRTSResultListener: OnRTSResultListener?
    ): RTSError? {
        PatchDispatcher.dispatch(arrayOf(conference, onRTSResultListener), this, false, 5415, 1).also { if (it.isSupported) return it.result as RTSError? }
        AppMethodBeat.i(87049)
        var element: RTSError? = null
        // 结果通过 onRTSResultListener 回调
        Observable.create<RTSRxEntity>(object : ObservableOnSubscribe<RTSRxEntity> {
            override fun subscribe(emitter: ObservableEmitter<RTSRxEntity>) {
                PatchDispatcher.dispatch(arrayOf(emitter), this, false, 5413, 0).also { if (it.isSupported) return }
                AppMethodBeat.i(87025)
                element = mercuryChannel.joinConference(conference, object : OnRTSResultListener {
                    override fun onSuccess(conference: RTSConference) {
                        PatchDispatcher.dispatch(arrayOf(conference), this, false, 5412, 0).also { if (it.isSupported) return }
                        AppMethodBeat.i(87009)
                        if (!emitter.isDisposed) {
                            RTSRxEntity(isSuccess = true,
                                    conference = conference).also {
                                emitter.onNext(it)
                                emitter.onComplete()
                            }
                        }
                        AppMethodBeat.o(87009)
                    }

                    override fun onError(error: RTSError) {
                        PatchDispatcher.dispatch(arrayOf(error), this, false, 5412, 1).also { if (it.isSupported) return }
                        AppMethodBeat.i(87016)
                        if (!emitter.isDisposed) {
                            RTSRxEntity(isSuccess = false,
                                    conference = null,
                                    error = error).also {
                                emitter.onNext(it)
                                emitter.onComplete()
                            }
                        }
                        AppMethodBeat.o(87016)
                    }

                })
                // Same single-emission guard as in createSession: a join error returned after a
                // callback has already completed the emitter is dropped.
                element?.let { error ->
                    if (!emitter.isDisposed) {
                        emitter.onNext(RTSRxEntity(isSuccess = false, conference = null, error = error))
                        emitter.onComplete()
                    }
                }
                AppMethodBeat.o(87025)
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<RTSRxEntity> {
                    override fun accept(entity: RTSRxEntity) {
                        AppMethodBeat.i(87036)
                        handleEntity(entity)
                        AppMethodBeat.o(87036)
                    }

                    private fun handleEntity(entity: RTSRxEntity) {
                        PatchDispatcher.dispatch(arrayOf(entity), this, false, 5414, 0).also { if (it.isSupported) return }
                        AppMethodBeat.i(87037)
                        val result =
                        if (entity.isSuccess) entity.conference
                        else entity.error
                        when (result) {
                            is RTSConference -> {
                                onRTSResultListener?.onSuccess(result)
                            }
                            is RTSError -> {
                                onRTSResultListener?.onError(result)
                            }
                        }
                        AppMethodBeat.o(87037)
                    }
                })
        // As in createSession, this usually runs before the io-thread block has assigned element,
        // so the value may be null even when the join later fails.
        return element.also {
            AppMethodBeat.o(87049)
        }
    }

    /**
     * leaveConference and closeConference forward directly, with no dispatch guard or
     * AppMethodBeat marks, so their return values and callbacks are exactly the delegate's.
     */
    override fun leaveConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError? =
            mercuryChannel.leaveConference(conference, onRTSResultListener)

    override fun closeConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError? =
            mercuryChannel.closeConference(conference, onRTSResultListener)

    override fun isValidData(data: RTSConferenceData): Boolean {
        // When the patch path is taken, its result is cast to Boolean. Otherwise the delegate's
        // answer is returned unchanged inside the 87091 bracket.
        PatchDispatcher.dispatch(arrayOf(data), this, false, 5415, 4).also { if (it.isSupported) return it.result as Boolean }
        AppMethodBeat.i(87091)
        return mercuryChannel.isValidData(data).also {
            AppMethodBeat.o(87091)
        }
    }
}
