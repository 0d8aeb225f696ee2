package com.ixrovio.live.liveroom.common.data.bean

import com.velvatra.sona.data.entity.LinkContentData

/**
 * 开播房间信息：创建、确认、重建房间和查询开播房间的返回
 */
data class StreamRoomInfo(
    var roomType: String? = null,
    var liveId: String = "",
    var liveRoomId: String = "",
    var chatroomId: String? = null,
    var anchorUid: String? = null,
    var anchorAvatar: String? = null,
    var anchorAvatarFrame: String? = null,
    var anchorName: String? = null,
    var anchorShowNo: String? = null,
    var anchorLevel: Int = 0,
    var pushUrl: String? = null,
    var pushStreamInfoList: List<PushStreamInfo>? = null,
    var streamId: String? = null,
    var title: String? = null,
    var liveType: Int = 0,
    var shareTitle: String? = null,
    var shareDesc: String? = null,
    var shareUrl: String? = null,
    var shareScheme: String = "",
    var coverImg: String? = null,
    var coverImgSmall: String? = null,
    var notice: String? = null,
    var weekTotalReward: Long = 0,
    var redpacketInfo: RedPacketBaseInfoBean? = null,
    var fansClubInfo: FansClubInfo? = null,
    var currentTimestamp: Long = 0, // 服务端时间戳
    var currentLocalTimestamp: Long = 0, // 收到时的本地时间戳
    var rtcInfo: LinkContentData? = null,
    var popupVO: PopupData? = null,
    var supplier: String? = null, // 推流服务商
    var audienceMaxCount: Long? = null,
    var historyMessageMaxCount: Long? = null,
    var anchorStickerEffects: String? = null,
    var anchorStickerBaseImg: String? = null,
    var enterSpecialUrl: String? = null,
    var stabilizeConfigList: List<StabilizeConfig?>? = null
) {

    /**
     * 推流稳定度配置：实际码率低于设定码率的 encoderRate% 时为对应档位
     */
    data class StabilizeConfig(
        var level: Int? = null,
        var encoderRate: Int? = null
    )
}
