/*
 * Holds the room's game list response; dealGameListApi caches it and announces the change.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.entity.GamesList

/**
 * 直播间游戏列表
 */
data class GameData(
    var svgaUrl: String? = null,
    var showVoiceLink: Boolean? = null,
    var refreshButton: Int? = null,
    /** 玩法面板里按组展示的玩法 */
    var displayGameList: ArrayList<GameCatBean>? = null,
    /** 为 1 时展示游戏异常上报入口 */
    var exceptionButton: Int? = null,
    var exceptionButtonName: String? = null
) {
    /** 缓存游戏列表，并通知入口刷新 */
    fun dealGameListApi() {
        // The old cached svgaUrl must be read before the cache is replaced, otherwise the
        // comparison would see the new value.
        val originSvgaUrl = Provider.instance.acquire(GamesList::class.java)?.data?.svgaUrl
        Provider.instance.provide(GamesList(this))
        // The first flag is true when svgaUrl changed, for example from null to a new url, and a
        // null showVoiceLink is sent as false.
        LiveHelper.postEvent(LiveEvent.UpdateGamesEvent(originSvgaUrl != svgaUrl, showVoiceLink ?: false))
    }
}
