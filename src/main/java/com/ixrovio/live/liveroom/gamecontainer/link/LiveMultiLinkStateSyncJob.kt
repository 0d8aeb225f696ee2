/*
 * Pushes this user's camera and mute state into the room through the video player plugin on
 * timers. Four independent Rx timers each keep their own disposable: one repeats every five
 * seconds, and three are short bursts of ten sends that carry the camera state, the mute state or
 * both. Each start method first disposes its own earlier timer, so restarting never stacks
 * subscriptions, and stopAll cancels all four. Each tick reads the current state at send time, so
 * the latest values are what go out.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.mivomex.common.SimpleSubscriber
import com.velvatra.sona.plugin.VideoPlayerPlugin
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *
 * @Description 联屏遥控遥看状态发送引导
 */
class LiveMultiLinkStateSyncJob {

    /**
     * Held so the matching start or stop call can cancel the subscription. After a burst
     * completes, its field stays set until it is disposed.
     */
    private var delayedSyncDisposable : Disposable? = null

    private var shutSyncDisposable : Disposable? = null

    private var cameraSyncDisposable : Disposable? = null

    private var fullSyncDisposable : Disposable? = null

    /**
     * 延时同步禁言和摄像头状态
     */
    fun startDelayedSync() {
        disposeDelayedSync()
        // interval waits five seconds before the first tick and then repeats until disposed. It
        // ticks on RxJava's computation scheduler, so the sends run off the main thread.
        delayedSyncDisposable = Flowable.interval(5, TimeUnit.SECONDS)
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        sendShutState()
                        sendCameraState()
                    }
                })
    }

    /**
     * 单独同步摄像头
     */
    fun startCameraSync() {
        disposeCameraSync()
        // Emits ten ticks 500 ms apart, starting immediately: at 0 ms, 500 ms and so on through
        // 4500 ms. The stream then completes on its own.
        cameraSyncDisposable = Flowable.intervalRange(1, 10, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        sendCameraState()
                    }
                })
    }

    /**
     * 单独同步是否禁言
     */
    fun startShutSync() {
        disposeShutSync()
        shutSyncDisposable = Flowable.intervalRange(1, 10, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        sendShutState()
                    }
                })
    }

    /**
     * 全量状态同步
     */
    fun startFullSync() {
        disposeFullSync()
        fullSyncDisposable = Flowable.intervalRange(1, 10, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        sendShutState()
                        sendCameraState()
                    }
                })
    }

    /**
     * Each dispose helper handles a null field, so this can be called even when no timer was
     * started.
     */
    fun stopAll() {
        disposeShutSync()
        disposeFullSync()
        disposeCameraSync()
        disposeDelayedSync()
    }

    private fun disposeDelayedSync() {
        delayedSyncDisposable?.dispose()
        delayedSyncDisposable = null
    }

    private fun disposeShutSync() {
        shutSyncDisposable?.dispose()
        shutSyncDisposable = null
    }

    private fun disposeCameraSync() {
        cameraSyncDisposable?.dispose()
        cameraSyncDisposable = null
    }

    private fun disposeFullSync() {
        fullSyncDisposable?.dispose()
        fullSyncDisposable = null
    }

    //同步摄像头当前状态
    private fun sendCameraState() {
        // Nothing is sent when there is no room or when the room has no video player plugin.
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                ?.apply {
                    val bean = JSONObject()
                    bean.put("uid", LiveUserManager.getInstance().uid5)
                    val multiLinkData = acquireService(MultiLinkData::class.java)
                    // A missing MultiLinkData or a null camera flag is sent as state 0.
                    bean.put("state", if(multiLinkData?.isOpenCamera.booleanOrFalse()) 1 else 0)
                    val jsonString = bean.toJSONString()
                    sendCommand(2, jsonString)
                }
    }

    //同步当前是否被禁言
    private fun sendShutState() {
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                ?.apply {
                    // Because apply is inline, this return exits sendShutState itself. No command
                    // goes out when the link model or this user's seat is missing.
                    val multiModel = acquireService(LinkMultiModel::class.java) ?: return
                    val seat = multiModel.myselfSeat() ?: return
                    val bean = JSONObject()
                    bean.put("uid", LiveUserManager.getInstance().uid5)
                    // seat.shut is written as it is, whereas the camera state is mapped to 1 or 0.
                    bean.put("shut", seat.shut)
                    val jsonString = bean.toString()
                    sendCommand(4, jsonString)
                }
    }
}
