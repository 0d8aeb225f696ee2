/*
 * Adapts a Sud game service to the XBoxGameService and XBoxController interfaces. config parses
 * the caller's JSON core data into a SudConfig, tears down any earlier service, then creates a new
 * SudMGService and wires its controller and state listener into the shared bridge. start enters
 * the game, and the control methods forward to the service's current controller; all of these do
 * nothing until config has succeeded. destroy releases the service, decorator, bridge and stored
 * config, so config must run again before the delegate is reused.
 */
package com.velvatra.android.xbox.delegate

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.velvatra.android.sudwrapper.decorator.SudMGControllerDecorator
import com.velvatra.android.sudwrapper.model.GameConfigModel
import com.velvatra.android.sudwrapper.model.GameEnterModel
import com.velvatra.android.sudwrapper.model.SudConfig
import com.velvatra.android.sudwrapper.model.SudSDK
import com.velvatra.android.sudwrapper.service.ISudMGService
import com.velvatra.android.sudwrapper.service.SudCallback
import com.velvatra.android.sudwrapper.service.SudMGService
import com.velvatra.android.xbox.api.XBoxApiService
import com.velvatra.android.xbox.bridge.SudGameBridgeImpl
import com.velvatra.android.xbox.bridge.XBoxGameBridge
import com.velvatra.android.xbox.controller.XBoxController
import com.velvatra.android.xbox.core.Callback
import com.velvatra.android.xbox.core.CoreModel
import com.velvatra.android.xbox.core.DeviceConfig
import com.velvatra.android.xbox.core.XBoxGameConfig
import com.velvatra.android.xbox.utils.XBoxJsonUtils
import io.reactivex.internal.functions.Functions
import java.nio.ByteBuffer

class SudGameDelegate : XBoxGameService, XBoxController {

    private var _config: XBoxGameConfig? = null
    private val _bridge: SudGameBridgeImpl
    private var _sudMGService: ISudMGService? = null
    private var _decorator: SudMGControllerDecorator? = null

    init {
        _bridge = SudGameBridgeImpl()
    }

    /**
     * Yields null when the core JSON, its sud section or the game config cannot be parsed. Any
     * thrown exception, including a failed !! check on appId, appKey, roomId, gameId or uid, is
     * printed and also yields null. The bare returns leave parse itself, because runCatching is
     * inline.
     */
    private fun parse(config: XBoxGameConfig): Triple<CoreModel, SudConfig, DeviceConfig>? {
        return runCatching {
            val coreData = Gson().fromJson<CoreModel>(config.coreDataJson, CoreModel::class.java)
                    ?: return null
            val sudData = coreData.sud ?: return null

            with(XBoxJsonUtils) {
                // 通过 JSON 复制一份配置对象
                val gameConfig = config.config.xJsonString.fromJson2<GameConfigModel>()
                        ?: return null
                // A missing or unparsable device config falls back to a default DeviceConfig
                // instead of failing the whole parse.
                val deviceConfig = coreData.config.xJsonString.fromJson2<DeviceConfig>()
                        ?: DeviceConfig()

                // The JSON copy supplies every other setting, but these two UI fields are taken
                // directly from the caller's config object.
                gameConfig.ui.game_view_rect = config.config.ui.game_view_rect
                gameConfig.ui.game_view_container = config.config.ui.game_view_container

                val sudConfig = SudConfig(
                        GameEnterModel(
                                SudSDK(sudData.appId!!, sudData.appKey!!),
                                coreData.roomId!!,
                                sudData.gameId!!,
                                coreData.uid!!,
                                coreData.ext
                        ),
                        gameConfig
                )
                Triple(coreData, sudConfig, deviceConfig)
            }
        }.onFailure { it.printStackTrace() }.getOrNull()
    }


    //region region `XBoxGameService`
    override fun bridge(): XBoxGameBridge {
        return _bridge
    }

    override fun config(config: XBoxGameConfig) {
        // When parsing fails nothing changes: the previous config, service and decorator stay in
        // place.
        parse(config)?.also { triple ->
            _config = config
            // The old service is destroyed before it is replaced. The decorator is cleared because
            // it wraps the old controller and is rebuilt lazily from the new one.
            _sudMGService?.destroy()
            _decorator = null

            SudMGService.create().also { service ->
                service.initialize(triple.second)
                // The bridge receives the core model first, then the new controller, and only then
                // starts listening for state changes.
                _bridge.initialize(triple.first)
                _bridge.setMgController(service.controller())
                service.setStateListener(_bridge)
                _sudMGService = service
            }
        }
    }

    override val config: XBoxGameConfig?
        get() = _config

    override fun controller(): XBoxController {
        return this
    }

    override fun controllerDecorator(): SudMGControllerDecorator? {
        // Built from the current controller on first use and reused until config or destroy clears
        // it. It stays null until config succeeds.
        if (_decorator == null) {
            _sudMGService?.controller()?.let { _decorator = SudMGControllerDecorator(it) }
        }
        return _decorator
    }

    override fun destroy() {
        _sudMGService?.destroy()
        _sudMGService = null
        _decorator = null
        _bridge.release()

        _config = null

        // The exit call runs on every destroy, even when config never succeeded, and its outcome
        // is ignored.
        XBoxApiService.exitGame().h0(Functions.emptyConsumer(), Functions.emptyConsumer())
    }

    override fun start(activity: FragmentActivity, callback: Callback) {
        // Before a successful config this is a no-op, and the callback is never invoked.
        _sudMGService?.enterGame(activity, object : SudCallback {

            override fun onFailure(code: Int, msg: String?) {
                callback.onFailure(code, msg)
            }

            override fun onSuccess(msg: String?) {
                callback.onSuccess(msg)
            }
        })
    }
    //endregion


    //region region `XBoxController`
    override fun gameView(): View? {
        // The controller is looked up on every call, so these methods always act on the service
        // created by the latest config and return null or do nothing after destroy.
        return _sudMGService?.controller()?.gameView
    }

    override fun start() {
        _sudMGService?.controller()?.startMG()
    }

    override fun stop() {
        _sudMGService?.controller()?.stopMG()
    }

    override fun play() {
        _sudMGService?.controller()?.playMG()
    }

    override fun pause() {
        _sudMGService?.controller()?.pauseMG()
    }

    override fun reload() {
        _sudMGService?.controller()?.reloadMG()
    }

    override fun pushAudio(data: ByteBuffer?, dataLength: Int) {
        _sudMGService?.controller()?.pushAudio(data, dataLength)
    }
    //endregion
}
