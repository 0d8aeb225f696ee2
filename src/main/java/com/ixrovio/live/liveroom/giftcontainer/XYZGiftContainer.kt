/*
 * Builds the gift area of the live room: it names the gift-related components the base container
 * should host and reacts to room lifecycle calls. Entering a room stamps the current time into the
 * shared highlight singleton and starts a request that preloads gift panel data into the local
 * data source. Leaving a room resets that stamp to 0. On an INIT or RESTORE refresh it refreshes
 * all red dots and provides the root view's measured height as a ContainerHeight. Each method
 * first calls PatchDispatcher and returns early, skipping its body, when the result is supported.
 */
package com.ixrovio.live.liveroom.giftcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.ContainerHeight
import com.ixrovio.live.liveroom.giftcontainer.custommade.XYZCustomizationGiftComponent
import com.ixrovio.live.liveroom.giftcontainer.effect.XYZEffectComponent
import com.ixrovio.live.liveroom.giftcontainer.flyseat.LiveFlySeatComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveGiftComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.LivePresentComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveWishListComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftCacheInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.dataSource.GiftLocalDataSource
import com.ixrovio.live.liveroom.giftcontainer.graffiti.XYZGraffitiGiftComponent
import com.ixrovio.live.liveroom.giftcontainer.guide.XYZGiftSendGuideComponent
import com.ixrovio.live.liveroom.giftcontainer.highlight.GiftHighLightDataSingleton
import com.ixrovio.live.liveroom.giftcontainer.highlight.XYZGiftHighLightComponent
import com.ixrovio.live.liveroom.giftcontainer.localangle.XYZLocalAngleComponent
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.XYZRewardGuideComponent
import com.ixrovio.live.liveroom.giftcontainer.singreward.XYZSingRewardComponent
import com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.util.log.LogUtil

class XYZGiftContainer : BaseContainer() {

    /**
     * Returns the component classes in a fixed order. When the dispatcher's result is supported,
     * its result object is returned in place of this list through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun components(): List<Class<out BaseComponent>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5883, 0)
        if (result.isSupported) {
            return result.result as List<Class<out BaseComponent>>
        }
        AppMethodBeat.i(94380)
        // This list is handed to the base container in this order; adding a gift feature means
        // adding its component class here.
        val ret = mutableListOf(
                LiveGiftComponent::class.java,//礼物
                XYZEffectComponent::class.java,//两个火箭
                XYZGraffitiGiftComponent::class.java,//涂鸦礼物
                XYZGiftHighLightComponent::class.java,//礼物揪心/眼馋
                XYZGiftSendGuideComponent::class.java,//送礼引导气泡
                XYZLocalAngleComponent::class.java,//-------------销魂名单
                XYZCustomizationGiftComponent::class.java,//自制礼物
                XYZSmileRewardComponent::class.java,//微笑打赏
                XYZRewardGuideComponent::class.java,//打赏引导气泡
                XYZSingRewardComponent::class.java,//直播间唱歌秀
                LivePresentComponent::class.java,//赠送礼物
                LiveWishListComponent::class.java,//心愿单
                LiveFlySeatComponent::class.java//飞屏上座
        )
        AppMethodBeat.o(94380)
        return ret
    }

    /**
     * Calls the base class first, then records the entry time in milliseconds and starts the
     * preload. lastValue stays non-zero until onRoomExit sets it back to 0.
     */
    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5883, 3).isSupported) {
            return
        }
        AppMethodBeat.i(94386)
        super.onRoomEnter(type)
        GiftHighLightDataSingleton.instance.lastValue = System.currentTimeMillis()
        preloadGiftPanelData()
        AppMethodBeat.o(94386)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5883, 5).isSupported) {
            return
        }
        AppMethodBeat.i(94391)
        super.onRoomExit(type)
        // A value of 0 marks that no room is entered; the next onRoomEnter writes a fresh
        // timestamp.
        GiftHighLightDataSingleton.instance.lastValue = 0L
        AppMethodBeat.o(94391)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5883, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94382)
        super.onRoomRefresh(type, roomType, liveType)
        // Any other refresh type skips both the red dot refresh and, inside saveContainerHeight,
        // the height save.
        if (type == RefreshType.INIT || type == RefreshType.RESTORE) {
            RedDotManager.getInstance().refreshAll()
        }
        saveContainerHeight(type)
        AppMethodBeat.o(94382)
    }

    /**
     * Repeats the INIT/RESTORE check itself, so calling it with another type does nothing. The
     * height is the root view's measuredHeight passed through intOrZero. For example, a measured
     * view 640 px tall provides ContainerHeight(640), while a view not yet measured reports 0 and
     * provides ContainerHeight(0).
     */
    private fun saveContainerHeight(type: RefreshType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5883, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94384)
        if (type == RefreshType.INIT || type == RefreshType.RESTORE) {
            val height = rootView?.measuredHeight.intOrZero()
            LogUtil.i("[LiveRoom][Live**Activity]saveContainerHeight type:$type height:$height ")
            provide(ContainerHeight(height))
        }
        AppMethodBeat.o(94384)
    }

    /**
     * Requests the gift cache list for the current liveRoomId and passes the subscription to
     * addToComposite. The result reaches GiftLocalDataSource only when the request succeeds with a
     * non-empty list.
     */
    private fun preloadGiftPanelData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5883, 4).isSupported) {
            return
        }
        AppMethodBeat.i(94389)
        addToComposite(LiveApi.getGiftCache(LiveRepository.instanceLazy.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<GiftCacheInfo>>() {
                    override fun onSuccesses(model: ArrayList<GiftCacheInfo>?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 5882, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(94371)
                        // A null or empty list leaves the existing panel cache untouched.
                        // AppMethodBeat.o is called before the early return so that the trace
                        // calls stay paired.
                        if (model == null || model.isEmpty()) {
                            LogUtil.i("[GiftLocalDataSource][preloadGiftPanelData] 请求成功,拉取数据为空")
                            AppMethodBeat.o(94371)
                            return
                        }
                        LogUtil.i("[GiftLocalDataSource][preloadGiftPanelData] -> 预加载礼物面板数据")
                        GiftLocalDataSource.refreshGiftPanelCache(model)
                        AppMethodBeat.o(94371)
                    }

                    // On failure, the base handling runs and a log line is written. No cache
                    // refresh happens, so whatever GiftLocalDataSource already holds stays in
                    // place.
                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 5882, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(94375)
                        super.reportError(reason)
                        LogUtil.i("[GiftLocalDataSource][preloadGiftPanelData] 请求失败,拉取缓存数据失败")
                        AppMethodBeat.o(94375)
                    }
                }))
        AppMethodBeat.o(94389)
    }
}
