/*
 * Sends search-page analytics events through YppTracker. Category and top-bar events carry fixed
 * element and page identifiers, while room events build a string map from a HomeSimpleRoomInfo.
 * Room methods skip the event when the info is null or position is negative. They then fill
 * position and anchor and, for some, room type, room id and trackInfo, and finally call
 * addTagLabels so every room event carries the same four tag keys. The object holds no state, so
 * calls can come in any order.
 */
package com.selmebex.search.util

import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.velvatra.tracker.YppTracker

/**
 * 搜索埋点工具类
 * 
 * <p>
 * 统一管理搜索模块的埋点逻辑
 * </p>
 *
 */
object SearchTraceUtil {
    /**
     * 热门宫格
     */
    fun trackCategoryExpose(categoryId: String?) {
        // A null categoryId sends no event at all.
        categoryId?.let {
            YppTracker.trackClickWithParams(
                "ElementId-66589F9G",
                "PageId-AFAF8333",
                mapOf("categoryId" to it)
            )
        }
    }

    fun trackCategoryClick(categoryId: String?) {
        categoryId?.let {
            YppTracker.trackClickWithParams(
                "ElementId-2456G274",
                "PageId-AFAF8333",
                mapOf("categoryId" to it)
            )
        }
    }
    /**
     * 搜索页顶部框
     */
    fun trackTopBarExpose() {
        YppTracker.trackClick(
            "ElementId-E49BC4E7",
            "PageId-AFAF8333"
        )
    }
    fun trackTopBarClick() {
        YppTracker.trackClick(
            "ElementId-9E4F456C",
            "PageId-AFAF8333"
        )
    }

    /**
     * 直播列表
     */
    fun trackRoomExpose(position: Int, homeSimpleRoomInfo: HomeSimpleRoomInfo?) {    // 曝光
        // position is the caller's list index; a negative value, such as RecyclerView.NO_POSITION,
        // drops the event.
        if (homeSimpleRoomInfo == null || position < 0) {
            return
        }

        val dataMap = HashMap<String, String?>().apply {
            // The expose event writes an empty string when the anchor uid is missing, while
            // trackRoomClick stores null for the same key.
            put("anchor_id", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid ?: "")
            put("position", position.toString())
            // 直播间类型
            put("liveRoomType", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomType.toString())
            // 直播间id
            put("roomId", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomId)
            // addTagLabels writes into this same map through the apply receiver.
            addTagLabels(homeSimpleRoomInfo, this)
        }
        YppTracker.trackClickWithParams(
            "ElementId-6DFBA53H",
            "PageId-AFAF8333",
            dataMap
        )
    }

    fun trackRoomClick(position: Int, homeSimpleRoomInfo: HomeSimpleRoomInfo?) {   // 点击
        if (homeSimpleRoomInfo == null || position < 0) {
            return
        }

        // Unlike the expose event, the click map also gets trackInfo from recTrackInfo. Calling
        // toString on a null liveRoomType or recTrackInfo stores the text "null" rather than a
        // null value.
        val dataMap = HashMap<String, String?>()
        // item位置
        dataMap.put("position", position.toString())
        // anchor_id
        dataMap.put("anchor_id", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid)
        // 直播间类型
        dataMap.put("liveRoomType", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomType.toString())
        // 直播间id
        dataMap.put("roomId", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomId)
        // trackinfo
        dataMap.put("trackInfo", homeSimpleRoomInfo.recTrackInfo.toString())
        // 标签
        addTagLabels(homeSimpleRoomInfo, dataMap)

        YppTracker.trackClickWithParams(
            "ElementId-9G77H2E6",
            "PageId-AFAF8333",
            dataMap
        )
    }
    /**
     * 推荐直播列表
     */
    fun trackRecommendRoomExpose(position: Int, homeSimpleRoomInfo: HomeSimpleRoomInfo?) {    // 曝光
        if (homeSimpleRoomInfo == null || position < 0) {
            return
        }
        // Recommend events send only anchor, position and tags, with no room type or room id, and
        // go to a different page identifier from the search list.
        val dataMap = HashMap<String, String?>().apply {
            put("anchor_id", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid ?: "")
            put("position", position.toString())
            addTagLabels(homeSimpleRoomInfo, this)
        }
        YppTracker.trackClickWithParams(
            "ElementId-3AF973E6",
            "PageId-92H4D589",
            dataMap
        )
    }
    fun trackRecommendRoomClick(position: Int, homeSimpleRoomInfo: HomeSimpleRoomInfo?) {   // 点击
        if (homeSimpleRoomInfo == null || position < 0) {
            return
        }
        val dataMap = HashMap<String, String?>()
        // item位置
        dataMap.put("position", position.toString())
        // anchor_id
        dataMap.put("anchor_id", homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid)
        // 标签
        addTagLabels(homeSimpleRoomInfo, dataMap)

        YppTracker.trackClickWithParams(
            "ElementId-2DH4DEHA",
            "PageId-92H4D589",
            dataMap
        )
    }

    /**
     * 添加直播间标签信息到埋点数据中
     * @param homeRoomInfo 直播间信息
     * @param dataMap 埋点数据Map
     */
    fun addTagLabels(homeRoomInfo: HomeSimpleRoomInfo, dataMap: MutableMap<String, String?>) {
        // 个人标签
        val personalLabel = homeRoomInfo.liveRoomInfoVO?.tagInfoList?.firstOrNull {
            // Only the first tag with each positionType is used; a null tagInfoList or no match
            // gives null.
            it.positionType == "PERSONAL"
        }
        // All four keys are written even when no tag matches, so the map holds null values for
        // them; HashMap accepts nulls.
        dataMap["personal_labelType"] = personalLabel?.tagType
        dataMap["personal_labelName"] = personalLabel?.tagName
        
        // 内容标签
        val contentLabel = homeRoomInfo.liveRoomInfoVO?.tagInfoList?.firstOrNull {
            it.positionType == "CONTENT"
        }
        dataMap["content_labelType"] = contentLabel?.tagType
        dataMap["content_labelName"] = contentLabel?.tagName
    }
}
