/*
 * Loads the live-room configuration as six separate network requests and hands each result to
 * shared state and to listeners. Each fetch method returns a cold Flowable that starts its
 * LiveApiNew request on the io scheduler once subscribed. It passes a non-null result through
 * postEvent and then completes without emitting items, or it fails with the request's error
 * reason. Every fetch except fetchGameStateMeta also updates LiveRepository or the lazily built
 * RoomConfigHandle first. fetchRoomConfig merges all six and calls handleLiveRoomConfig once, when
 * the whole batch has ended. All subscriptions go into one CompositeDisposable, so release or
 * reset can cancel pending work.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GameStateMeta
import com.ixrovio.live.liveroom.common.data.bean.GuideMeta
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomTradeMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.base.event.EventManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

object RoomConfigDataSource {
    /**
     * Built on first read through roomConfigHandleLazy and never replaced, so all callers share
     * one RoomConfigHandle. The exit trace call sits inside also, so it runs after the value is
     * obtained and before it is returned.
     */
    val roomConfigHandle: RoomConfigHandle
        get() {
            AppMethodBeat.i(65643);
            return roomConfigHandleLazy.value.also { AppMethodBeat.o(65643); }
        }


    /**
     * Only clear is ever called on this, never dispose, so the composite stays usable and later
     * fetches can keep adding to it.
     */
    private val disposables = CompositeDisposable()


    /**
     * Kotlin lazy uses the synchronized mode by default, so concurrent first reads from different
     * threads still build only one handle.
     */
    private val roomConfigHandleLazy = lazy {
        AppMethodBeat.i(65640);
        RoomConfigHandle().also { AppMethodBeat.o(65640); }
    }


    /**
     * Called from inside each fetch's create lambda, so a request is tracked only once its
     * Flowable has been subscribed. The merged subscriber made in fetchRoomConfig is tracked here
     * as well.
     */
    fun trackDisposable(disposable: Disposable) {
        AppMethodBeat.i(65659);
        disposables.add(disposable)
        AppMethodBeat.o(65659);
    }

    /**
     * Only cancels tracked subscriptions. It leaves roomConfigHandle and any values already handed
     * to LiveRepository as they are.
     */
    fun release() {
        AppMethodBeat.i(65645);
        clearDisposables()
        AppMethodBeat.o(65645);
    }

    /**
     * This is the only fetch that updates neither LiveRepository nor roomConfigHandle, so its
     * result reaches others only through the gameStateMeta event. Nothing runs until the returned
     * Flowable is subscribed, and each new subscription starts a new request.
     */
    fun fetchGameStateMeta(): Flowable<Unit> {
        AppMethodBeat.i(65657);
        return Flowable.create<Unit>({ emitter: FlowableEmitter<Unit> ->
            AppMethodBeat.i(65040);
            // Because subscribeOn(Schedulers.io()) is applied to this Flowable, this lambda, and
            // with it the start of the request, runs on an io thread and not on the subscriber's
            // thread.
            val gameStateMetaParams = LiveApiNew.fetchGameStateMeta()
            // A failure reason is wrapped in a plain Throwable so that the merge in
            // fetchRoomConfig sees an error. On success the emitter completes without any onNext,
            // so downstream only ever observes completion.
            val disposable = gameStateMetaParams.subscribeWith(object : XxqResultSubscriber<GameStateMeta>() {
                override fun reportError(reason: String) {
                    AppMethodBeat.i(65035);
                    super.reportError(reason)
                    emitter.onError(Throwable(reason))
                    AppMethodBeat.o(65035);
                }

                override fun onSuccesses(t: GameStateMeta?) {
                    AppMethodBeat.i(65034);
                    handleGameStateMeta(t)
                    AppMethodBeat.o(65034);
                }

                private fun handleGameStateMeta(t: GameStateMeta?) {
                    AppMethodBeat.i(65032);
                    // The base class's success step runs before postEvent and before completion,
                    // so it happens ahead of any listener or downstream callback.
                    super.onSuccesses(t)
                    postEvent("gameStateMeta", t)
                    // Completing is what lets mergeDelayError count this source as finished. If
                    // neither this nor onError is reached, the batch in fetchRoomConfig never
                    // ends.
                    emitter.onComplete()
                    AppMethodBeat.o(65032);
                }

            })
            trackDisposable(disposable)
            AppMethodBeat.o(65040);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            .also { AppMethodBeat.o(65657); }
    }

    /**
     * Has the same shape as fetchGameStateMeta, but also passes the result to
     * roomConfigHandle.handleGuideMeta, even when it is null. postEvent then skips a null value.
     */
    fun fetchGuideMeta(): Flowable<Unit> {
        AppMethodBeat.i(65655);
        return Flowable.create<Unit>({ emitter: FlowableEmitter<Unit> ->
            AppMethodBeat.i(65056);
            val guideMetaParams = LiveApiNew.fetchGuideMeta()
            val disposable = guideMetaParams.subscribeWith(object : XxqResultSubscriber<GuideMeta>() {
                override fun reportError(reason: String) {
                    AppMethodBeat.i(65052);
                    super.reportError(reason)
                    emitter.onError(Throwable(reason))
                    AppMethodBeat.o(65052);
                }

                override fun onSuccesses(t: GuideMeta?) {
                    AppMethodBeat.i(65050);
                    handleGuideMeta(t)
                    AppMethodBeat.o(65050);
                }

                private fun handleGuideMeta(t: GuideMeta?) {
                    AppMethodBeat.i(65047);
                    super.onSuccesses(t)
                    // The handle receives the value before any guideMeta listener runs.
                    roomConfigHandle.handleGuideMeta(t)
                    postEvent("guideMeta", t)
                    emitter.onComplete()
                    AppMethodBeat.o(65047);
                }

            })
            trackDisposable(disposable)
            AppMethodBeat.o(65056);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            .also { AppMethodBeat.o(65655); }
    }

    /**
     * 获取挂件信息
     */
    fun fetchPendantMeta(): Flowable<Unit> {
        // Stores the pendant result in LiveRepository and then posts pendantMeta. Unlike the guide
        // fetch, it does not touch roomConfigHandle.
        AppMethodBeat.i(65652);
        return Flowable.create<Unit>({ emitter: FlowableEmitter<Unit> ->
            AppMethodBeat.i(65067);
            val livePendantMetaParams = LiveApiNew.fetchLivePendantMeta()
            val disposable = livePendantMetaParams.subscribeWith(
                object : XxqResultSubscriber<LivePendantMeta>() {
                    override fun reportError(reason: String) {
                        AppMethodBeat.i(65064);
                        super.reportError(reason)
                        emitter.onError(Throwable(reason))
                        AppMethodBeat.o(65064);
                    }

                    override fun onSuccesses(t: LivePendantMeta?) {
                        AppMethodBeat.i(65062);
                        handlePendantMeta(t)
                        AppMethodBeat.o(65062);
                    }

                    private fun handlePendantMeta(t: LivePendantMeta?) {
                        AppMethodBeat.i(65060);
                        super.onSuccesses(t)
                        // updatePendant has already been called by the time a pendantMeta listener
                        // runs.
                        LiveRepository.getInstance().updatePendant(t)
                        postEvent("pendantMeta", t)
                        emitter.onComplete()
                        AppMethodBeat.o(65060);
                    }
                }
            )
            trackDisposable(disposable)
            AppMethodBeat.o(65067);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            .also { AppMethodBeat.o(65652); }
    }

    /**
     * 加载房间配置
     */
    fun fetchRoomConfig() {
        // The list order is fixed, but the merge subscribes to all six sources together, so the
        // requests run in parallel and their handlers may fire in any order.
        AppMethodBeat.i(65649);
        val list = ArrayList<Flowable<Unit>>()
        list.add(fetchPendantMeta())
        list.add(fetchRoomMeta())
        list.add(fetchRoomTradeMeta())
        list.add(fetchGameStateMeta())
        list.add(fetchGuideMeta())
        list.add(fetchUserMeta())

        // mergeDelayError waits for every source to end before reporting a failure, so one failed
        // request does not cancel the others. For example, if the trade request fails and the
        // other five succeed, all five handlers still run and then onError fires once. Exactly one
        // of onComplete or onError is called, so handleLiveRoomConfig runs once per batch.
        val disposable = Flowable.mergeDelayError(list)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<Unit>() {
                override fun onComplete() {
                    AppMethodBeat.i(65076);
                    roomConfigHandle.handleLiveRoomConfig()
                    AppMethodBeat.o(65076);
                }

                // No source ever calls onNext, so this never runs, and handleUnit is empty.
                override fun onNext(t: Unit?) {
                    AppMethodBeat.i(65073);
                    handleUnit(t)
                    AppMethodBeat.o(65073);
                }

                private fun handleUnit(t: Unit?) {
                }

                // The Throwable is ignored. The results that did arrive have already been applied,
                // and the handle is finished the same way as on success.
                override fun onError(t: Throwable?) {
                    AppMethodBeat.i(65075);
                    roomConfigHandle.handleLiveRoomConfig()
                    AppMethodBeat.o(65075);
                }
            })
        // Tracked so that clearDisposables also cancels the merge. Once it is disposed, neither
        // onComplete nor onError fires, so handleLiveRoomConfig is not called for that batch.
        trackDisposable(disposable)
        AppMethodBeat.o(65649);
    }

    /**
     * Writes the room result to LiveRepository, then to roomConfigHandle, and then posts roomMeta.
     */
    fun fetchRoomMeta(): Flowable<Unit> {
        AppMethodBeat.i(65651);
        return Flowable.create<Unit>({ emitter: FlowableEmitter<Unit> ->
            AppMethodBeat.i(65353);
            val roomMetaParams = LiveApiNew.fetchRoomMeta()
            val disposable = roomMetaParams.subscribeWith(object : XxqResultSubscriber<RoomMeta>() {
                override fun reportError(reason: String) {
                    AppMethodBeat.i(65350);
                    super.reportError(reason)
                    emitter.onError(Throwable(reason))
                    AppMethodBeat.o(65350);
                }

                override fun onSuccesses(t: RoomMeta?) {
                    AppMethodBeat.i(65081);
                    handleRoomMeta(t)
                    AppMethodBeat.o(65081);
                }

                private fun handleRoomMeta(t: RoomMeta?) {
                    AppMethodBeat.i(65079);
                    super.onSuccesses(t)
                    LiveRepository.getInstance().updateRoomMeta(t)
                    roomConfigHandle.handleRoomMeta(t)
                    postEvent("roomMeta", t)
                    emitter.onComplete()
                    AppMethodBeat.o(65079);
                }
            })
            trackDisposable(disposable)
            AppMethodBeat.o(65353);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            .also { AppMethodBeat.o(65651); }
    }

    /**
     * 获取房间配置
     */
    fun fetchRoomTradeMeta(): Flowable<Unit> {
        // Uses the same order as fetchRoomMeta: repository, then handle, then the roomTradeMeta
        // event.
        AppMethodBeat.i(65653);
        return Flowable.create<Unit>({ emitter: FlowableEmitter<Unit> ->
            AppMethodBeat.i(65624);
            val roomTradeMetaParams = LiveApiNew.fetchRoomTradeMeta()
            val disposable = roomTradeMetaParams.subscribeWith(object : XxqResultSubscriber<RoomTradeMeta>() {
                override fun reportError(reason: String) {
                    AppMethodBeat.i(65361);
                    super.reportError(reason)
                    emitter.onError(Throwable(reason))
                    AppMethodBeat.o(65361);
                }

                override fun onSuccesses(t: RoomTradeMeta?) {
                    AppMethodBeat.i(65360);
                    handleRoomTradeMeta(t)
                    AppMethodBeat.o(65360);
                }

                private fun handleRoomTradeMeta(t: RoomTradeMeta?) {
                    AppMethodBeat.i(65359);
                    super.onSuccesses(t)
                    LiveRepository.getInstance().updateRoomTrade(t)
                    roomConfigHandle.handleRoomTradeMeta(t)
                    postEvent("roomTradeMeta", t)

                    emitter.onComplete()

                    AppMethodBeat.o(65359);
                }
            })
            trackDisposable(disposable)
            AppMethodBeat.o(65624);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            .also { AppMethodBeat.o(65653); }
    }

    /**
     * Unlike the room and trade fetches, this passes the result to roomConfigHandle before
     * LiveRepository, and then posts userMeta.
     */
    fun fetchUserMeta(): Flowable<Unit> {
        AppMethodBeat.i(65654);
        return Flowable.create<Unit>({ emitter: FlowableEmitter<Unit> ->
            AppMethodBeat.i(65634);
            val userMetaParams = LiveApiNew.fetchRoomUserMeta()
            val disposable = userMetaParams.subscribeWith(object : XxqResultSubscriber<RoomUserMeta>() {
                override fun reportError(reason: String) {
                    AppMethodBeat.i(65633);
                    super.reportError(reason)
                    emitter.onError(Throwable(reason))
                    AppMethodBeat.o(65633);
                }

                override fun onSuccesses(t: RoomUserMeta?) {
                    AppMethodBeat.i(65632);
                    handleUserMeta(t)
                    AppMethodBeat.o(65632);
                }

                private fun handleUserMeta(t: RoomUserMeta?) {
                    AppMethodBeat.i(65631);
                    super.onSuccesses(t)
                    roomConfigHandle.handleRoomUserMeta(t)
                    LiveRepository.getInstance().updateRoomUser(t)
                    postEvent("userMeta", t)
                    emitter.onComplete()
                    AppMethodBeat.o(65631);
                }

            })
            trackDisposable(disposable)
            AppMethodBeat.o(65634);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            .also { AppMethodBeat.o(65654); }
    }

    /**
     * CompositeDisposable.clear disposes every tracked request and merge subscriber, then empties
     * the set. The composite itself stays open for the next fetchRoomConfig.
     */
    fun clearDisposables() {
        AppMethodBeat.i(65660);
        disposables.clear()
        AppMethodBeat.o(65660);
    }

    /**
     * Has the same effect as release: both only clear the tracked subscriptions.
     */
    fun reset() {
        AppMethodBeat.i(65647);
        clearDisposables()
        AppMethodBeat.o(65647);
    }

    /**
     * A null result is dropped entirely, so nothing is registered and no event is posted. A
     * non-null value is always passed to provideService first and then posted through EventManager
     * under eventName.
     */
    private fun postEvent(eventName: String, data: Any?) {
        AppMethodBeat.i(65658);
        data?.let {
            provideService(it)
            EventManager.getInstance().postEvent(eventName, it)
        }
        AppMethodBeat.o(65658);
    }

}
