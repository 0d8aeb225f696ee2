/*
 * Works out pixel heights and spacings for the live-room layout. Most values are fixed dp amounts
 * converted to pixels, plus the heights of optional panels whose visibility and size come from
 * status objects got through Provider or acquireService. Nothing is cached: each getter reads the
 * repository or the providers again, so results follow the latest status. Some totals build on
 * others: getLinkTopSpace adds a rank or progress height to getLinkGameHeight, and
 * getLinkPanelHeight adds getTopSpaceHeight to the greet card and guide heights.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameState
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.live.liveroom.common.entity.BGuideStatus
import com.ixrovio.live.liveroom.common.entity.ChatViewRootHeight
import com.ixrovio.live.liveroom.common.entity.EnterRoomEffectStatus
import com.ixrovio.live.liveroom.common.entity.HotWordLayout
import com.ixrovio.live.liveroom.common.entity.InduceTradeCardInnerStatus
import com.ixrovio.live.liveroom.common.entity.LiveCompetitionStatus
import com.ixrovio.live.liveroom.common.entity.QuickGreetCard
import com.ixrovio.live.liveroom.common.entity.UpScoreChannelStatus
import com.ixrovio.live.liveroom.common.entity.UpScoreColumnStatus
import com.mivomex.common.util.DeviceInfo
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.floatDpToPx
import com.velvatra.lux.utils.intDpToPx
import com.velvatra.lux.utils.numberDpToPx
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * 高度管理
 */
object LiveSpace {

    /**
     * 聊天区底部间距
     */
    @get:JvmName("chatBottomSpaceValue")
    val chatBottomSpace: Int
        get() {
            // A set cover title takes priority over room type. That case and non-round rooms both
            // get 120dp, and only round rooms without a cover title get 136dp.
            val result = if (LiveRepository.getInstanceLazy().isCoverTitleSet) {
                numberDpToPx(120)
            } else {
                if (isRoundRoom) {
                    numberDpToPx(136)
                } else {
                    numberDpToPx(120)
                }
            }
            return result
        }

    /**
     * Function form of chatBottomSpace. The JvmName on the property getter keeps it from clashing
     * with this function's JVM name.
     */
    fun getChatBottomSpace(): Int = chatBottomSpace

    /**
     * chat view 高度，未设置时取屏幕高度
     */
    val chatViewHeight: Int
        get() {
            val height = Provider.instance.acquire(ChatViewRootHeight::class.java)?.height
            // A null or non-positive stored height counts as unset, so the full screen height is
            // used instead.
            val result = if (height != null && height > 0) {
                height
            } else {
                ScreenUtil.getScreenHeight()
            }
            return result
        }

    /**
     * ChatView 顶部限制区域
     *
     * @param isVertical 横竖屏
     */
    fun getSpaceByOrientation(isVertical: Boolean): Int {
        // Vertical gives 88dp for round rooms and 72dp for others. Both horizontal branches give
        // 43dp, so room type has no effect there.
        val result = if (isVertical) {
            intDpToPx(if (isRoundRoom) 88 else 72)
        } else {
            if (isRoundRoom) {
                intDpToPx(43)
            } else {
                intDpToPx(43)
            }
        }
        return result
    }

    /**
     * 连麦游戏包含在线排行区域
     */
    fun getLinkTopSpace(): Int {
        var result = getLinkGameHeight()
        val rank = acquireService(LiveCompetitionStatus::class.java)
        val topProgress = Provider.instance.acquire(UpScoreColumnStatus::class.java)
        // The rank row takes priority: the progress bar height is added only when the rank row is
        // not visible, so at most one of the two is added.
        if (booleanOrFalse(rank?.isVisible)) {
            result += intOrZero(rank?.height)
        } else if (booleanOrFalse(topProgress?.visible)) {
            // 上分进度条与在线排行复用
            result += intOrZero(topProgress?.height)
        }
        return result
    }

    /**
     * 连麦游戏高度计算
     */
    fun getLinkGameHeight(): Int {
        val data = Provider.instance.acquire(LinkData::class.java)
        val linkTypeSpace = data?.linkType
        // Example: a PK link gives 44dp and a shark game that has not started gives 0dp. Any link
        // type not listed here also gives 0dp.
        val height = when {
            linkTypeSpace == LinkGameType.SUD_GAME.linkType
                    || linkTypeSpace == LinkGameType.TOPIC.linkType -> 40f

            linkTypeSpace == LinkGameType.PK.linkType
                    || linkTypeSpace == LinkGameType.PK_V2.linkType
                    || linkTypeSpace == LinkGameType.FLAG_PK.linkType -> 44f

            linkTypeSpace == LinkGameType.SHARK.linkType -> {
                // 游戏是否开始
                booleanOrFalse(Provider.instance.acquire(LinkGameState::class.java)?.isStarted)
                    .pickValue(35f, 0f)
            }
            else -> 0f
        }
        // Conversion happens once at the end, so every branch above is written in dp.
        return floatDpToPx(height)
    }

    /**
     * 固定 40dp 高度
     */
    fun getSmallSpaceHeight(): Int = intDpToPx(40)

    /**
     * 基础高度 52dp
     */
    fun getGreetCardBaseHeight(): Int = intDpToPx(52)

    /**
     * 底部区域总高度
     */
    fun getBottomBarHeight(): Int = intDpToPx(120)

    /**
     * 顶部栏高度（竖屏 ChatView 顶部限制区域）
     */
    val topBarHeight: Int
        get() = getSpaceByOrientation(true)

    /**
     * 按设备类型区分的高度
     */
    fun getDeviceSpaceHeight(): Int {
        return if (DeviceInfo.isLargeScreen(EnvironmentService.getInstance().context)) {
            numberDpToPx(250f)
        } else {
            numberDpToPx(170f)
        }
    }

    /**
     * 上分通道或进场动效区域高度
     */
    fun getChannelSpaceHeight(): Int {
        val provider = Provider.instance
        val channelStatus = provider.acquire(UpScoreChannelStatus::class.java)
        // A visible channel replaces the whole area with its own height. Otherwise a 40dp base is
        // used, plus the entry-effect height while that effect is visible.
        return if (booleanOrFalse(channelStatus?.visible)) {
            intOrZero(channelStatus?.height)
        } else {
            val height = intDpToPx(40)
            val effectStatus = provider.acquire(EnterRoomEffectStatus::class.java)
            if (booleanOrFalse(effectStatus?.visible)) {
                height + intOrZero(effectStatus?.height)
            } else {
                height
            }
        }
    }

    /**
     * 热词，热卖区域整体高度
     */
    fun getTopSpaceHeight(): Int {
        val provider = Provider.instance
        val induceTradeCard = provider.acquire(InduceTradeCardInnerStatus::class.java)
        // Each part counts only while it is visible, so the result is the sum of the visible trade
        // card and hot word heights, or 0 when neither shows.
        val induceTradeHeight = if (booleanOrFalse(induceTradeCard?.isVisible)) {
            intOrZero(induceTradeCard?.height)
        } else {
            0 // 0dp
        }
        val hotWordLayout = provider.acquire(HotWordLayout::class.java)
        return induceTradeHeight + (if (booleanOrFalse(hotWordLayout?.isVisible)) {
            intOrZero(hotWordLayout?.height)
        } else {
            0 // 0dp
        })
    }

    /**
     * 连麦时面板高度
     */
    fun getLinkPanelHeight(): Int {
        val provider = Provider.instance
        // The greet area is always at least the 52dp base, with 72dp more while the quick greet
        // card is visible.
        val greetCardHeight = getGreetCardBaseHeight() + (if (booleanOrFalse(provider.acquire(QuickGreetCard::class.java)?.isVisible)) {
            LuxScreenUtil.dp2px(72f)
        } else {
            0 // 0dp
        })
        val guideStatus = provider.acquire(BGuideStatus::class.java)
        // The guide height is added only while the guide is visible, followed by the trade card
        // and hot word total from getTopSpaceHeight.
        return (greetCardHeight + (if (booleanOrFalse(guideStatus?.visible)) {
            intOrZero(guideStatus?.height)
        } else {
            0 // 0dp
        })) + getTopSpaceHeight()
    }

    val isRoundRoom: Boolean
        get() { // 是否为 ROUND 类型房间
            // Compares the repository room type with ROUND on every read; chatBottomSpace and
            // getSpaceByOrientation both depend on this result.
            return LiveRepository.getInstanceLazy().roomType == RoomType.ROUND
        }

    fun logMessage(clazzName: String, message: String) {
        // Prefixes the message with LiveSpace and the given class name, so the log line shows its
        // caller.
        LogUtil.log("LiveSpace: $clazzName, $message")
    }
}
