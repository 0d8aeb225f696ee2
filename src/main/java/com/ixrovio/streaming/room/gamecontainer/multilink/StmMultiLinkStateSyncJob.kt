/*
 * Repeatedly reports the local user's mute and camera state to the room as small JSON custom
 * commands through SonaSingleton.sendCustomCmd. Three RxJava subscriptions are kept in fields: a
 * short burst for shut state, a short burst for camera state, and an open-ended periodic sync that
 * sends both. Each start method first disposes its own previous subscription, so repeated starts
 * never run two streams of the same kind. The periodic sync never completes by itself, so
 * cancelDelayedSync or cancelAll must be called to stop it.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.room.SonaSingleton
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 上报自己在麦位上的状态，并管理相关 Disposable
 */
class StmMultiLinkStateSyncJob {

    /**
     * Shut-state burst; null when not started or after cancelShutSync.
     */
    private var shutSyncDisposable: Disposable? = null

    /**
     * Camera-state burst; null when not started or after cancelCameraSync.
     */
    private var cameraSyncDisposable: Disposable? = null

    /**
     * Five-second periodic sync of both states; stays active until disposed.
     */
    private var delayedSyncDisposable: Disposable? = null

    /**
     * The intervalRange arguments (start 1, count 10, delay 0, period 500 ms) emit ticks 1 to 10
     * at 0, 500, … 4500 ms and then complete, so a call sends the camera state ten times over
     * about 4.5 seconds.
     */
    internal fun startCameraSync() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94297)
        // Disposing the old burst first means a restart during a running burst begins a fresh
        // count of ten rather than overlapping two.
        cancelCameraSync()
        // 每 500ms 发送一次，共 10 次
        cameraSyncDisposable = Flowable.intervalRange(1L, 10L, 0L, 500L, TimeUnit.MILLISECONDS)
            .subscribeWith(object : SimpleSubscriber<Long>() {
                // Neither the success flag nor the tick value is used; every callback sends the
                // current camera state.
                override fun onResult(success: Boolean, t: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 2343, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(94278)
                    sendCameraState()
                    AppMethodBeat.o(94278)
                }
            })
        AppMethodBeat.o(94297)
    }

    /**
     * Same ten-send, 500 ms burst as the camera sync, but it carries the shut state.
     */
    internal fun startShutSync() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94295)
        cancelShutSync()
        // 每 500ms 发送一次，共 10 次
        shutSyncDisposable = Flowable.intervalRange(1L, 10L, 0L, 500L, TimeUnit.MILLISECONDS)
            .subscribeWith(object : SimpleSubscriber<Long>() {
                // Sends on every callback regardless of the arguments, reading the mute status
                // fresh each time.
                override fun onResult(success: Boolean, t: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 2344, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(94283)
                    sendShutState()
                    AppMethodBeat.o(94283)
                }
            })
        AppMethodBeat.o(94295)
    }

    internal fun startDelayedSync() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94299)
        cancelDelayedSync()
        // Flowable.interval waits the first five seconds before its first tick and then ticks
        // every five seconds with no end, sending shut state then camera state on each tick.
        delayedSyncDisposable = Flowable.interval(5L, TimeUnit.SECONDS)
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 2345, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(94289)
                    sendShutState()
                    sendCameraState()
                    AppMethodBeat.o(94289)
                }
            })
        AppMethodBeat.o(94299)
    }

    /**
     * Disposes all three subscriptions; since each cancel tolerates a null field, calling this
     * when nothing runs is harmless.
     */
    internal fun cancelAll() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 3).isSupported) {
            return
        }
        AppMethodBeat.i(94302)
        cancelShutSync()
        cancelDelayedSync()
        cancelCameraSync()
        AppMethodBeat.o(94302)
    }

    internal fun cancelShutSync() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 6).isSupported) {
            return
        }
        AppMethodBeat.i(94309)
        // The field is cleared after disposing so later cancels skip it and the next start stores
        // a fresh subscription.
        shutSyncDisposable?.dispose()
        shutSyncDisposable = null
        AppMethodBeat.o(94309)
    }

    internal fun cancelCameraSync() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 4).isSupported) {
            return
        }
        AppMethodBeat.i(94305)
        cameraSyncDisposable?.dispose()
        cameraSyncDisposable = null
        AppMethodBeat.o(94305)
    }

    internal fun cancelDelayedSync() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 5).isSupported) {
            return
        }
        AppMethodBeat.i(94307)
        delayedSyncDisposable?.dispose()
        delayedSyncDisposable = null
        AppMethodBeat.o(94307)
    }

    /**
     * Payload is the current user's uid5 and state 1 or 0 from the isOpenCamera flag, read at send
     * time rather than cached.
     */
    private fun sendCameraState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 7).isSupported) {
            return
        }
        AppMethodBeat.i(94311)
        val json = JSONObject().apply {
            put("uid", LiveUserManager.getInstance().uid5)
            put("state", if (acquireService(MultiLinkData::class.java)?.isOpenCamera.booleanOrFalse) 1 else 0)
        }.toJSONString()

        // 2：摄像头状态
        SonaSingleton.sendCustomCmd(2, json)
        AppMethodBeat.o(94311)
    }

    /**
     * Payload is the current user's uid5 with shut taken from the mute status as 1 or 0, sent
     * under command 4.
     */
    private fun sendShutState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2346, 8).isSupported) {
            return
        }
        AppMethodBeat.i(94312)
        val json = JSONObject().apply {
            put("uid", LiveUserManager.getInstance().uid5)
            put("shut", SonaSingleton.audioVideoStatus.isMute.pickValue(1, 0))
        }.toJSONString()

        // 4：闭麦状态
        SonaSingleton.sendCustomCmd(4, json)
        AppMethodBeat.o(94312)
    }
}
