/*
 * Reports performance figures for the messaging code to the Soraka monitor. Each Scene groups an
 * event under a scene name. reportValue sends one number, and reportAsync computes the number
 * inside a coroutine and then reports it. startScene, stepScene and endScene tag the stages of one
 * flow as START, STEP or END through the shared reportEvent. Each method first calls
 * PatchDispatcher.dispatch and does nothing further when that result is supported.
 */
package com.velvatra.hermes.comm.utils

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.util.log.LogUtil
import kotlinx.coroutines.launch

internal object PerfMonitor {

    /**
     * With the value false, neither reportValue nor reportEvent writes to logText.
     */
    private val debugEnabled = false

    //hermes_monitor

    data class Scene(val name: String, val event: String, val des: String)

    //数据库大小
    val dbSizeScene = Scene(
        "hermes_db_size",
        "db_size", "数据库大小"
    )

    //消息条数
    val msgCountScene = Scene(
        "hermes_msg_count",
        "message_count", "消息条数"
    )

    //接收消息
    val receiveMessageScene = Scene(
        "hermes_scene_receive_message",
        "receiveMessage", "通道收到消息"
    )

    /**
     * Shares the scene name hermes_scene_receive_message with receiveMessageScene and
     * notifyMessageScene, so reportEvent drops all three alike.
     */
    val handleMessageScene = Scene(
        "hermes_scene_receive_message",
        "handleMessage", "SDK准备处理消息"
    )

    val notifyMessageScene = Scene(
        "hermes_scene_receive_message",
        "notifyMessage", "SDK处理完回调给业务层"
    )

    //发消息
    val startSendScene = Scene("hermes_scene_send_message", "startSend", "开始发消息")

    /**
     * Scenes named hermes_scene_send_message are also skipped by reportEvent, so of the scenes
     * defined here, those with the receive or send name never reach recordMonitorDetailed.
     */
    val channelSendScene = Scene("hermes_scene_send_message", "channelSend", "通道发消息")

    val channelSendCompletedScene = Scene(
        "hermes_scene_send_message",
        "channelSendCompleted", "通道发消息成功"
    )


    //同步拉取消息
    val willSyncScene = Scene("hermes_scene_sync_session", "willSync", "准备同步会话")

    val channelStartSyncScene =
        Scene("hermes_scene_sync_session", "channelStartSync", "发送会话同步指令")

    val channelRecSyncScene = Scene("hermes_scene_sync_session", "channelRecSync", "收到会话消息")

    val firstPageSyncScene =
        Scene("hermes_scene_sync_session", "firstPageSync", "处理完第一批，回调给业务")

    val finishSyncScene =
        Scene("hermes_scene_sync_session", "finishSync", "处理完通道消息，回调给业务")


    /**
     * Sends the scene's name and event with the value; for example, dbSizeScene with 2048 reports
     * 2048 under hermes_db_size and db_size.
     */
    fun reportValue(scene: Scene, value: Long) {
        if (!PatchDispatcher.dispatch(arrayOf(scene, value), this, false, 15421, 2).isSupported) {
            AppMethodBeat.i(69162)
            Soraka.reportValueWithExt(scene.name, scene.event, value)
            if (debugEnabled) {
                logText("scene :$scene ,  value :$value")
            }
            AppMethodBeat.o(69162)
        }
    }


    /**
     * A null identify returns at once without recording anything. Otherwise identify is passed
     * unchanged to recordMonitorDetailed for every stage, so START, STEP and END calls meant for
     * one flow should share the same object.
     */
    private fun reportEvent(
        identify: Any?,
        scene: String,
        event: String,
        stepState: MonitorSubType
    ) {
        if (!PatchDispatcher.dispatch(arrayOf(identify, scene, event, stepState), this, false, 15421, 0).isSupported) {
            AppMethodBeat.i(69155)
            if (identify == null) {
                AppMethodBeat.o(69155)
                return
            }
            if (scene != "hermes_scene_receive_message" && scene != "hermes_scene_send_message") {
                Soraka.recordMonitorDetailed(identify, MonitorType.CUSTOM, scene, stepState, event, false)
                if (debugEnabled) {
                    logText("scene :$scene ,  event :$event  ,  stepState :$stepState  , identify ; $identify")
                }
            }
            AppMethodBeat.o(69155)
        }
    }


    /**
     * callback is invoked inside the launched coroutine, so reportAsync may return before the
     * value is computed or reported. A scope is taken from CoroutinePool.newScope on every call.
     */
    fun reportAsync(scene: Scene, callback: () -> Long) {
        if (!PatchDispatcher.dispatch(arrayOf(scene, callback), this, false, 15421, 1).isSupported) {
            AppMethodBeat.i(69159)
            CoroutinePool.newScope().launch {
                reportValue(scene, callback())
            }
            AppMethodBeat.o(69159)
        }
    }

    //开始事务
    fun startScene(identify: Any?, scene: Scene) {
        if (!PatchDispatcher.dispatch(arrayOf(identify, scene), this, false, 15421, 3).isSupported) {
            AppMethodBeat.i(69165)
            reportEvent(identify, scene.name, scene.event, MonitorSubType.START)
            AppMethodBeat.o(69165)
        }
    }

    /**
     * Differs from startScene and endScene only in the MonitorSubType handed to reportEvent.
     */
    fun stepScene(identify: Any?, scene: Scene) {
        if (!PatchDispatcher.dispatch(arrayOf(identify, scene), this, false, 15421, 4).isSupported) {
            AppMethodBeat.i(69169)
            reportEvent(identify, scene.name, scene.event, MonitorSubType.STEP)
            AppMethodBeat.o(69169)
        }
    }

    fun endScene(identify: Any?, scene: Scene) {
        if (!PatchDispatcher.dispatch(arrayOf(identify, scene), this, false, 15421, 5).isSupported) {
            AppMethodBeat.i(69173)
            reportEvent(identify, scene.name, scene.event, MonitorSubType.END)
            AppMethodBeat.o(69173)
        }
    }

    /**
     * Appends the current time in milliseconds to the text so log lines can be ordered, and logs
     * it under the tag PerfMonitor.
     */
    fun logText(text: String) {
        if (!PatchDispatcher.dispatch(arrayOf(text), this, false, 15421, 6).isSupported) {
            AppMethodBeat.i(69176)
            LogUtil.i("PerfMonitor", "text:$text   ->  ${System.currentTimeMillis()}")
            AppMethodBeat.o(69176)
        }
    }
}
