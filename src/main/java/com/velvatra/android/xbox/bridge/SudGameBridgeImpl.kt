/*
 * Connects a mini-game SDK to the XBox bridge layer in both directions. Outgoing actions from
 * dispatchAction go to mgController.notifyStateChange. Incoming SDK callbacks become XBoxEvent
 * objects passed to dispatch, and state handles are wrapped so handlers can reply. initialize
 * first registers this object as plugin factory and then fills bridgeHelper with invoker and
 * observable fetchers, lambdas that later resolve plugins from pluginManager by class. install
 * registers the six Sud plugins those lookups depend on, and onGameDestroyed clears the fetchers
 * after its event has been dispatched.
 */
package com.velvatra.android.xbox.bridge

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.sudwrapper.listener.ISudMGStateListener
import com.velvatra.android.sudwrapper.service.ISudMGController
import com.velvatra.android.sudwrapper.state.MGStateResponse
import com.velvatra.android.sudwrapper.utils.SudJsonUtils
import com.velvatra.android.xbox.adapter.SudListenerNotifyStateChangeAdapter
import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.helper.XBoxBridgeHelper
import com.velvatra.android.xbox.bridge.invoker.SudChangePlayerStateInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxChangePlayerStateInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxDeviceConfigInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxGameInfoInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxGameStateInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxPlayerStateInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxGameStateObserver
import com.velvatra.android.xbox.bridge.observer.XBoxOnClickObserver
import com.velvatra.android.xbox.bridge.observer.XBoxPlayerStateObserver
import com.velvatra.android.xbox.bridge.observer.XBoxPublicMessageObserver
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxPluginFactory
import com.velvatra.android.xbox.bridge.plugin.XBoxPluginManager
import com.velvatra.android.xbox.bridge.plugin.common.GameInitializationInfoInvoker
import com.velvatra.android.xbox.bridge.plugin.sud.SudDeviceConfigPlugin
import com.velvatra.android.xbox.bridge.plugin.sud.SudGamePublicMessagePlugin
import com.velvatra.android.xbox.bridge.plugin.sud.SudGameSettlePlugin
import com.velvatra.android.xbox.bridge.plugin.sud.SudGameStatePlugin
import com.velvatra.android.xbox.bridge.plugin.sud.SudOnClickPlugin
import com.velvatra.android.xbox.bridge.plugin.sud.SudPlayerStatePlugin
import com.velvatra.android.xbox.core.Callback
import com.velvatra.android.xbox.core.CoreModel
import com.velvatra.android.xbox.utils.ConstructorWrapper
import com.velvatra.avenger.base.PatchDispatcher
import tech.renlefen.mgp.core.ISudFSMStateHandle

/**
 * One instance acts as game bridge dispatcher, SDK state listener and plugin factory, so the same
 * object is passed to registerPluginFactory and to SudDeviceConfigPlugin.
 */
class SudGameBridgeImpl : XBoxGameBridgeDispatcher(), ISudMGStateListener, XBoxPluginFactory {

    /**
     * Receiver of every outgoing action; while it is null, dispatchAction drops the action and the
     * caller's callback is never invoked.
     */
    @JvmField
    var mgController: ISudMGController? = null

    /**
     * Created once in init and never replaced, so getBridgeHelper, the plugins built in install
     * and registerBridge all share the same helper and its fetchers.
     */
    @JvmField
    val bridgeHelper: XBoxBridgeHelper

    init {
        AppMethodBeat.i(887);
        bridgeHelper = XBoxBridgeHelper()
        AppMethodBeat.o(887);
    }

    /**
     * Wraps the callback in a SudListenerNotifyStateChangeAdapter only when it is non-null; a null
     * callback reaches notifyStateChange as null.
     */
    override fun dispatchAction(action: String, dataJson: String?, callback: Callback?) {
        // When PatchDispatcher reports the call as supported, the method returns without running
        // its own body; the same guard opens each method of this class that has one.
        if (PatchDispatcher.dispatch(arrayOf(action, dataJson, callback), this, false, 8275, 1).isSupported) {
            return
        }
        // The AppMethodBeat.i and AppMethodBeat.o calls bracket the body with the same id; a new
        // early return placed between them would skip the matching o call.
        AppMethodBeat.i(876);
        val listenerNotifyStateChangeAdapter = callback?.let { SudListenerNotifyStateChangeAdapter(it) }
        this.mgController?.notifyStateChange(action, dataJson, listenerNotifyStateChangeAdapter);
        AppMethodBeat.o(876);
    }

    /**
     * Registers six plugin classes: the game state, settle and on-click plugins receive the shared
     * bridgeHelper, the device config plugin receives this bridge, and the player state and public
     * message plugins get no extra argument.
     */
    override fun install(pluginManager: XBoxPluginManager) {
        if (PatchDispatcher.dispatch(arrayOf(pluginManager), this, false, 8275, 8).isSupported) {
            return
        }
        AppMethodBeat.i(883);
        pluginManager.registerPlugin(SudPlayerStatePlugin::class.java)
        pluginManager.registerPlugin(SudGameStatePlugin::class.java, this.bridgeHelper)
        pluginManager.registerPlugin(SudGameSettlePlugin::class.java, this.bridgeHelper)
        pluginManager.registerPlugin(SudGamePublicMessagePlugin::class.java)
        pluginManager.registerPlugin(SudOnClickPlugin::class.java, this.bridgeHelper)
        pluginManager.registerPlugin(SudDeviceConfigPlugin::class.java, this)
        AppMethodBeat.o(883);
    }
    
    override fun getBridgeHelper(): GameBridgeHelper {
        return this.bridgeHelper
    }

    /**
     * Order matters: the plugin factory is registered before any fetcher exists, and the fetchers
     * only look plugins up when they run.
     */
    fun initialize(coreModel: CoreModel) {
        if (PatchDispatcher.dispatch(arrayOf(coreModel), this, false, 8275, 0).isSupported) {
            return
        }
        AppMethodBeat.i(875);
        registerPluginFactory(this);
        registerBridge(coreModel);
        AppMethodBeat.o(875);
    }

    /**
     * Invokers are registered before observables, both on the single shared bridgeHelper.
     */
    fun registerBridge(coreModel: CoreModel) {
        if (PatchDispatcher.dispatch(arrayOf(coreModel), this, false, 8275, 9).isSupported) {
            return
        }
        AppMethodBeat.i(884);
        val bridgeHelper = this.bridgeHelper;
        registerInvokers(bridgeHelper, coreModel);
        registerObservables(bridgeHelper);
        AppMethodBeat.o(884);
    }

    /**
     * Each registration stores a lambda keyed by an invoker interface and run later on demand;
     * three of them return a plugin looked up in pluginManager, two construct a new object through
     * ConstructorWrapper on every run.
     */
    fun registerInvokers(bridgeHelper: XBoxBridgeHelper, coreModel: CoreModel) {
        if (PatchDispatcher.dispatch(arrayOf(bridgeHelper, coreModel), this, false, 8275, 11).isSupported) {
            return
        }
        AppMethodBeat.i(886);
        bridgeHelper.registerInvokerFetcher(XBoxPlayerStateInvoker::class.java) {
            AppMethodBeat.i(843);
            // Inside a fetcher the patch check can supply the whole result, which is then cast to
            // the type the fetcher returns.
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8266, 0)
            val sudPlayerStatePlugin: SudPlayerStatePlugin = if (patchResult.isSupported) {
                patchResult.result as SudPlayerStatePlugin
            } else {
                AppMethodBeat.i(844);
                // The !! throws NullPointerException when findPlugin returns null, such as when
                // SudPlayerStatePlugin has not been registered by install.
                val plugin = this.pluginManager.findPlugin(SudPlayerStatePlugin::class.java)!! as SudPlayerStatePlugin;
                AppMethodBeat.o(844);
                plugin
            }
            AppMethodBeat.o(843);
            return@registerInvokerFetcher sudPlayerStatePlugin;
        }
        bridgeHelper.registerInvokerFetcher(XBoxGameStateInvoker::class.java) {
            AppMethodBeat.i(847);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8267, 0)
            val sudGameStatePlugin: SudGameStatePlugin = if (patchResult.isSupported) {
                patchResult.result as SudGameStatePlugin
            } else {
                AppMethodBeat.i(849);
                val plugin = this.pluginManager.findPlugin(SudGameStatePlugin::class.java)!! as SudGameStatePlugin;
                AppMethodBeat.o(849);
                plugin
            }
            AppMethodBeat.o(847);
            return@registerInvokerFetcher sudGameStatePlugin;
        }
        bridgeHelper.registerInvokerFetcher(XBoxChangePlayerStateInvoker::class.java) {
            AppMethodBeat.i(852);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8268, 0)
            val sudChangePlayerStateInvoker: SudChangePlayerStateInvoker = if (patchResult.isSupported) {
                patchResult.result as SudChangePlayerStateInvoker
            } else {
                AppMethodBeat.i(853);
                // Builds a new SudChangePlayerStateInvoker each time the fetcher runs, with this
                // bridge as its only constructor argument.
                val invoker = ConstructorWrapper(SudChangePlayerStateInvoker::class.java, arrayOf(this)).getInstance() as SudChangePlayerStateInvoker;
                AppMethodBeat.o(853);
                invoker
            }
            AppMethodBeat.o(852);
            return@registerInvokerFetcher sudChangePlayerStateInvoker;
        }
        bridgeHelper.registerInvokerFetcher(XBoxGameInfoInvoker::class.java) {
            AppMethodBeat.i(855);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8269, 0)
            val gameInitializationInfoInvoker: GameInitializationInfoInvoker = if (patchResult.isSupported) {
                patchResult.result as GameInitializationInfoInvoker
            } else {
                AppMethodBeat.i(857);
                // Null fields become empty strings, so a null roomId or a missing sud block passes
                // "" and all five arguments (uid, roomId, gameId, launcherUid, ext) are non-null;
                // coreModel is captured, so the values are read when the fetcher runs, not at
                // registration.
                val invoker = ConstructorWrapper(GameInitializationInfoInvoker::class.java, arrayOf(
                    coreModel.uid ?: "", coreModel.roomId ?: "", coreModel.sud?.gameId ?: "", coreModel.launcherUid ?: "", coreModel.ext ?: "")).getInstance() as GameInitializationInfoInvoker;
                AppMethodBeat.o(857);
                invoker
            }
            AppMethodBeat.o(855);
            return@registerInvokerFetcher gameInitializationInfoInvoker;
        }
        bridgeHelper.registerInvokerFetcher(XBoxDeviceConfigInvoker::class.java) {
            AppMethodBeat.i(859);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8270, 0)
            val sudDeviceConfigPlugin: SudDeviceConfigPlugin = if (patchResult.isSupported) {
                patchResult.result as SudDeviceConfigPlugin
            } else {
                AppMethodBeat.i(860);
                // Returns the plugin registered in install with this bridge as its argument.
                val plugin = this.pluginManager.findPlugin(SudDeviceConfigPlugin::class.java)!! as SudDeviceConfigPlugin;
                AppMethodBeat.o(860);
                plugin
            }
            AppMethodBeat.o(859);
            return@registerInvokerFetcher sudDeviceConfigPlugin;
        }
        AppMethodBeat.o(886);
    }

    /**
     * Maps four observer types to plugins looked up by class; the player state and game state
     * plugins are looked up here as well as in registerInvokers, so those plugins serve as both
     * invoker and observable.
     */
    fun registerObservables(bridgeHelper: XBoxBridgeHelper) {
        if (PatchDispatcher.dispatch(arrayOf(bridgeHelper), this, false, 8275, 10).isSupported) {
            return
        }
        AppMethodBeat.i(885);
        bridgeHelper.registerObservableFetcher(XBoxPlayerStateObserver::class.java) {
            AppMethodBeat.i(861);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8271, 0)
            val sudPlayerStatePlugin: SudPlayerStatePlugin = if (patchResult.isSupported) {
                patchResult.result as SudPlayerStatePlugin
            } else {
                AppMethodBeat.i(863);
                // Same !! rule as the invokers: an unregistered plugin makes the fetcher throw
                // instead of returning null.
                val plugin = this.pluginManager.findPlugin(SudPlayerStatePlugin::class.java)!! as SudPlayerStatePlugin;
                AppMethodBeat.o(863);
                plugin
            }
            AppMethodBeat.o(861);
            return@registerObservableFetcher sudPlayerStatePlugin;
        }
        bridgeHelper.registerObservableFetcher(XBoxGameStateObserver::class.java) {
            AppMethodBeat.i(865);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8272, 0)
            val sudGameStatePlugin: SudGameStatePlugin = if (patchResult.isSupported) {
                patchResult.result as SudGameStatePlugin
            } else {
                AppMethodBeat.i(866);
                val plugin = this.pluginManager.findPlugin(SudGameStatePlugin::class.java)!! as SudGameStatePlugin;
                AppMethodBeat.o(866);
                plugin
            }
            AppMethodBeat.o(865);
            return@registerObservableFetcher sudGameStatePlugin;
        }
        bridgeHelper.registerObservableFetcher(XBoxPublicMessageObserver::class.java) {
            AppMethodBeat.i(868);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8273, 0)
            val sudGamePublicMessagePlugin: SudGamePublicMessagePlugin = if (patchResult.isSupported) {
                patchResult.result as SudGamePublicMessagePlugin
            } else {
                AppMethodBeat.i(869);
                val plugin = this.pluginManager.findPlugin(SudGamePublicMessagePlugin::class.java)!! as SudGamePublicMessagePlugin;
                AppMethodBeat.o(869);
                plugin
            }
            AppMethodBeat.o(868);
            return@registerObservableFetcher sudGamePublicMessagePlugin;
        }
        bridgeHelper.registerObservableFetcher(XBoxOnClickObserver::class.java) {
            AppMethodBeat.i(872);
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8274, 0)
            val sudOnClickPlugin: SudOnClickPlugin = if (patchResult.isSupported) {
                patchResult.result as SudOnClickPlugin
            } else {
                AppMethodBeat.i(873);
                val plugin = this.pluginManager.findPlugin(SudOnClickPlugin::class.java)!! as SudOnClickPlugin;
                AppMethodBeat.o(873);
                plugin
            }
            AppMethodBeat.o(872);
            return@registerObservableFetcher sudOnClickPlugin;
        }
        AppMethodBeat.o(885);
    }

    /**
     * Plain setter; nothing here checks for null, so passing null disables dispatchAction again.
     */
    fun setMgController(controller: ISudMGController?) {
        this.mgController = controller
    }

    /**
     * The destroyed event is dispatched before clearFetchers, so its handlers can still resolve
     * invokers and observables; fetchers are only registered again through registerBridge.
     */
    override fun onGameDestroyed() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8275, 5).isSupported) {
            return
        }
        AppMethodBeat.i(880);
        // Lifecycle events carry a null state handle because the SDK callback supplies none to
        // reply to.
        dispatch(XBoxEvent(null, "on_game_destroyed"));
        this.bridgeHelper.clearFetchers();
        AppMethodBeat.o(880);
    }

    override fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stage, retCode, progress), this, false, 8275, 3).isSupported) {
            return
        }
        AppMethodBeat.i(878);
        // Packs the three integers into a JSON object with keys stage, retCode and progress, so
        // stage 1, retCode 0 and progress 50 arrive as those three entries in dataJson.
        dispatch(XBoxEvent(null, "on_game_loading_progress", dataJson = SudJsonUtils.toJson(mapOf("stage" to stage, "retCode" to retCode, "progress" to progress))));
        AppMethodBeat.o(878);
    }

    override fun onGameLog(dataJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf(dataJson), this, false, 8275, 2).isSupported) {
            return
        }
        AppMethodBeat.i(877);
        // The log payload is forwarded unchanged, null included.
        dispatch(XBoxEvent(null, "on_game_log", dataJson = dataJson));
        AppMethodBeat.o(877);
    }

    override fun onGameStarted() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8275, 4).isSupported) {
            return
        }
        AppMethodBeat.i(879);
        dispatch(XBoxEvent(null, "on_game_started"));
        AppMethodBeat.o(879);
    }

    override fun onGameStateChange(handle: ISudFSMStateHandle, state: String, dataJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf(handle, state, dataJson), this, false, 8275, 6).isSupported) {
            return
        }
        AppMethodBeat.i(881);
        // The SDK state string becomes the event name, and the wrapped handle lets a handler
        // answer the SDK through success.
        dispatch(XBoxEvent(StateHandleWrapper(handle), state, dataJson = dataJson));
        AppMethodBeat.o(881);
    }

    override fun onPlayerStateChange(handle: ISudFSMStateHandle, userIdJson: String, state: String, dataJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf(handle, userIdJson, state, dataJson), this, false, 8275, 7).isSupported) {
            return
        }
        AppMethodBeat.i(882);
        // Player events also pass userIdJson, placed between the state and dataJson arguments of
        // XBoxEvent.
        dispatch(XBoxEvent(StateHandleWrapper(handle), state, userIdJson, dataJson));
        AppMethodBeat.o(882);
    }

    /**
     * Adapts the SDK's ISudFSMStateHandle to XBoxStateHandle so event handlers reply without
     * touching SDK types.
     */
    class StateHandleWrapper(handle: ISudFSMStateHandle) : XBoxStateHandle {
        @JvmField
        val handle: ISudFSMStateHandle

        init {
            AppMethodBeat.i(841);
            this.handle = handle
            AppMethodBeat.o(841);
        }

        override fun success(dataJson: String?) {
            if (PatchDispatcher.dispatch(arrayOf(dataJson), this, false, 8265, 0).isSupported) {
                return
            }
            AppMethodBeat.i(836);
            // A null payload is replaced by a default MGStateResponse with ret_code 0 and ret_msg
            // "success", serialized by SudJsonUtils; any non-null payload, an empty string
            // included, is passed to the SDK as is.
            if (dataJson == null) {
                val mGStateResponse = MGStateResponse();
                mGStateResponse.ret_code = 0;
                mGStateResponse.ret_msg = "success";
                this.handle.success(SudJsonUtils.toJson(mGStateResponse));
            } else {
                this.handle.success(dataJson);
            }
            AppMethodBeat.o(836);
        }
    }
}
