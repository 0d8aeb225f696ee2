/*
 * Routes live-room events and SEI stream data to the multi-link game components this container
 * hosts. On creation it collects each component that implements MultiLinkGameObserver, and its own
 * onGameEnd, onGiftPanel and onJoinSpectator pass the call on to that list. A multi-link start
 * event reads the current game from LinkMultiModel, stores its id and code in the shared
 * LiveMultiLinkGameData singleton, then has spectators join. SEI game data is handed to the
 * component that matches its game code, and an empty code is treated as the end of the game.
 */
package com.ixrovio.live.liveroom.gamecontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.MultiLinkGameObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombInfo
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.live.liveroom.gamecontainer.link.digitalbomb.LiveMultiLinkDigitalBombComponent
import com.ixrovio.live.liveroom.gamecontainer.link.multipk.LiveMultiLinkPKComponent
import com.ixrovio.live.liveroom.gamecontainer.link.spy.LiveMultiLinkSpyComponent
import com.ixrovio.live.liveroom.gamecontainer.xbox.LiveMultiLinkXBoxGameLinkServiceComponent
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.toJsonString
import com.velvatra.util.log.LogUtil

class XYZMultiLinkGameContainer : BaseContainer(), MultiLinkGameObserver {
    companion object {
        /**
         * Game codes matched against both SEI gameCode and the game info in LinkMultiModel.
         */
        const val GAME_CODE_NUMBER_BOMB = "NUMBER_BOMB"
        const val GAME_CODE_MULTI_LINK_PK = "MULTI_LINK_PK"
        const val GAME_CODE_WHO_IS_SPY = "WHO_IS_SPY"
        /**
         * Reasons passed to observers' onGameEnd so they can tell an SEI-signalled end from the
         * multi-link session ending.
         */
        const val GAME_END_FROM_SEI = "game_end_from_sei"
        const val GAME_END_MULTI_LINK_END = "game_end_multi_link_end"
    }

    /**
     * The SEI and start-event handlers look components up by type with a safe cast, so dropping a
     * class here makes its routes do nothing rather than fail.
     */
    override fun components(): List<Class<out BaseComponent>> =
        mutableListOf(
            LiveMultiLinkDigitalBombComponent::class.java,
            LiveMultiLinkPKComponent::class.java,
            LiveMultiLinkSpyComponent::class.java,
            LiveMultiLinkXBoxGameLinkServiceComponent::class.java
        )

    private var viewMultiLink: LiveLinkMultiSeatContainer? = null

    /**
     * Filled in onCreate and cleared in onDestroy, so any call passed on after destroy reaches no
     * observer.
     */
    private val observers = arrayListOf<MultiLinkGameObserver>()

    override fun onCreate() {
        super.onCreate()
        mComponents.forEach {
            // Only components that are MultiLinkGameObserver receive game-end, gift-panel and
            // spectator calls.
            if (it is MultiLinkGameObserver) observers.add(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        observers.clear()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        // Gift panel state is inverted: a showing panel sends onGiftPanel(false). It is only
        // passed on while in a multi-link and, inside onGiftPanel, while a game is running.
        when (event) {
            is LiveEvent.MultiLinkStartEvent -> getLinkMultiBombInfo()
            is LiveEvent.MultiLinkEndEvent -> onGameEnd(GAME_END_MULTI_LINK_END)
            is LiveEvent.GiftPanelEvent -> if (isMultiLink()) onGiftPanel(!event.showing)
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        super.onReceiveSEI(data)
        // Other SEI types are ignored here.
        if (data is SEIData.MultiLinkGameData) {
            LogUtil.i("[LiveRoom][MultiLinkGameData] link onReceiveSEI data:${data.toJsonString()}")
            // Codes not listed are dropped. An empty code ends the game for every observer with
            // GAME_END_FROM_SEI.
            when (data.gameCode) {
                GAME_CODE_NUMBER_BOMB -> {
                    val component = mComponents.firstOrNull {
                        it is LiveMultiLinkDigitalBombComponent
                    } as? LiveMultiLinkDigitalBombComponent
                    component?.receiveSEI(data)
                }
                GAME_CODE_MULTI_LINK_PK -> {
                    val component = mComponents.firstOrNull {
                        it is LiveMultiLinkPKComponent
                    } as? LiveMultiLinkPKComponent
                    component?.receiveSEI(data)
                }
                GAME_CODE_WHO_IS_SPY -> {
                    val component = mComponents.firstOrNull {
                        it is LiveMultiLinkSpyComponent
                    } as? LiveMultiLinkSpyComponent
                    component?.receiveSEI(data)
                }
                "" -> {
                    onGameEnd(GAME_END_FROM_SEI)
                }
            }
        }
    }

    private fun isMultiLink(): Boolean {
        // False when MultiLinkData is absent or its id is null, via booleanOrFalse, and also when
        // the id is empty.
        return acquire(MultiLinkData::class.java)?.multiLinkId?.isNotEmpty().booleanOrFalse
    }

    private fun getLinkMultiBombInfo() {
        // Returns without action if the model or its game info is missing, or if the gameId is
        // null or blank.
        val linkMultiModel = Provider.instance.acquire(
            LinkMultiModel::class.java
        ) ?: return
        val gameInfo = linkMultiModel.multiLinkGameInfo ?: return
        if (gameInfo.gameId.isNullOrBlank()) return
        when (gameInfo.gameCode) {
            // Only this game needs a network fetch before joining. Nothing joins unless
            // onSuccesses is called.
            GAME_CODE_NUMBER_BOMB -> {
                addToComposite(
                    LiveApi.instance.getMultiLinkBombInfo(gameInfo.gameId)
                        .subscribeWith(object : XxqResultSubscriber<MultiLinkBombInfo>() {
                            override fun onSuccesses(t: MultiLinkBombInfo?) {
                                onBombInfoLoaded(t)
                            }

                            private fun onBombInfoLoaded(t: MultiLinkBombInfo?) {
                                // The singleton is written before notifying, so observers read
                                // gameId, gameCode and bombInfo from it. bombInfo may be null if
                                // the response carried none.
                                LiveMultiLinkGameData.apply {
                                    instance.gameId = gameInfo.gameId
                                    instance.gameCode = gameInfo.gameCode
                                    instance.bombInfo = t
                                }
                                // This calls the container's own method, so every observer gets
                                // onJoinSpectator, unlike the PK and spy cases, which notify only
                                // their own component.
                                this@XYZMultiLinkGameContainer.onJoinSpectator()
                            }
                        })
                )
            }
            GAME_CODE_MULTI_LINK_PK -> {
                // The id and code are stored synchronously, then only the PK component is told to
                // join.
                LiveMultiLinkGameData.apply {
                    instance.gameId = gameInfo.gameId
                    instance.gameCode = gameInfo.gameCode
                }
                val component = mComponents.firstOrNull {
                    it is LiveMultiLinkPKComponent
                } as? LiveMultiLinkPKComponent
                component?.onJoinSpectator()
            }
            GAME_CODE_WHO_IS_SPY -> {
                LiveMultiLinkGameData.apply {
                    instance.gameId = gameInfo.gameId
                    instance.gameCode = gameInfo.gameCode
                }
                val component = mComponents.firstOrNull {
                    it is LiveMultiLinkSpyComponent
                } as? LiveMultiLinkSpyComponent
                component?.onJoinSpectator()
            }
        }
    }

    override fun onGameEnd(fromType: String) {
        observers.forEach {
            it.onGameEnd(fromType)
        }
    }

    override fun onGiftPanel(visible: Boolean) {
        // Gift panel changes are ignored unless the shared game state says a game is in progress.
        if (!LiveMultiLinkGameData.instance.isGaming) return
        observers.forEach {
            it.onGiftPanel(visible)
        }
    }

    /**
     * Reached from the bomb info callback as well as from callers outside this class.
     */
    override fun onJoinSpectator() {
        observers.forEach {
            it.onJoinSpectator()
        }
    }

}
