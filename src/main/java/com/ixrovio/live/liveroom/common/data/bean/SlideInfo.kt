/*
 * One page of rooms for vertical swiping, where both a list item and its inner room may be null.
 * LiveRoomInfo.pullUrl picks the first stream flagged default, and otherwise the first stream. For
 * example, with flags false, true, true it returns the second address; with no flag set it returns
 * the first; with null or empty pullUrls it returns null.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间上下滑动切换的列表：anchor 为下一页游标，end 为是否已到末页
 */
data class SlideInfo(
    var list: List<SlideItem?>? = null,
    var anchor: String? = null,
    var end: Boolean = false
) {

    /**
     * Wrapper whose room is nullable, so an item can arrive without a room.
     */
    data class SlideItem(
        val liveRoomBriefInfoVO: LiveRoomInfo? = null
    )

    /**
     * 可滑动切换到的直播间：liveStatus 非 0 为正在直播，isPKResolution 为画面是否为 4:3 的 PK 分辨率
     */
    data class LiveRoomInfo(
        var coverImg: String? = null,
        var liveRoomId: String? = null,
        var liveType: Int? = null,
        var liveStatus: Int = 0,
        var landscape: Boolean? = null,
        var roomType: String? = null,
        var pullUrls: List<PullStreamProtocol>? = null,
        var background: String? = null,
        var faceLinkInfo: LiveInfo.FaceAVLink? = null,
        var isPKResolution: Boolean = false,
        var topCategoryId: Int = 0,
        var gif: Int? = null,
        var isMultiLink: Boolean? = null,
        var sceneList: ArrayList<String>? = null
    ) {

        /**
         * 默认拉流地址：优先默认流，否则取第一路
         */
        val pullUrl: String?
            get() = (pullUrls?.firstOrNull { it.default } ?: pullUrls?.firstOrNull())?.pullUrl
    }
}
