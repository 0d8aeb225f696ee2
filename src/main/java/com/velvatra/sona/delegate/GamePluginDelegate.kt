/*
 * Bridges the room's game component and the app. Component messages arrive in dispatchMessage,
 * which turns game events and business data into observer calls, and turns game-group connection
 * messages into GameMessage objects for the game component. Both kinds of delivery go through
 * roomDriver.post, and only while the room has a GAME component. App calls such as startGame,
 * exitGame and endGame become one-shot API requests whose subscribers register here and unregister
 * when they finish. Running-game state is read from the RunningGameData held by the room driver.
 */
package com.velvatra.sona.delegate

import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.game.GameMessage
import com.velvatra.sona.component.game.GameMessageTransformer
import com.velvatra.sona.component.game.GameRender
import com.velvatra.sona.component.internel.game.api.GameApi
import com.velvatra.sona.component.internel.game.data.GameStage
import com.velvatra.sona.component.internel.game.data.RunningGameData
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.sona.plugin.entity.GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.plugin.entity.GameEvent
import com.velvatra.sona.plugin.entity.GameInfo
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameObserver
import io.reactivex.Flowable

internal class GamePluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), GamePlugin, GameObserver {

    /**
     * Set by setObserver; when it is null, posted events reach no one.
     */
    private var observer: GameObserver? = null

    override fun onGameEvent(gameEvent: GameEvent, gameData: GameData) {
        // Events are dropped when the room has no GAME component; otherwise the observer call is
        // handed to roomDriver.post instead of being made directly.
        if (roomDriver.hasComponent(ComponentType.GAME)) {
            roomDriver.post(Runnable {
                observer?.onGameEvent(gameEvent, gameData)
            })
        }
    }

    override fun onGameBusiness(business: GameBusinessBean) {
        if (roomDriver.hasComponent(ComponentType.GAME)) {
            roomDriver.post(Runnable {
                observer?.onGameBusiness(business)
            })
        }
    }

    override fun getType(): PluginEnum = PluginEnum.GAME

    /**
     * Only renderGame reads this; without a renderer, renderGame always reports failure.
     */
    private var gameRender: GameRender? = null

    override fun configure(config: GameConfig?): SonaPlugin<GameConfig, GameObserver> {
        // A null config provides nothing; renderGame later acquires the GameConfig to reach its
        // activity.
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: GameObserver?) {
        this.observer = observer
    }

    override fun setGameRender(render: GameRender?) {
        gameRender = render
    }

    override fun getGameList(callback: (List<GameInfo>?) -> Unit) {
        val subscriber = GameListSubscriber()
        subscriber.plugin = this
        subscriber.callback = callback
        // The room id is null when no SonaRoomData has been provided. subscribeWith returns the
        // subscriber itself, which is registered here and unregisters itself once it finishes.
        register(SonaApi.getGameList(roomDriver.acquire(SonaRoomData::class.java)?.roomId).subscribeWith(subscriber))
    }

    override fun startGame(gameId: String) {
        request(GameApi.startGame(gameId))
    }

    /**
     * 游戏进行中时，用设置的渲染器把游戏渲染到页面上 containerId 的容器里
     */
    override fun renderGame(containerId: Int, callback: PluginCallback?) {
        val game = roomDriver.acquire(RunningGameData::class.java)
        val surface = roomDriver.acquire(GameConfig::class.java)?.activity?.findViewById<ViewGroup>(containerId)
        val render = gameRender
        // Fails with code -1 when there is no running game, the container id finds no view in the
        // configured activity, no renderer is set, or the renderer rejects the game code; a null
        // code is checked as an empty string.
        if (game == null || surface == null || render == null || !render.supportsGame(game.gameCode ?: "")) {
            callback?.onFailure(-1, "render game failed")
            return
        }
        // Null code, url and id are all passed as empty strings.
        render.render(surface, GameRender.RenderContext(game.gameCode ?: "", game.gameUrl ?: "", game.gameId ?: ""))
        callback?.onSuccess()
    }

    /**
     * False when no RunningGameData exists, because null never equals GameStage.ING.
     */
    override fun isGameRunning(): Boolean = roomDriver.acquire(RunningGameData::class.java)?.gameStage == GameStage.ING

    override fun showGameResult(resultInfo: String) {
        // The result text reaches the game component as a GAME_GAME_OVER message, subject to the
        // checks in sendGameMessage.
        sendGameMessage(GameMessage.Type.GAME_GAME_OVER, resultInfo)
    }

    override fun exitGame() {
        // Does nothing when no running game id is known; endGame and stopGame behave the same way
        // but send cancel and stop requests instead of finish.
        runningGameId()?.let { request(GameApi.finishGame(it)) }
    }

    override fun quitGame() {
        exitGame()
    }

    override fun endGame() {
        runningGameId()?.let { request(GameApi.cancelGame(it)) }
    }

    override fun stopGame() {
        runningGameId()?.let { request(GameApi.stopGame(it)) }
    }

    private fun runningGameId(): String? = roomDriver.acquire(RunningGameData::class.java)?.gameId

    /**
     * Each request gets its own subscriber, which is registered on subscription and unregistered
     * on success or error; the Boolean payload is ignored.
     */
    private fun request(flowable: Flowable<Boolean>) {
        register(flowable.subscribeWith(object : ApiSubscriber<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                unRegister(this)
            }

            override fun handleError(e: Throwable) {
                super.handleError(e)
                unRegister(this)
            }
        }))
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        msgType?.let {
            when (it) {
                // In these branches the message must be a non-null GameData, or a GameBusinessBean
                // for GAME_BUSINESS, otherwise the cast throws.
                ComponentMessage.GAME_TEAM -> onGameEvent(GameEvent.GAME_TEAM_ING, message as GameData)
                ComponentMessage.GAME_TEAM_END -> onGameEvent(GameEvent.GAME_TEAM_END, message as GameData)
                ComponentMessage.GAME_START -> onGameEvent(GameEvent.GAME_START, message as GameData)
                ComponentMessage.GAME_END -> onGameEvent(GameEvent.GAME_END, message as GameData)
                ComponentMessage.GAME_RENDER_START -> onGameEvent(GameEvent.GAME_RENDER_START, message as GameData)
                ComponentMessage.GAME_RENDER_END -> onGameEvent(GameEvent.GAME_RENDER_END, message as GameData)
                ComponentMessage.GAME_BUSINESS -> onGameBusiness(message as GameBusinessBean)
                ComponentMessage.CONNECT_REV_MESSAGE -> {
                    // A null message ends dispatch here; only GAME-group connection messages go
                    // further.
                    val connectionMessage = message as ConnectionMessage? ?: return
                    if (connectionMessage.group == MessageGroupEnum.GAME) {
                        when (connectionMessage.item) {
                            MessageItemEnum.GAME_ACCEPT_OR_REJECT_INVITE -> {
                                try {
                                    connectionMessage.message?.let { json ->
                                        val jsonObject = JSON.parseObject(json)
                                        // getIntValue yields 0 for a missing type, so such
                                        // payloads fall into the empty branch. Type 1 becomes an
                                        // accept and type 2 a reject, and each forwards the raw
                                        // JSON string.
                                        when (jsonObject?.getIntValue("type")) {
                                            1 -> {
                                                sendGameMessage(GameMessage.Type.GAME_ACCEPT_INVITE, connectionMessage.message)
                                            }
                                            2 -> {
                                                sendGameMessage(GameMessage.Type.GAME_REJECT_INVITE, connectionMessage.message)
                                            }
                                            else -> {

                                            }
                                        }
                                    }
                                } catch (e: Throwable) {
                                    // Malformed JSON is printed and swallowed, so one bad payload
                                    // does not break dispatching.
                                    e.printStackTrace()
                                }
                            }
                            else -> {
                                // Every other game item is mapped by GameMessageTransformer; items
                                // that map to GAMA_UNKNOWN are dropped.
                                val type = GameMessageTransformer.transform(connectionMessage.item)
                                if (type != GameMessage.Type.GAMA_UNKNOWN) {
                                    sendGameMessage(type, connectionMessage.message)
                                }
                            }
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    fun sendGameMessage(type: GameMessage.Type, message: String?) {
        if (roomDriver.hasComponent(ComponentType.GAME)) {
            roomDriver.post(Runnable {
                // This is checked again inside the runnable because the GAME component may be gone
                // by the time the posted task runs.
                if (roomDriver.hasComponent(ComponentType.GAME)) {
                    roomDriver.getGameComponent()?.handleGameMessage(GameMessage(type, message))
                }
            })
        }
    }
}
