/*
 * Spreads the parts of a live room's setup data (user, room, trade and guide metas) across the
 * app. Each handler checks the optional sub-configs of its input and, for each one present,
 * registers it with provideService, hands it to a singleton manager or posts a LiveHelper event so
 * listeners can pick it up. handleRoomTradeMeta passes the gift section to handleGiftConfig, and
 * handleRoomUserMeta ends in updateLocalUserInfo. handleLiveRoomConfig works the other way,
 * reading GuideMeta and RoomUserMeta back through acquireService, so it only merges carry settings
 * when those objects are already registered.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalRoomUserInfo
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.LiveRoomTimer
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleType
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.live.liveroom.common.data.bean.GuideMeta
import com.ixrovio.live.liveroom.common.data.bean.LoveStoryInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomTradeMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.corecontainer.core.exit.LiveRoomExitManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp.DiamondRPManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPanelExtra
import com.ixrovio.live.liveroom.giftcontainer.gift.models.FreeGiftList
import com.ixrovio.userinfo.bean.FirstRechargeInfoManager
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher

class RoomConfigHandle {
    // 房间用户信息
    fun handleRoomUserMeta(userMeta: RoomUserMeta?) {
        // When PatchDispatcher.dispatch reports isSupported, the method returns at once and none
        // of its body runs; every method in this class opens with the same check.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(userMeta), this, false, 4725, 0).isSupported) {
            return
        }
        AppMethodBeat.i(65672)
        // The retain config is only replaced when present, so a missing portrait leaves the
        // earlier value on LiveRoomExitManager.
        userMeta?.userPortrait?.liveRoomRetainVO?.let { LiveRoomExitManager.inspireRetainConfig = it }

        userMeta?.secretConfig?.let { provideService(it) }

        // Runs even for a null userMeta, in which case updateLocalUserInfo does nothing.
        updateLocalUserInfo(userMeta)
        AppMethodBeat.o(65672)
    }

    // 房间基础信息
    fun handleRoomMeta(roomMeta: RoomMeta?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roomMeta), this, false, 4725, 1).isSupported) {
            return
        }
        AppMethodBeat.i(65673)
        roomMeta?.gameListResult?.dealGameListApi()

        // Unlike the let-guarded fields, this lambda can hand back null when roomMeta or its
        // loveStory is missing.
        Provider.instance.observe(LoveStoryInfo::class.java).update { roomMeta?.loveStory }

        roomMeta?.config?.returnConfig?.let {
            // The config is registered before the event is posted, so listeners reacting to
            // ReturnConfigEvent can already acquire it.
            provideService(it)
            LiveHelper.postEvent(LiveEvent.ReturnConfigEvent)
        }

        roomMeta?.config?.stayMsgConfig?.let {
            provideService(it)
        }
        AppMethodBeat.o(65673)
    }

    /**
     * 房间礼物相关配置
     * 礼物、榜单等
     */
    fun handleRoomTradeMeta(roomTradeMeta: RoomTradeMeta?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roomTradeMeta), this, false, 4725, 2).isSupported) {
            return
        }
        AppMethodBeat.i(65674)
        // Effect preloading is started before the gift config is spread out, and receives null
        // when there is no giftEnter.
        GiftCache.preloadEffect(roomTradeMeta?.giftEnter?.effectResource)
        handleGiftConfig(roomTradeMeta?.giftEnter)

        roomTradeMeta?.fansClubDiscount?.let { provideService(it) }
        roomTradeMeta?.liveRoomRankInfo?.let { provideService(it) }
        AppMethodBeat.o(65674)
    }

    /**
     * 房间内配置项
     * 游戏卡片、引导等
     */
    fun handleGuideMeta(guideMeta: GuideMeta?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(guideMeta), this, false, 4725, 3).isSupported) {
            return
        }
        AppMethodBeat.i(65675)
        guideMeta?.gameCardInfo?.let { provideService(it) }
        guideMeta?.drawGuideConfig?.let { provideService(it) }
        guideMeta?.bagGuide?.let {
            provideService(it)
            // The same event is also posted from handleGiftConfig when a gift list arrives.
            LiveHelper.postEvent(LiveEvent.OverDueGiftHintEvent)
        }
        AppMethodBeat.o(65675)
    }

    /**
     * 合并用户信息和guide的carry项
     */
    fun handleLiveRoomConfig() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4725, 4).isSupported) {
            return
        }
        AppMethodBeat.i(65676)
        val guide: GuideMeta? = acquireService()
        guide?.carryConfig?.let { carry ->
            val user: RoomUserMeta? = acquireService()
            // Overwritten with null whenever the user meta, its portrait or its enter account is
            // missing.
            carry.discountUser = user?.userPortrait?.enterAccount?.carryDiscountUser
            provideService(carry)
        }
        // The timer and the config event run even when no guide or carry config exists.
        LiveRoomTimer.startTimer()
        LiveHelper.postEvent(LiveEvent.LiveRoomConfigEvent)
        AppMethodBeat.o(65676)
    }

    fun handleGiftConfig(giftEnter: GiftConfig?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftEnter), this, false, 4725, 5).isSupported) {
            return
        }
        AppMethodBeat.i(65677)
        // The full list is registered here, and the free-gift subset is derived from it again
        // below.
        giftEnter?.giftRoughList?.let {
            provideService(it)
            LiveHelper.postEvent(LiveEvent.OverDueGiftHintEvent)
        }

        // 连击礼物配置
        giftEnter?.superComboConfig?.let { provideService(it) }

        // 免费礼物列表
        giftEnter?.giftRoughList?.let { list ->
            val freeGiftList = list.filter {
                // For example, with gift types [FREE_GIFT, other, FREE_GIFT] the FreeGiftList
                // holds two entries; with no match, takeIf yields null and no FreeGiftList is
                // provided.
                it.type == BubbleType.FREE_GIFT.type
            }.takeIf {
                it.isNotEmpty()
            }?.let {
                FreeGiftList(it.toMutableList())
            }
            // Countdowns are reset before the list is registered, so consumers receive it in its
            // reset state.
            freeGiftList?.resetCountDownTimes()
            freeGiftList?.let {
                provideService(it)
            }
        }

        giftEnter?.tradeGuidance?.let {
            provideService(it)
        }

        // 首充
        FirstRechargeInfoManager.updateInfo(giftEnter?.firstRecharge)

        // 特效引导
        giftEnter?.effectGiftConfig?.let {
            // subscribe() only starts the image loads so the icon and effect are cached ahead of
            // use; the results are discarded.
            ImageLoaderNew.loadDrawableDefault(it.giftIcon, false).subscribe()
            ImageLoaderNew.loadDrawableDefault(it.newVersionGiftEffect, false).subscribe()
            EffectTradeGuideManager.configLiveData.setValue(it)
        }

        // 钻石红包
        DiamondRPManager.configLiveData.setValue(giftEnter?.diamondRedPacket)

        // The tab id is converted with toInt before being wrapped in a GiftPanelExtra.
        giftEnter?.sudTabId?.let { provideService(GiftPanelExtra(sudTabId = it.toInt())) }
        AppMethodBeat.o(65677)
    }

    @Suppress("DEPRECATION")
    fun updateLocalUserInfo(userMeta: RoomUserMeta?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(userMeta), this, false, 4725, 6).isSupported) {
            return
        }
        AppMethodBeat.i(65678)
        userMeta?.let {
            val localInfo = LocalRoomUserInfo()
            localInfo.labelList = it.userInfo?.labelList
            // Empty or missing username and avatar fall back to the values held by
            // LiveUserManager, while the other text fields stay at LocalRoomUserInfo's defaults
            // when empty.
            if (!TextUtils.isEmpty(it.userInfo?.username.stringOrEmpty())) {
                localInfo.username = it.userInfo?.username.stringOrEmpty()
            } else {
                localInfo.username = LiveUserManager.getInstance().liveUserInfo.username
            }

            if (!TextUtils.isEmpty(it.userInfo?.nameColor.stringOrEmpty())) {
                localInfo.nameColor = it.userInfo?.nameColor
            }

            if (!TextUtils.isEmpty(it.userInfo?.avatar.stringOrEmpty())) {
                localInfo.avatar = it.userInfo?.avatar
            } else {
                localInfo.avatar = LiveUserManager.getInstance().liveUserInfo.avatar
            }

            if (!TextUtils.isEmpty(it.userInfo?.avatarFrame.stringOrEmpty())) {
                localInfo.avatarFrame = it.userInfo?.avatarFrame
            }

            if (!TextUtils.isEmpty(it.userInfo?.chatBubbles.stringOrEmpty())) {
                localInfo.chatBubbles = it.userInfo?.chatBubbles
            }
            if (!TextUtils.isEmpty(it.nobleInfo?.nobleBarrageBg.stringOrEmpty())) {
                localInfo.nobleBarrageBg = it.nobleInfo?.nobleBarrageBg
            }
            // Level is copied only when positive, so 0 or a missing level keeps the default.
            if (it.userInfo?.level.intOrZero() > 0) {
                localInfo.level = it.userInfo?.level.intOrZero()
            }
            // Always written as false here, whatever the incoming data says.
            localInfo.isHighRiskUser = false
            localInfo.secret = it.nobleInfo?.secret.booleanOrFalse()
            LocalRoomUserInfoManager.saveUserInfo(localInfo)

            // Unlike the local copy above, these values get no fallback: a missing level arrives
            // as 0 and missing strings as empty.
            LiveUserManager.getInstance().updateNobleInfo(
                it.userInfo?.level.intOrZero(),
                it.userInfo?.nameColor.stringOrEmpty(),
                it.userInfo?.enterSpecialUrl.stringOrEmpty(),
                it.nobleInfo?.nobleHiding.booleanOrFalse(),
                it.nobleInfo?.nobleCenterScheme.stringOrEmpty())
        }
        AppMethodBeat.o(65678)
    }
}
