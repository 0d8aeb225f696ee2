/*
 * Parcelable data class holding a live room's nested info objects and scalar fields, all with
 * defaults so any of them may be absent. Its only logic reads JSON query parameters from scheme
 * and maps them to one of the companion's cover ratio strings; isVideo reads only liveType.
 */
package com.ixrovio.lux.live.data

import android.net.Uri
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.velvatra.util.base.JsonUtil
import kotlinx.android.parcel.Parcelize

/**
 * 直播间信息
 */
@Parcelize
data class LiveRoomInfo(
    /**
     * 主播信息
     */
    var liveRoomAnchorInfoVO: LiveRoomAnchorInfo? = null,
    /**
     * 封面信息
     */
    var liveRoomCoverInfoVO: LiveRoomCoverInfo? = null,
    /**
     * 直播间分类信息
     */
    var liveRoomCategoryInfoVO: LiveRoomCategoryInfo? = null,
    /**
     * 直播间标签信息
     */
    var liveRoomTagInfoVO: LiveRoomTagInfo? = null,
    /**
     * 直播间陪爽开关信息
     */
    var liveRoomAccompanyInfoVO: LiveRoomAccompanyInfo? = null,
    /**
     * 直播间红包配置信息
     */
    var liveRoomRedPacketInfoVO: HomeRedPacketInfo? = null,
    /**
     * 多人直播流间预览信息
     */
    var liveRoomPreviewInfo: LiveRoomPreviewInfo? = null,
    /**
     * 多人直播流间信息
     */
    val multiLineLiveStreamVOList: List<LiveRoomStreamInfo>? = null,
    /**
     * 标签列表
     */
    var tagInfoList: List<LiveRoomTagInfo>? = null,
    /**
     * 主播携带礼物信息
     */
    var anchorCarryGiftInfoVO: AnchorCarryGiftInfo? = null,
    /**
     * 主播清单功能相关信息
     */
    var anchorGameIntroInfoVO: AnchorGameIntroInfo? = null,
    /**
     * 直播间的类型
     */
    var liveRoomType: Int? = 0,
    /**
     * 直播间状态
     */
    var liveStatus: Int? = 0,
    /**
     * 流上携带的直播间类型
     */
    var liveType: Int? = 0,
    /**
     * 直播间方向
     */
    var landscape: Boolean = false,
    /**
     * 热度值
     */
    var hotValue: Long? = 0,
    /**
     * 直播间id
     */
    var liveId: String? = "",
    /**
     * 直播间id
     */
    var liveRoomId: String? = "",
    /**
     * 直播间名称
     */
    var title: String? = "",
    /**
     * 完整地址
     */
    var scheme: String? = "",
    /**
     * 是否是零点区
     */
    var isZeroPosition: Boolean = false
) : Parcelable {
    /**
     * The scene values are matched against entries of the sceneList query parameter, and the ratio
     * values are what listVideoCoverRatio returns.
     */
    companion object {
        /**
         * 多人连线-多画面场景
         */
        const val SCENE_TYPE_MULTI_LINK = "MULTI_LINK"

        /**
         * 多人连线-明星场景
         */
        const val SCENE_TYPE_MULTI_LINK_ACTOR = "MULTI_SHOW"

        const val SCENE_TYPE_MULTI_LINK_NINE = "MULTI_LINK_NINE"

        const val LIST_VIDEO_COVER_RATIO_10_9 = "10:9"
        const val LIST_VIDEO_COVER_RATIO_16_9 = "16:9"
        const val LIST_VIDEO_COVER_RATIO_5_4 = "5:4"
        const val LIST_VIDEO_COVER_RATIO_4_3 = "4:3"
        const val LIST_VIDEO_COVER_RATIO_DEFAULT = "default"
    }

    /**
     * 是否是视频直播
     */
    fun isVideo(): Boolean {
        // A null liveType, or any value other than 0 or 1, gives false.
        return liveType == 0 || liveType == 1
    }

    /**
     * 获取列表里视频封面的宽高比
     */
    fun listVideoCoverRatio(): String {
        // A null scheme is parsed as an empty string, so no scene or face-link parameter is found
        // and the result falls to the default ratio.
        val uri = Uri.parse(scheme ?: "")
        var isMultiLink = false
        var isMultiLinkNine = false
        var isMultiLinkActor = false
        var isFaceLink = false
        // Anything thrown below is swallowed and leaves earlier flags as they were, so a malformed
        // faceLinkInfo after a valid sceneList still keeps the scene flags.
        try {
            // sceneList holds a JSON array of strings, and a literal "null" is replaced by an
            // empty string before parsing.
            val sceneListJson = uri.getQueryParameter("sceneList") ?: ""
            val sceneList = JsonUtil.fromJsonType<ArrayList<String>?>(
                if (sceneListJson == "null") "" else sceneListJson,
                object : TypeToken<ArrayList<String>?>() {}.type
            )
            (sceneList?.takeIf { it.isNotEmpty() })?.apply {
                // Each flag is set on its own, so ["MULTI_LINK","MULTI_SHOW"] sets both
                // isMultiLink and isMultiLinkActor.
                isMultiLink = contains(SCENE_TYPE_MULTI_LINK)
                isMultiLinkNine = contains(SCENE_TYPE_MULTI_LINK_NINE)
                isMultiLinkActor = contains(SCENE_TYPE_MULTI_LINK_ACTOR)
            }
            val faceLinkInfoJson = uri.getQueryParameter("faceLinkInfo") ?: ""
            JsonUtil.fromJsonType<LiveRoomLinkInfo?>(
                if (faceLinkInfoJson == "null") "" else faceLinkInfoJson,
                object : TypeToken<LiveRoomLinkInfo?>() {}.type
            )?.let {
                // Only hasFaceLink is read, and a null value counts as false.
                isFaceLink = it.hasFaceLink ?: false
            }
        } catch (e: Throwable) {
            // Ignore
        }
        // Nine-grid is checked first, then multi-link, then face link. For example,
        // ["MULTI_LINK_NINE","MULTI_LINK"] gives "10:9", ["MULTI_LINK","MULTI_SHOW"] gives "5:4",
        // and ["MULTI_LINK"] gives "4:3".
        return when {
            isMultiLinkNine -> LIST_VIDEO_COVER_RATIO_10_9
            isMultiLink -> if (isMultiLinkActor) LIST_VIDEO_COVER_RATIO_5_4 else LIST_VIDEO_COVER_RATIO_4_3
            // MULTI_SHOW without MULTI_LINK has no effect here. With no multi-link scene, a room
            // gets "default" unless hasFaceLink is true, which gives "4:3".
            !isFaceLink -> LIST_VIDEO_COVER_RATIO_DEFAULT
            else -> LIST_VIDEO_COVER_RATIO_4_3
        }
    }
}
