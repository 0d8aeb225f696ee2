package com.velvatra.sona.delegate

import com.alibaba.fastjson.JSON
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.game.GameMessage
import com.velvatra.sona.component.game.GameMessageTransformer
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.sona.plugin.entity.GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.plugin.entity.GameEvent
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameObserver

/**
 * Bridges room messages to the game component and to the game observer, and only acts while the
 * room has a GAME component.
 */
internal class GamePluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), GamePlugin, GameObserver {

    private var observer: GameObserver? = null

    override fun onGameEvent(gameEvent: GameEvent, gameData: GameData) {
        // Delivery is posted through the room driver. The observer is read when the runnable runs,
        // so one cleared in between receives nothing.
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
     * For the GAME_* types, message must be a non-null GameData (GAME_BUSINESS needs a
     * GameBusinessBean), or the cast throws.
     */
    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        msgType?.let {
            when (it) {
                ComponentMessage.GAME_TEAM -> onGameEvent(GameEvent.GAME_TEAM_ING, message as GameData)
                ComponentMessage.GAME_TEAM_END -> onGameEvent(GameEvent.GAME_TEAM_END, message as GameData)
                ComponentMessage.GAME_START -> onGameEvent(GameEvent.GAME_START, message as GameData)
                ComponentMessage.GAME_END -> onGameEvent(GameEvent.GAME_END, message as GameData)
                ComponentMessage.GAME_RENDER_START -> onGameEvent(GameEvent.GAME_RENDER_START, message as GameData)
                ComponentMessage.GAME_RENDER_END -> onGameEvent(GameEvent.GAME_RENDER_END, message as GameData)
                ComponentMessage.GAME_BUSINESS -> onGameBusiness(message as GameBusinessBean)
                ComponentMessage.CONNECT_REV_MESSAGE -> {
                    // A null message, or a null ConnectionMessage, ends dispatch here.
                    val connectionMessage = message as ConnectionMessage? ?: return
                    if (connectionMessage.group == MessageGroupEnum.GAME) {
                        when (connectionMessage.item) {
                            MessageItemEnum.GAME_ACCEPT_OR_REJECT_INVITE -> {
                                try {
                                    connectionMessage.message?.let { json ->
                                        val jsonObject = JSON.parseObject(json)
                                        // getIntValue yields 0 for a missing key, so such payloads
                                        // fall to the ignored branch. Parse errors are caught
                                        // below.
                                        when (jsonObject?.getIntValue("type")) {
                                            1 -> {
                                                // The raw JSON string is forwarded unchanged, not
                                                // the parsed object.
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
                                    e.printStackTrace()
                                }
                            }
                            else -> {
                                val type = GameMessageTransformer.transform(connectionMessage.item)
                                // Items with no game mapping are dropped.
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

    /**
     * The GAME check runs twice, before posting and again when the runnable runs, because the
     * component may be removed in between.
     */
    fun sendGameMessage(type: GameMessage.Type, message: String?) {
        if (roomDriver.hasComponent(ComponentType.GAME)) {
            roomDriver.post(Runnable {
                if (roomDriver.hasComponent(ComponentType.GAME)) {
                    roomDriver.getGameComponent()?.handleGameMessage(GameMessage(type, message))
                }
            })
        }
    }
}
