/*
 * Hosts the live room's game components and restores or reloads game state when the room
 * refreshes. onRoomRefresh chooses the path by refresh type. INIT subscribes to a gameStateMeta
 * event, RESTORE asks the server for the game state list, and SWITCH or TURN fetch the draw game
 * list instead. Both state paths feed restoreGameState, which turns each entry that has a scene
 * into a GameRestoreEvent. Room messages are handled separately: award messages open a dialog, two
 * lucky dial message kinds are only reported, and the handler registered with this container as
 * owner is removed in onDestroy.
 */
package com.ixrovio.live.liveroom.gamecontainer

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GameAwardMessage
import com.ixrovio.baselive.im.msg.LuckyDialBeginMessage
import com.ixrovio.baselive.im.msg.LuckyDialMiddleAwardMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.H5EventComponent
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.data.bean.GameStateMeta
import com.ixrovio.live.liveroom.gamecontainer.adventure.XYZAdventureComponent
import com.ixrovio.live.liveroom.gamecontainer.barragegame.LiveBarrageGameComponent
import com.ixrovio.live.liveroom.gamecontainer.bokepet.XYZBokePetComponent
import com.ixrovio.live.liveroom.gamecontainer.doodle.XYZDoodleComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkClarityComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkGameComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkMainComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkPlayerComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiGuideComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiLinkAudiencePanelComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiLinkMainComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiLinkUpMicComponent
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKAtmosphereComponent
import com.ixrovio.live.liveroom.gamecontainer.link.xbox.LiveLinkXboxGameComponent
import com.ixrovio.live.liveroom.gamecontainer.rtplink.XYZRTPComponent
import com.ixrovio.live.liveroom.gamecontainer.welfare.LiveWelfareComponent
import com.ixrovio.live.liveroom.gamecontainer.xbox.LiveMultiGameXBoxComponent
import com.ixrovio.live.liveroom.gamecontainer.xbox.LiveMultiLinkXBoxGameMessageComponent
import com.ixrovio.live.liveroom.gamecontainer.xbox.LiveMultiLinkXboxGameComponent
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.base.event.EventManager
import org.json.JSONException

class XYZGameContainer : BaseContainer() {

    /**
     * Requests the draw game list for the repository's current top category and room, and adds the
     * subscription to the container's composite. A null response is ignored; any other response
     * processes itself through dealGameListApi, so nothing is stored here.
     */
    private fun getGamesList() {
        AppMethodBeat.i(83331)
        addToComposite(
            LiveApi.getDrawGameList(2, LiveRepository.instance.topCategoryId, LiveRepository.instance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<GameData>() {
                    override fun onSuccesses(t: GameData?) {
                        AppMethodBeat.i(83318)
                        handleGameData(t)
                        AppMethodBeat.o(83318)
                    }

                    private fun handleGameData(t: GameData?) {
                        AppMethodBeat.i(83316)
                        if (t == null) {
                            AppMethodBeat.o(83316)
                            return
                        }
                        t.dealGameListApi()
                        AppMethodBeat.o(83316)
                    }
                })
        )
        AppMethodBeat.o(83331)
    }

    /**
     * Only onRoomRefresh calls this, and only with INIT or RESTORE, so the else branch runs for
     * RESTORE. Both branches do nothing when the repository has no room id.
     */
    private fun loadGames(type: RefreshType?) {
        AppMethodBeat.i(83333)
        if (type == RefreshType.INIT) {
            if (LiveRepository.instance.hasLiveRoomId()) {
                // On INIT the state is not fetched here; it arrives later through the
                // gameStateMeta event. The container is passed as owner so that unregisterAny in
                // onDestroy removes this handler. A null payload or a null list posts no events.
                EventManager.instance.registerHandler("gameStateMeta", this) { gameStateMeta: GameStateMeta? ->
                    AppMethodBeat.i(83320)
                    restoreGameState(gameStateMeta?.gameStateList)
                    AppMethodBeat.o(83320)
                }
            }
        } else {
            if (LiveRepository.instance.hasLiveRoomId()) {
                addToComposite(
                    LiveApiNew.getGameStateList(LiveRepository.instance.liveRoomId)
                        .subscribeWith(object : XxqResultSubscriber<List<GameStateInfoVO>>() {
                            override fun onSuccesses(t: List<GameStateInfoVO>?) {
                                AppMethodBeat.i(83321)
                                // The base onSuccesses still runs before the list is replayed into
                                // restore events.
                                super.onSuccesses(t)
                                restoreGameState(t)
                                AppMethodBeat.o(83321)
                            }
                        })
                )
            }
        }
        AppMethodBeat.o(83333)
    }

    /**
     * A null list is ignored, and entries with a null or empty scene post nothing. isSudGame
     * defaults to false when null, so an entry with a scene set and isSudGame null posts a restore
     * event with false and its uidList passed as given. One event is posted per qualifying entry,
     * in list order.
     */
    private fun restoreGameState(gameStateInfoList: List<GameStateInfoVO>?) {
        AppMethodBeat.i(83335)
        if (gameStateInfoList != null) {
            for (gameStateInfoVO in gameStateInfoList) {
                // 有场景的游戏需要恢复游戏状态
                if (!TextUtils.isEmpty(gameStateInfoVO.scene)) {
                    postEvent(LiveEvent.GameRestoreEvent(
                            stringOrEmpty(gameStateInfoVO.scene),
                            booleanOrFalse(gameStateInfoVO.isSudGame), gameStateInfoVO.uidList))
                }
            }
        }
        AppMethodBeat.o(83335)
    }

    /**
     * Builds a new list of the 20 component classes this container hosts on each call.
     */
    override fun components(): List<Class<out BaseComponent>> {
        AppMethodBeat.i(83325)
        val components: MutableList<Class<out BaseComponent>> = mutableListOf(
            XYZRTPComponent::class.java,
            XYZDoodleComponent::class.java,
            XYZAdventureComponent::class.java,
            XYZBokePetComponent::class.java,
            LiveLinkMainComponent::class.java,
            LiveLinkGameComponent::class.java,
            LiveLinkClarityComponent::class.java,
            LiveLinkPlayerComponent::class.java,
            LiveMultiLinkMainComponent::class.java,
            LiveMultiGuideComponent::class.java,
            LiveMultiLinkAudiencePanelComponent::class.java,
            H5EventComponent::class.java,
            LiveMultiLinkUpMicComponent::class.java,
            LiveWelfareComponent::class.java,
            LiveMultiLinkXboxGameComponent::class.java,
            LiveMultiLinkXBoxGameMessageComponent::class.java,
            LiveLinkPKAtmosphereComponent::class.java,
            LiveMultiGameXBoxComponent::class.java,
            LiveLinkXboxGameComponent::class.java,
            LiveBarrageGameComponent::class.java
        )
        AppMethodBeat.o(83325)
        return components
    }

    override fun onDestroy() {
        AppMethodBeat.i(83328)
        super.onDestroy()
        // Drops the handlers registered with this container as owner, such as the gameStateMeta
        // handler from loadGames.
        EventManager.instance.unregisterAny(this)
        AppMethodBeat.o(83328)
    }

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(83329)
        super.onReceiveMsg(message)
        // The checks run in a fixed order, and at most one branch runs: award first, then middle
        // award, then begin. Any other message gets only the base handling from the super call
        // above.
        if (message is GameAwardMessage) {
            // The dialog is shown on the UI thread. If no fragment manager is available at that
            // moment, both the dialog and the trace report are skipped.
            runOnUiThread {
                AppMethodBeat.i(83324)
                val manager = currentFragmentManager
                if (manager != null) {
                    GameAwardDialog.newInstance(message.info).show(manager)
                    // A missing info or gamePlay is reported as 0.
                    LiveTraceUtil.reportStarFromAlt(message.info?.gamePlay.intOrZero())
                }
                AppMethodBeat.o(83324)
            }
        } else {
            if (message is LuckyDialMiddleAwardMessage) {
                LiveTraceUtil.reportType("2")
            } else {
                if (message is LuckyDialBeginMessage) {
                    LiveTraceUtil.reportType("3")
                }
            }
        }
        AppMethodBeat.o(83329)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(83326)
        super.onRoomRefresh(type, roomType, liveType)
        // The super call always runs first. A refresh type other than INIT, RESTORE, SWITCH or
        // TURN loads no games here.
        if (type == RefreshType.INIT || type == RefreshType.RESTORE) {
            loadGames(type)
        } else {
            // SWITCH and TURN do not restore game state; they only refresh the draw game list.
            if (type == RefreshType.SWITCH || type == RefreshType.TURN) {
                getGamesList()
            }
        }
        AppMethodBeat.o(83326)
    }
}
