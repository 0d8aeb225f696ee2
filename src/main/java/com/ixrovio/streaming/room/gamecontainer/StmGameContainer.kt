/*
 * Assembles the game layer of a streaming room: it lists the component classes this container is
 * built from, provides a GameStatus object when it is created, and restores running games when the
 * room is entered. On room entry it asks the server for the room's game states, but only when a
 * live room id is already known. For each returned entry that has a scene, it posts one
 * GameRestoreEvent, in list order. The request's subscription is passed to addToComposite instead
 * of being kept in a field.
 */
package com.ixrovio.streaming.room.gamecontainer

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.gamecontainer.bokepet.XYZBokePetComponent
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKAtmosphereComponent
import com.ixrovio.live.liveroom.gamecontainer.xbox.LiveMultiLinkXBoxGameMessageComponent
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.room.gamecontainer.adventure.StmRiskGameComponent
import com.ixrovio.streaming.room.gamecontainer.barragegame.StmBarrageGameComponent
import com.ixrovio.streaming.room.gamecontainer.barragegame.StmBarrageGameMessageComponent
import com.ixrovio.streaming.room.gamecontainer.doodle.StmDoodleComponent
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkGameComponent
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkMainComponent
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkPopupComponent
import com.ixrovio.streaming.room.gamecontainer.link.StmVoiceLinkComponent
import com.ixrovio.streaming.room.gamecontainer.link.xbox.StmLinkXboxGameComponent
import com.ixrovio.streaming.room.gamecontainer.miclink.StmMicLinkComponent
import com.ixrovio.streaming.room.gamecontainer.multilink.StmMultiLinkComponent
import com.ixrovio.streaming.room.gamecontainer.xbox.StmIPCXBoxGameComponent
import com.ixrovio.streaming.room.gamecontainer.xbox.StmMultiGameXBoxComponent
import com.ixrovio.streaming.room.gamecontainer.xbox.StmMultiLinkXBoxGameComponent
import com.ixrovio.streaming.room.gamecontainer.xbox.StmMultiLinkXBoxGameLinkServiceComponent
import com.ixrovio.streaming.room.previewcontainer.room.StmDialogCameraPreviewComponent

class StmGameContainer : BaseContainer() {
    override fun components(): MutableList<Class<out BaseComponent>> {
        AppMethodBeat.i(83375)
        // A new list is built on every call, so a caller can add or remove classes without
        // changing what later calls return.
        val mutableListOf = mutableListOf<Class<out BaseComponent>>(
                StmRiskGameComponent::class.java,
                XYZBokePetComponent::class.java,
                StmMicLinkComponent::class.java,
                StmDoodleComponent::class.java,
                StmVoiceLinkComponent::class.java,
                StmLinkPopupComponent::class.java,
                StmLinkMainComponent::class.java,
                StmLinkGameComponent::class.java,
                StmMultiLinkComponent::class.java,
                StmDialogCameraPreviewComponent::class.java,
                StmMultiLinkXBoxGameComponent::class.java,
                StmIPCXBoxGameComponent::class.java,
                LiveMultiLinkXBoxGameMessageComponent::class.java,
                LiveLinkPKAtmosphereComponent::class.java,
                StmMultiLinkXBoxGameLinkServiceComponent::class.java,
                StmMultiGameXBoxComponent::class.java,
                StmBarrageGameComponent::class.java,
                StmBarrageGameMessageComponent::class.java,
                StmLinkXboxGameComponent::class.java
        )
        AppMethodBeat.o(83375)
        return mutableListOf
    }

    override fun onCreate() {
        AppMethodBeat.i(83376)
        // The base class's onCreate runs first, and then a new GameStatus instance is provided;
        // each creation gets its own instance.
        super.onCreate()
        provide(GameStatus())
        AppMethodBeat.o(83376)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(83377)
        super.onRoomEnter(type)
        // Without a room id no request is made, so entering a room before its id is set restores
        // nothing.
        if (LiveRepository.instance.hasLiveRoomId()) {
            // The request is keyed by the current live room id, read at the moment of entry.
            addToComposite(LiveApiNew.instance.fetchGameStateInfo(LiveRepository.instance.getLiveRoomId()).subscribeWith(object : XxqResultSubscriber<MutableList<GameStateInfoVO>>() {
                // Only the success path is overridden, so failures are left to the base
                // subscriber's own handling.
                override fun onSuccesses(gameStateInfoVOS: MutableList<GameStateInfoVO>?) {
                    AppMethodBeat.i(83373)
                    super.onSuccesses(gameStateInfoVOS)
                    // A null list posts nothing. A list whose entries have scenes "a", "" and null
                    // posts a single event for "a", because TextUtils.isEmpty treats both null and
                    // "" as empty.
                    gameStateInfoVOS?.forEach {
                        if (!TextUtils.isEmpty(it.scene)) {
                            postEvent(LiveEvent.GameRestoreEvent(it.scene.stringOrEmpty()))
                        }
                    }
                    AppMethodBeat.o(83373)
                }
            }))
        }
        AppMethodBeat.o(83377)
    }
}
