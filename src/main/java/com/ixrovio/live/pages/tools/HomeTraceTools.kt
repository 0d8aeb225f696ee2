/*
 * Builds a parameter map for a room card and sends it to the tracker: exposures go through
 * trackEvent and clicks through trackClickWithParams. The trace pair adds an is_sliding flag and
 * the track pair adds a category id. All four share roomOf and buildParams, so an unsupported
 * item, a null room or a negative position sends nothing. The constructor values are fixed per
 * instance and go into every event.
 */
package com.ixrovio.live.pages.tools

import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.velvatra.tracker.YppTracker

/**
 * 首页直播列表里房间卡片的曝光和点击埋点。pageId/elementId 定位埋点位置，type 为列表类型
 * （关注 "1"、推荐 "2" 或品类 id），extra 非空时一并上报。
 */
class HomeTraceTools(
    private val pageId: String,
    private val elementId: String,
    private val type: String,
    private val extra: String = ""
) {

    /**
     * item 为 HomeSimpleRoomInfo 或 HomeItemInfo，其他对象不上报
     */
    fun traceExpose(position: Int, item: Any?, isSliding: Boolean) {
        // Either lookup returning null ends the call without an event; a HomeItemInfo whose
        // homeSimpleRoomInfo is null reports nothing.
        val params = buildParams(position, roomOf(item) ?: return) ?: return
        params["is_sliding"] = if (isSliding) "1" else "0"
        YppTracker.trackEvent(elementId, pageId, params)
    }

    fun traceClick(position: Int, room: HomeSimpleRoomInfo?, isSliding: Boolean) {
        val params = buildParams(position, room ?: return) ?: return
        params["is_sliding"] = if (isSliding) "1" else "0"
        YppTracker.trackClickWithParams(elementId, pageId, params)
    }

    fun trackExpose(position: Int, item: Any?, categoryId: Int) {
        val params = buildParams(position, roomOf(item) ?: return) ?: return
        // The id is sent as decimal text, so 12 becomes "12".
        params["category_id"] = categoryId.toString()
        YppTracker.trackEvent(elementId, pageId, params)
    }

    fun trackClick(position: Int, room: HomeSimpleRoomInfo?, categoryId: Int) {
        val params = buildParams(position, room ?: return) ?: return
        params["category_id"] = categoryId.toString()
        YppTracker.trackClickWithParams(elementId, pageId, params)
    }

    /**
     * Unwraps a HomeItemInfo to its room; any other type, including null, maps to null.
     */
    private fun roomOf(item: Any?): HomeSimpleRoomInfo? = when (item) {
        is HomeSimpleRoomInfo -> item
        is HomeItemInfo -> item.homeSimpleRoomInfo
        else -> null
    }

    /**
     * A negative position reports nothing.
     */
    private fun buildParams(position: Int, room: HomeSimpleRoomInfo): HashMap<String, String>? {
        if (position < 0) return null
        // Each call gets a new map, so the key one public method adds never carries over into
        // another event.
        val params = HashMap<String, String>()
        params["position"] = position.toString()
        params["type"] = type
        // Missing room or anchor data is still reported, as an empty string. For example, position
        // 3, type "2" and no liveRoomInfoVO give position "3", type "2", room_id "" and anchor_id
        // "".
        params["room_id"] = room.liveRoomInfoVO?.liveRoomId ?: ""
        params["anchor_id"] = room.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid ?: ""
        // extra is left out when empty, which is the constructor default.
        if (extra.isNotEmpty()) {
            params["extra"] = extra
        }
        return params
    }
}
