/*
 * Loads the live room's enter configuration and shares its parts with other room components. In a
 * screen-type room, onCreate fetches at once. Any room also fetches on an INIT refresh. A non-null
 * result is split up. Rank info is provided and followed by a rank refresh event, and secret
 * config is provided. The gift entry's effect is preloaded, and the whole model is provided last.
 */
package com.ixrovio.streaming.room.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @description 房间配置相关
 */
class StmRoomConfigComponent : StmComponent() {

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1544, 0).isSupported) {
            return
        }
        AppMethodBeat.i(82477)
        super.onCreate()
        // Rooms that are not screen type do not fetch at creation and wait for an INIT refresh.
        if (isScreenType) {
            fetchRoomConfig()
        }
        AppMethodBeat.o(82477)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(
                type, roomType, liveType
            ), this, false, 1544, 1).isSupported) {
            return
        }
        AppMethodBeat.i(82480)
        // Refresh types other than INIT are ignored.
        if (type == RefreshType.INIT) {
            fetchRoomConfig()
        }
        AppMethodBeat.o(82480)
    }

    private fun fetchRoomConfig() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1544, 2).isSupported) {
            return
        }
        AppMethodBeat.i(82483)
        LiveApiNew
            .getLiveEnterConfig(
                LiveRepository.instance.liveRoomId,
                1
            )
            .subscribeWith(object : XxqResultSubscriber<LiveEnterConfig?>() {
                override fun onSuccesses(model: LiveEnterConfig?) {
                    if (PatchDispatcher.dispatch(arrayOf(
                            model
                        ), this, false, 1543, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(82468)
                    super.onSuccesses(model)
                    // AppMethodBeat.o is called before this early return so the i/o pair stays
                    // balanced on the null path.
                    if (model == null) {
                        AppMethodBeat.o(82468)
                        return
                    }
                    val rankInfo = model.liveRoomRankInfo
                    if (rankInfo != null) {
                        provide(rankInfo)
                        // The rank refresh event is posted right after the rank info is provided
                        // and only when it exists.
                        postEvent(LiveEvent.RankRefreshEvent)
                    }
                    val secretConfig = model.secretConfig
                    if (secretConfig != null) {
                        provide(secretConfig)
                    }
                    //动态预加载礼物
                    GiftCache.preloadEffect(model.giftEnter?.effectResource)
                    // The full model is provided after its parts, so listeners for the model see
                    // the rank and secret values already provided.
                    provide(model)
                    AppMethodBeat.o(82468)
                }
            })
            .addToComposite()
        AppMethodBeat.o(82483)
    }

}
