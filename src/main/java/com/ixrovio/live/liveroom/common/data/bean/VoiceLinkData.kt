package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 语音连麦信息：连麦房间、连麦 id、开始时间、状态（LinkState 的值）与上麦用户，序列化后交给连麦面板
 */
@Parcelize
data class VoiceLinkData(
    var liveRoomId: String? = null,
    var linkId: String? = null,
    var linkStartTime: Long = 0L,
    var linkState: Int = LinkState.Default.state,
    var user: UserInfo? = null
) : Parcelable
