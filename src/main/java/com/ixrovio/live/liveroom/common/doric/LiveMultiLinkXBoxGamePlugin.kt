/*
 * Exposes game controls to Doric scripts under the name SudService. startGame, joinGame and
 * changeGame parse the params JSON into config or join models and post matching LiveEvent objects
 * on the default EventBus, while stopGame and kickUser post stop and kick events. Results flow
 * back the other way: a LiveMultiLinkXBoxGameCallBackEvent delivered on the main thread resolves
 * every promise registered through addEventListener with a JSON string of type and data. The
 * plugin registers with EventBus when constructed and unregisters in onTearDown.
 */
package com.ixrovio.live.liveroom.common.doric

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.data.bean.SudGameStartConfig
import com.ixrovio.baselive.data.bean.SudJoinGameModel
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import java.util.concurrent.ConcurrentHashMap

/**
 * 多人连麦XBox游戏Plugin
 */
@DoricPlugin(name = "SudService")
class LiveMultiLinkXBoxGamePlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {
    /**
     * Maps funcId to listener promise, and re-adding a funcId overwrites the entry. The concurrent
     * map tolerates additions and removals during the main-thread iteration in
     * onGameStateChangeEvent.
     */
    private val promiseHashMap = ConcurrentHashMap<String, DoricPromise>()

    /**
     * Registration is what lets onGameStateChangeEvent receive callback events. The guard avoids
     * registering the same instance twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 开启游戏
     */
    @DoricMethod(name = "startGame")
    fun startGame(argument: JSObject) {
        AppMethodBeat.i(55409);
        val startGameDataString = argument.getProperty("params").toString()
        log(" startGame  $startGameDataString")
        // An empty params string returns early. The trace exit is called first so that each entry
        // call stays matched with an exit call.
        if (startGameDataString.isEmpty()) {
            AppMethodBeat.o(55409);
            return
        }
        // Unlike changeGame and kickUser, nothing in this method catches a failure from parsing or
        // posting.
        val startGameData = JsonUtil.fromJsonClass(startGameDataString, SudGameStartConfig::class.java) as SudGameStartConfig
        EventBus.getDefault().post(LiveEvent.LiveMultiLinkXBoxGameStartEvent(startGameData))
        AppMethodBeat.o(55409);
    }

    /**
     * 关闭游戏
     */
    @DoricMethod(name = "stopGame")
    fun stopGame(argument: JSObject) {
        AppMethodBeat.i(55422);
        EventBus.getDefault().post(LiveEvent.LiveMultiLinkXBoxGameStopEvent())
        AppMethodBeat.o(55422);
    }

    /**
     * 加入游戏
     */
    @DoricMethod(name = "joinGame")
    fun joinGame(argument: JSObject) {
        AppMethodBeat.i(55411);
        // Follows the same flow as startGame, but the params are parsed into SudJoinGameModel and
        // posted as a join event.
        val startGameDataString = argument.getProperty("params").toString()
        log(" joinGame  $startGameDataString")
        if (startGameDataString.isEmpty()) {
            AppMethodBeat.o(55411);
            return
        }
        val joinGameData = JsonUtil.fromJsonClass(startGameDataString, SudJoinGameModel::class.java) as SudJoinGameModel

        EventBus.getDefault().post(LiveEvent.LiveMultiLinkXBoxJoinGameEvent(joinGameData))
        AppMethodBeat.o(55411);
    }

    /**
     * 切换游戏
     */
    @DoricMethod(name = "changeGame")
    fun changeGame(argument: JSObject) {
        AppMethodBeat.i(55414);
        // Anything thrown while reading, parsing or posting is logged, but the script gets no
        // error. The trace exit after the catch still runs.
        try {
            val changeGameDataString = argument.getProperty("params").toString()
            log(" changeGame  $changeGameDataString")
            if (changeGameDataString.isEmpty()) {
                AppMethodBeat.o(55414);
                return
            }
            val changeGameData = JsonUtil.fromJsonClass(changeGameDataString, SudGameStartConfig::class.java) as SudGameStartConfig
            EventBus.getDefault().post(LiveEvent.LiveMultiLinkXBoxGameChangeEvent(changeGameData))
        } catch (t: Throwable) {
            // failures while parsing or posting are logged
            log(" changeGame failed : $t")
        }
        AppMethodBeat.o(55414);
    }

    /**
     * 踢指定用户
     */
    @DoricMethod(name = "kickUser")
    fun kickUser(argument: JSObject) {
        AppMethodBeat.i(55420);
        try {
            val changeGameDataString = argument.getProperty("params").toString()
            log(" changeGame  $changeGameDataString")
            if (changeGameDataString.isEmpty()) {
                AppMethodBeat.o(55420);
                return
            }
            // A missing uid posts an empty string instead of skipping the event. Invalid JSON
            // throws inside the try and is logged.
            val uid = JSONObject(changeGameDataString).optString("uid", "")
            EventBus.getDefault().post(LiveEvent.LiveMultiLinkXBoxGameKickUserEvent(uid))
        } catch (t: Throwable) {
            // failures while parsing or posting are logged
            log(" kickUser failed : $t")
        }
        AppMethodBeat.o(55420);
    }

    /**
     * 回调
     */
    @DoricMethod(name = "addEventListener")
    fun addEventListener(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(55423);
        val funId = argument.getProperty("funcId").toString()
        // A DoricPromise built from funcId is what gets stored, so later resolves go to the
        // callback id the script passed. removeEventListener must pass that same funcId to drop
        // it.
        val doricPromise = DoricPromise(doricContext, funId)
        promiseHashMap[funId] = doricPromise
        AppMethodBeat.o(55423);
    }

    @DoricMethod(name = "removeEventListener")
    fun removeEventListener(argument: JSObject) {
        AppMethodBeat.i(55424);
        val funId = argument.getProperty("funcId").toString()
        promiseHashMap.remove(funId)
        AppMethodBeat.o(55424);
    }

    /**
     * 通知回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameStateChangeEvent(event: LiveEvent.LiveMultiLinkXBoxGameCallBackEvent) {
        AppMethodBeat.i(55425);
        log("onGameStateChangeEvent : $event")
        // Each callback event resolves every listener with the same string, the event's type and
        // msg serialized as {"type":...,"data":...}. Entries remain registered afterwards, so one
        // listener can be resolved many times.
        promiseHashMap.values.forEach {
            it.resolve(JavaValue(JSONBuilder().put("type", event.type).put("data", event.msg).toString()))
        }
        AppMethodBeat.o(55425);
    }

    fun log(msg: String? = null) {
        AppMethodBeat.i(55429);
        LogUtil.log("SudService ...  msg : $msg")
        AppMethodBeat.o(55429);
    }

    override fun onTearDown() {
        AppMethodBeat.i(55408);
        // Unregistering stops further callback deliveries into this plugin once its Doric context
        // is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onTearDown()
        AppMethodBeat.o(55408);
    }

}
