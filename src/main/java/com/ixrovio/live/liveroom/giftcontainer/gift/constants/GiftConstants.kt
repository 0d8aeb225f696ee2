/*
 * Turns fixed dp sizes into pixels on every call and reads the system status bar height; nothing
 * is cached.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.constants

import android.content.res.Resources
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 礼物面板尺寸：面板 = 礼物页 + 标签栏(44dp) + 底部栏(44dp)，详情 banner 在面板之上
 */
object GiftConstants {

    /** 礼物页两行礼物的高度 */
    @JvmStatic
    fun getGiftPageHeight(): Int = LuxScreenUtil.dp2px(228f)

    /**
     * 228dp plus 88dp, so 316dp converted to px.
     */
    @JvmStatic
    fun getPanelHeight(): Int = getGiftPageHeight() + LuxScreenUtil.dp2px(88f)

    /** 面板未测量前使用的高度 */
    val PANEL_HEIGHT: Int
        get() = getPanelHeight()

    /** 详情 banner 顶部留白 */
    @JvmStatic
    fun topHeight(): Int = LuxScreenUtil.dp2px(8f)

    /** 横屏 banner 的基础高度 */
    val horizontalBannerHeight: Int
        get() = topHeight()

    /**
     * Looks up the platform status_bar_height dimension and returns 0 when the identifier lookup
     * gives 0.
     */
    @JvmStatic
    fun statusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
