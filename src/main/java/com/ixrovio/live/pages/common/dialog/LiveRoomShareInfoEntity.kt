package com.ixrovio.live.pages.common.dialog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @className: LiveRoomShareInfoEntity
 * @packageName: com.ixrovio.live.pages.common.dialog
 * @description: 直播间分享信息数据
 */
@Parcelize
class LiveRoomShareInfoEntity(
        var schemaUrl: String?,
        //主播昵称
        var anchorName: String?,
        // 主播头像
        var anchorAvatar: String?,
        // 主播用户名
        var userName: String?,
        var liveStatus: String?,
        // 直播标题
        var liveTitle: String?,
        // 直播间封面
        var liveCover: String?,
        var liveRoomId: String?,
        // 房间类型
        var liveType: Int,
        var topCategoryId: Int,
        // 直播间封面方图
        var coverImgSquare: String?,
        var isSquare: Boolean) : Parcelable
