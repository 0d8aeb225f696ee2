/*
 * A transparent TextureView serves as the XBox game surface and hands its real work to an
 * IPCXBoxViewListener set through setIPCXBoxViewListener. Uid, action and container-data calls
 * first run the IXBoxView defaults and then go to that listener, while release goes only to the
 * listener. When the surface texture becomes available, it is passed on to the listener as well.
 * The game state is held in currentState, which starts as UNKNOW and changes only through
 * XBoxGameStateChangedEvent, received on the main thread while the view is attached and registered
 * on the default EventBus. That state gates isUidValid and getPlayerList, which also require
 * XBoxIPCInGameCache to report the player as in game.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.livecommon.entity.GamePlayerDTO
import com.ixrovio.livecommon.entity.UserGamePropInfoDTO
import com.ixrovio.livecommon.game.xbox.XBoxIPCInGameCache
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IPCXBoxGameView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), IXBoxView {

    var listener: XboxGameViewListener? = null
    /**
     * Null until setIPCXBoxViewListener is called; until then every forwarded call and the
     * surface-available callback are silently dropped.
     */
    private var ipcListener: IPCXBoxViewListener? = null
    /**
     * Has no initializer here; the init block assigns UNKNOW before any method can read it.
     */
    private var currentState: GameState

    fun getGameView(): View = this

    override fun isUidValid(uid: String?): Boolean {
        // A uid counts only while the game is PLAYING; in any other state the in-game cache is not
        // consulted.
        if (currentState != GameState.PLAYING) return false
        return XBoxIPCInGameCache.isInGame(uid)
    }

    override fun getGameState(): GameState = currentState

    override fun setUid(uid: String?) {
        super.setUid(uid)
        LogUtil.log("[IPCXBoxGameMultiLinkView] kickUser ... uid:$uid")
        ipcListener?.setUid(uid)
    }

    override fun sendAction(action: String, dataJson: String?) {
        super.sendAction(action, dataJson)
        LogUtil.log("[IPCXBoxGameMultiLinkView] send ... action:$action dataJson:$dataJson")
        ipcListener?.sendAction(action, dataJson)
    }

    override fun bindContainerData(data: XxqXboxContainerData) {
        super.bindContainerData(data)
        ipcListener?.bindContainerData(data)
    }

    override fun refreshContainerData(data: XxqXboxContainerData) {
        super.refreshContainerData(data)
        ipcListener?.refreshContainerData(data)
    }

    override fun release() {
        ipcListener?.release()
    }

    override fun setXboxViewListener(listener: XboxGameViewListener) {
        this.listener = listener
    }

    fun setIPCXBoxViewListener(listener: IPCXBoxViewListener) {
        this.ipcListener = listener
    }


    override fun start() {
        super.start()
    }

    override fun stop() {
        super.stop()
    }

    override fun resume() {
        super.resume()
    }

    init {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                ipcListener?.onSurfaceTextureAvailable(surface, width, height)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            // Returning true tells the TextureView to release the SurfaceTexture itself once it is
            // destroyed.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }
        // Not opaque, so whatever lies behind the view shows through its transparent pixels.
        isOpaque = false
        currentState = GameState.UNKNOW
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment, so state events arrive only while the view is in a
        // window; a detached view keeps its last state.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent.XBoxGameStateChangedEvent) {
        // 按序号映射游戏状态，未知序号保持原状态
        val intState = event.gameState
        when (intState) {
            GameState.UNKNOW.ordinal -> currentState = GameState.UNKNOW
            GameState.IDLE.ordinal -> currentState = GameState.IDLE
            GameState.LOADING.ordinal -> currentState = GameState.LOADING
            GameState.PLAYING.ordinal -> currentState = GameState.PLAYING
        }

        // Runs for every event, and the logged intState is the resulting state's ordinal, not the
        // raw incoming number.
        LogUtil.log("[IPCXBoxGameMultiLinkView] XBoxGameStateChangedEvent ... gameState:${currentState.name}  intState:${currentState.ordinal}")
    }

    // 仅在游戏中时返回仍在游戏内的玩家
    fun getPlayerList(): ArrayList<GamePlayerDTO> {

        // A new list is built on each call from the Provider's UserGamePropInfoDTO billiard player
        // list. Entries with an empty playerId are skipped before the cache lookup, and any
        // exception is logged, returning the players gathered so far.
        val validPlayers = ArrayList<GamePlayerDTO>()
        try {
            if (currentState == GameState.PLAYING) {
                val props = Provider.instance?.acquire(UserGamePropInfoDTO::class.java)
                props?.billiardPropInfo?.playerList?.forEach {
                    if (!TextUtils.isEmpty(it.playerId) && XBoxIPCInGameCache.isInGame(it.playerId)) {
                        validPlayers.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logWithTag("[game-props]", "getPlayerList fail ${e.message}")
        }
        return validPlayers
    }

    companion object {
    }
}
