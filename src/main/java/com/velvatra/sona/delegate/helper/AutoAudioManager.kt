/*
 * Stops the audio push after a quiet interval when no scene needs it, and pushes it again on
 * request. startMonitor reads the room's stream config and turns the feature on only for the ZEGO
 * supplier. addScene and removeScene keep a set of active scenes under one lock. When that set
 * becomes empty, a delayed check on the main looper stops the push and sets pushing, which later
 * lets pushStreamWhenPushing push again with the id from IAutoAudio.
 */
package com.velvatra.sona.delegate.helper

import android.os.Handler
import android.os.Looper
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.delegate.internal.AudioDataTracker
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.util.log.LogUtil
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max

internal class AutoAudioManager(val roomDriver: RoomDriver, private val autoAudio: IAutoAudio) {
    private var enableAutoCloseStream = false
    private var checkInterval = 0
    /**
     * Set to true by an automatic stop or by stopMonitor, and together with enableAutoCloseStream
     * it decides whether pushStreamWhenPushing pushes again.
     */
    private var pushing = false
    private val handler = Handler(Looper.getMainLooper())
    val activeScenes = mutableSetOf<AutoScene>()
    /**
     * ReentrantLock lets startMonitor call addScene and removeScene while it already holds the
     * lock.
     */
    val lock = ReentrantLock()
    private val scenePatterns = mutableMapOf<AutoScene, IAudioPlayer.PlayPattern>()

    fun setPushing(value: Boolean) {
        this.pushing = value
    }

    fun updatePlayPattern(index: IAudioPlayer.Index, pattern: IAudioPlayer.PlayPattern) {
        val scene = when (index) {
            IAudioPlayer.Index.NONE -> AutoScene.PLAYER
            IAudioPlayer.Index.ONE -> AutoScene.PLAYER_ONE
            IAudioPlayer.Index.TWO -> AutoScene.PLAYER_TWO
            IAudioPlayer.Index.THREE -> AutoScene.PLAYER_THREE
        }
        val latestPattern = scenePatterns[scene]
        // REMOTE marks the scene active. Leaving REMOTE removes it only if the recorded pattern
        // was REMOTE, so every other transition changes nothing.
        if (pattern == IAudioPlayer.PlayPattern.REMOTE) {
            addScene(scene)
            scenePatterns[scene] = pattern
        } else if (latestPattern == IAudioPlayer.PlayPattern.REMOTE) {
            removeScene(scene)
            scenePatterns.remove(scene)
        }
    }

    fun addScene(scene: AutoScene) {
        if (enableAutoCloseStream) {
            lock.lock()
            // 避免重复增加
            if (activeScenes.contains(scene)) {
                lock.unlock()
                return
            }
            LogUtil.d("AutoAudioManager: increase${scene.ordinal}")
            activeScenes.add(scene)
            // 取消关闭流任务
            cancelCheck()
            lock.unlock()
        }
    }

    fun removeScene(scene: AutoScene) {
        if (enableAutoCloseStream) {
            lock.lock()
            activeScenes.remove(scene)
            // Only the removal that leaves the set empty arms the stop timer.
            if (activeScenes.size == 0) {
                scheduleCheck()
            }
            LogUtil.d("AutoAudioManager: decrease${scene.ordinal}")
            lock.unlock()
        }
    }

    fun startMonitor() {
        // Clears the flags and pending checks first, so a repeated startMonitor starts from a
        // clean state.
        stopMonitor()
        lock.lock()
        pushing = false
        roomDriver.acquire(SonaRoomData::class.java)?.also { roomData ->
            roomData.streamConfig?.also {
                if (it.supplier == StreamSupplierEnum.ZEGO.supplierName) {
                    enableAutoCloseStream = it.autoCloseStream
                    // The interval has a floor of 60 seconds, so a configured 30 becomes 60 and
                    // 120 stays 120.
                    checkInterval = max(it.checkInterval, 60)
                    roomDriver.acquire(AudioDataTracker::class.java)?.also {
                        if (it.tracking) {
                            addScene(AutoScene.MIC)
                        } else {
                            removeScene(AutoScene.MIC)
                        }
                    }
                    LogUtil.d("AutoAudioManager: startMonitor-interval=$checkInterval enableAutoCloseStream=$enableAutoCloseStream")
                }
            }
        }
        lock.unlock()
    }

    fun stopMonitor() {
        lock.lock()
        pushing = true
        enableAutoCloseStream = false
        checkInterval = 0
        cancelCheck()
        LogUtil.d("AutoAudioManager: stopMonitor")
        lock.unlock()
    }

    /**
     * 自动关流后重新推流
     */
    fun pushStreamWhenPushing(componentCallback: ComponentCallback) {
        // With auto close off, or no prior stop, nothing is pushed and the callback succeeds at
        // once.
        if (enableAutoCloseStream && pushing) {
            LogUtil.d("AutoAudioManager: runInPushing")
            autoAudio.getStreamId()?.also { streamId ->
                if (streamId.isNotEmpty()) {
                    roomDriver.audioComponent()?.pushStream(streamId, componentCallback)
                    return
                }
            }
            // Reached when the stream id is null or empty.
            componentCallback.onFailure(-1, "invalid streamId")
        } else {
            componentCallback.onSuccess()
        }
    }

    private val checkRunnable: () -> Unit = {
        lock.lock()
        LogUtil.d("AutoAudioManager: begin check  Auto Close Audio ")
        if (activeScenes.size == 0) {
            LogUtil.d("AutoAudioManager: Auto Close Audio ")
            pushing = true
            roomDriver.audioComponent()?.stopPushStream(EmptyCallback())
        }
        LogUtil.d("AutoAudioManager: Auto Close Audio end")
        lock.unlock()
    }

    fun scheduleCheck() {
        LogUtil.d("AutoAudioManager: Start Auto Close Audio ")
        // The delay is in milliseconds, so an interval of 60 waits 60000 ms.
        handler.postDelayed({ checkRunnable() }, checkInterval * 1000L)
    }

    fun cancelCheck() {
        LogUtil.d("AutoAudioManager: remove Auto Close Audio ")
        // A null token clears everything posted to this handler, which only ever carries the
        // check.
        handler.removeCallbacksAndMessages(null)
    }

    interface IAutoAudio {
        fun getStreamId(): String?
    }
}
