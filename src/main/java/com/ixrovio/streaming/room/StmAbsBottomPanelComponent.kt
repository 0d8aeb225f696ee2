/*
 * Loads two pieces of game data for the current live room through LiveApi and publishes each
 * non-null result through Provider.instance. fetchGameList requests the draw game list for the
 * repository's top category and room, and fetchGameMallEntranceInfo requests the game mall
 * entrance. Each subscription is handed to addToComposite, which is inherited from StmComponent.
 * Both methods return without making a request when PatchDispatcher.dispatch reports isSupported.
 */
package com.ixrovio.streaming.room

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Stm Stm房间的业务组件实现
 */
open class StmAbsBottomPanelComponent : StmComponent() {

    fun fetchGameList(
        needToast: Boolean = false,
        block: ((GameData) -> Unit)? = null
    ) {
        if (PatchDispatcher.dispatch(arrayOf(needToast, block), this, false, 1203, 0).isSupported) {
            return
        }
        // topCategoryId and liveRoomId are read from LiveRepository when the request is made, not
        // when the response arrives. needToast is passed on as showToast.
        val compositeDisposable = LiveApi.getDrawGameList(
            1,
            LiveRepository.instance.topCategoryId,
            LiveRepository.instance.liveRoomId
        ).subscribeWith(
            object : XxqResultSubscriber<GameData?>(
                showToast = needToast,
            ) {
                override fun onSuccesses(model: GameData?) {
                    if (PatchDispatcher.dispatch(arrayOf(model), this, false, 1201, 0).isSupported) {
                        return
                    }
                    // A null model is dropped: nothing is provided and block is not called.
                    if (model == null) return
                    // The model is provided wrapped in GamesList before dealGameListApi runs on
                    // it, and block runs last, after both.
                    Provider.instance.provide(GamesList(model))
                    model.dealGameListApi()
                    block?.invoke(model)
                }
            }
        )
        addToComposite(compositeDisposable)
    }

    fun fetchGameMallEntranceInfo() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1203, 1).isSupported) {
            return
        }
        val compositeDisposable = LiveApi.getGameMallEntrance().subscribeWith(
            object : XxqResultSubscriber<GameMallEntranceInfo?>() {
                override fun onSuccesses(info: GameMallEntranceInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf(info), this, false, 1202, 0).isSupported) {
                        return
                    }
                    // A null info is dropped without providing anything.
                    if (info == null) return
                    // Unlike the game list, the entrance info is provided as it is, without a
                    // wrapper.
                    Provider.instance.provide(info)
                }
            }
        )
        addToComposite(compositeDisposable)
    }
}
