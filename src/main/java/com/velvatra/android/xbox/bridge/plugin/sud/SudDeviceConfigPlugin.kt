/*
 * Keeps the game's background music, sound and vibration switches in step with the app through the
 * game bridge. At construction it registers itself as a game-state observer on the bridge helper.
 * When the game starts, it sends the stored DeviceConfig flags to the game through the three
 * setters. Each setter serializes a SudAPPState object under its own action name and sends it with
 * the given callback. The plugin also subscribes to the game's background music and sound state
 * actions, which handleEvent acknowledges, and the other game-state callbacks only forward to the
 * inherited implementation.
 */
package com.velvatra.android.xbox.bridge.plugin.sud

import android.annotation.SuppressLint
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.sudwrapper.state.SudAPPState
import com.velvatra.android.xbox.bridge.XBoxGameBridge
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.android.xbox.bridge.invoker.XBoxDeviceConfigInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxGameStateObserver
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxAbstractPlugin
import com.velvatra.android.xbox.core.Callback
import com.velvatra.android.xbox.core.DeviceConfig
import com.velvatra.android.xbox.utils.sendSerializeObj
import com.velvatra.avenger.base.PatchDispatcher

class SudDeviceConfigPlugin(_bridge: XBoxGameBridge) : XBoxAbstractPlugin(), XBoxDeviceConfigInvoker, XBoxGameStateObserver {

    // 初始化游戏参数实体，给插件使用
    private var deviceConfig: DeviceConfig? = null
    /**
     * The bridge that the three setters send through.
     */
    val bridge = _bridge

    /**
     * If the helper has no observable for XBoxGameStateObserver, nothing is registered, so this
     * plugin gets no onGameStarted from it and no stored flags are pushed.
     */
    init {
        AppMethodBeat.i(1168)
        _bridge.getBridgeHelper().getObservable(XBoxGameStateObserver::class.java)?.also {
            it.addObserver(this)
        }
        AppMethodBeat.o(1168)
    }

    /**
     * Only these two incoming actions are added to the filter; the app_common_ actions sent by the
     * setters are not added.
     */
    override fun registerEvents(eventFilter: XBoxEventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(eventFilter), this, false, 8301, 6).isSupported) return
        AppMethodBeat.i(1166);
        with(eventFilter) {
            addAction("mg_common_game_bg_music_state")
            addAction("mg_common_game_sound_state")
        }
        AppMethodBeat.o(1166)
    }

    @SuppressLint("CheckResult")
    override fun handleEvent(event: XBoxEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 8301, 0).isSupported) return
        AppMethodBeat.i(1144);
        // Acknowledges the event's handle first; in the map below, each flag falls back to true
        // when no DeviceConfig is stored.
        super.handleEvent(event)
        val enableConfig = mapOf(
                "open_bg_music" to (deviceConfig?.open_bg_music ?: true),
                "open_sound" to (deviceConfig?.open_sound ?: true),
                "open_vibrate" to (deviceConfig?.open_vibrate ?: true)
        )
        AppMethodBeat.o(1144)
    }

    /**
     * 获取游戏参数
     */
    fun getDeviceConfig() = deviceConfig


    /**
     * Tells the game whether background music is on; callback may be null, as it is when called
     * from onGameStarted, and is passed unchanged to sendSerializeObj.
     */
    fun setBgMusicOpen(open: Boolean, callback: Callback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(open, callback), this, false, 8301, 2).isSupported) return
        AppMethodBeat.i(1151);
        bridge.sendSerializeObj("app_common_open_bg_music", SudAPPState.APPCommonOpenBgMusic().apply {
            isOpen = open
        }, callback)
        AppMethodBeat.o(1151)
    }

    /**
     * Same pattern as setBgMusicOpen, for game sound under its own action.
     */
    fun setSoundOpen(open: Boolean, callback: Callback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(open, callback), this, false, 8301, 3).isSupported) return
        AppMethodBeat.i(1155);
        bridge.sendSerializeObj("app_common_open_sound", SudAPPState.APPCommonOpenSound().apply {
            isOpen = open
        }, callback)
        AppMethodBeat.o(1155)

    }

    /**
     * Same pattern as setBgMusicOpen, for vibration under its own action.
     */
    fun setVibrateOpen(open: Boolean, callback: Callback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(open, callback), this, false, 8301, 4).isSupported) return
        AppMethodBeat.i(1159);
        bridge.sendSerializeObj("app_common_open_vibrate", SudAPPState.APPCommonOpenVibrate().apply {
            isOpen = open
        }, callback)
        AppMethodBeat.o(1159)
    }

    override fun onGameStarted() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8301, 1).isSupported) return
        AppMethodBeat.i(1147);
        super.onGameStarted()
        // With no stored DeviceConfig, nothing is sent. Background music is sent only when its
        // flag is true, while sound and vibration are always sent with the stored value; for
        // example, open_bg_music=false, open_sound=true and open_vibrate=false sends only the
        // sound and vibrate messages.
        getDeviceConfig()?.also {
            if (it.open_bg_music) setBgMusicOpen(it.open_bg_music, null)
            setSoundOpen(it.open_sound, null)
            setVibrateOpen(it.open_vibrate, null)
        }
        AppMethodBeat.o(1147)
    }

    /**
     * This override and the game-state overrides after it only run the patch check and forward to
     * the inherited implementation, adding no behavior of their own.
     */
    override fun onGameDestroyed() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8301, 9).isSupported) return
        AppMethodBeat.i(1540);
        super.onGameDestroyed()
        AppMethodBeat.o(1540)
    }

    override fun onGameLoadingProgress(progress: Int, max: Int, loadingId: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(progress, max, loadingId), this, false, 8301, 8).isSupported) return
        AppMethodBeat.i(1535);
        super.onGameLoadingProgress(progress, max, loadingId)
        AppMethodBeat.o(1535)
    }

    override fun onGameLog(gameLog: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gameLog), this, false, 8301, 7).isSupported) return
        AppMethodBeat.i(1531);
        super.onGameLog(gameLog)
        AppMethodBeat.o(1531)
    }

    override fun onGameDataChanged(
        action: String?,
        option: String?,
        sequenceId: String?,
        data: String?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(action, option, sequenceId, data), this, false, 8301, 12).isSupported) return
        AppMethodBeat.i(1547);
        super.onGameDataChanged(action, option, sequenceId, data)
        AppMethodBeat.o(1547)
    }

    override fun onGameFinished() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8301, 11).isSupported) return
        AppMethodBeat.i(1545);
        super.onGameFinished()
        AppMethodBeat.o(1545)
    }

    override fun onGameStateChanged(gameState: GameState) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gameState), this, false, 8301, 10).isSupported) return
        AppMethodBeat.i(1541);
        super.onGameStateChanged(gameState)
        AppMethodBeat.o(1541)
    }
}
